/*
 * The one loading dialog a settings screen shows while a setting is written to its device
 * (BleSliceSettingsHomeActivity shows it before each write, its controller's hideLoading closes it).
 */
package loading;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public class LoadingDialog {
    private static final LoadingDialog INSTANCE = new LoadingDialog();
    private Dialog dialog;
    private Activity owner;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    /** A dialog still up on another screen stays with that screen. */
    public void show(Activity activity) {
        if (owner == activity) dismiss();
        owner = activity;
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing() && !owner.isFinishing() && !owner.isDestroyed()) dialog.dismiss();
        dialog = null;
        owner = null;
    }
}
