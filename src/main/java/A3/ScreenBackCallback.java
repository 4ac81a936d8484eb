/*
 * The back handler of a screen that closes through its own onBackPressed (the record detail, the
 * column article): added to the screen's back dispatcher, it hands the back press to the screen.
 */
package A3;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

public class ScreenBackCallback extends OnBackPressedCallback {
    private final Activity activity;

    public ScreenBackCallback(Activity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        // Disabled while the screen runs its own back, so a screen that calls super doesn't come back here.
        setEnabled(false);
        activity.onBackPressed();
        setEnabled(true);
    }
}
