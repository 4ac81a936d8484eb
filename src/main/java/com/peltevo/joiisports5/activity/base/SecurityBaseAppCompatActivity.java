/*
 * Guards touches on screens that other apps' windows draw over. dispatchTouchEvent lets every
 * touch through when isAppOnTopAllowed returns false, or on API 31 and later, where onResume
 * instead asks the system to hide overlay windows. Otherwise an obscured or partially obscured
 * touch is swallowed and a dialog offers the overlay settings page. Cancelling that dialog leads
 * to a risk prompt whose answer is stored in the same preference. Subclasses can turn the check
 * off with setOverlayCheckEnabled.
 */
package com.peltevo.joiisports5.activity.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports5.R;

import common.OverlayGuard;

public class SecurityBaseAppCompatActivity extends AppCompatActivity {

    private boolean overlayCheckEnabled = true;
    /**
     * Set once an obscured touch with a text field focused has shown the dialog; cleared in
     * onResume so the next visit can show it again.
     */
    private boolean overlayDialogShown = false;
    private void showOverlayPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_not_allowed))
               .setMessage(getString(R.string.app_not_allowed_explanation, getString(R.string.app_name)))
               .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                   // Agreeing stores false and disagreeing stores true. Because dispatchTouchEvent
                   // skips every check while the value is false, agreeing turns the check off.
                   AppUtils.showConfirmDialog(
                           this,
                           getString(R.string.prompt_message),
                           getString(R.string.exempt_from_database_optimization_risk),
                           getString(R.string.agree),
                           getString(R.string.disagree),
                           (DialogCallback) view -> UserPreferences.getInstance(this).setAppOnTopAllowed(false),
                           (DialogCallback) view -> UserPreferences.getInstance(this).setAppOnTopAllowed(true)
                   );

               })
               .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                   Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                   // Request code 100 has no handler in this class.
                   startActivityForResult(intent, 100);
               });
        OverlayGuard.show(this, builder);
    }
    public void setOverlayCheckEnabled(boolean enabled) {
        this.overlayCheckEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(!UserPreferences.getInstance(this).isAppOnTopAllowed()){
            Log.d("SecurityBaseAppCompatActivity", "已經允許APP在最上層");
            return super.dispatchTouchEvent(ev);
        }
        // API 31 and up rely on the window setting made in onResume instead of inspecting each
        // event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return super.dispatchTouchEvent(ev);
        }

        // Either flag counts. A touch with neither flag passes even with the check enabled.
        if (overlayCheckEnabled && ((ev.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0 ||
                                    (ev.getFlags() & MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED) != 0)) {

            View currentFocus = getCurrentFocus();
            if (currentFocus instanceof EditText) {
                // With a text field focused, only the first obscured touch per resume is consumed;
                // later ones reach the field.
                if (!overlayDialogShown) {
                    showOverlayPermissionDialog();
                    overlayDialogShown = true;
                    return true;
                }

                return super.dispatchTouchEvent(ev);
            }

            // With any other focus, every obscured touch is consumed and
            // showOverlayPermissionDialog is called again each time.
            showOverlayPermissionDialog();
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 釋放浮窗守衛
        OverlayGuard.release();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here lets the text-field case block one touch again after each return to the
        // screen.
        overlayDialogShown = false;
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            getWindow().setHideOverlayWindows(true);
        }

    }
}
