/*
 * Shows the overlay-permission dialog of SecurityBaseAppCompatActivity, one at a time: a second
 * show while one is up does nothing, and release (on the activity's destroy) dismisses it.
 */
package common;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public class OverlayGuard {
    private static AlertDialog shown;

    public static void show(Activity activity, AlertDialog.Builder builder) {
        if (shown != null && shown.isShowing() || activity.isFinishing()) {
            return;
        }
        shown = builder.create();
        shown.show();
    }

    public static void release() {
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        shown = null;
    }
}
