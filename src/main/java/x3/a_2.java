/*
 * Registers a screen's back handler with the screen's back dispatcher (A3.c_2 hands the back
 * press to the screen).
 */
package x3;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public class a_2 {
    public static void l(ComponentActivity activity, OnBackPressedCallback callback) {
        activity.getOnBackPressedDispatcher().addCallback(activity, callback);
    }
}
