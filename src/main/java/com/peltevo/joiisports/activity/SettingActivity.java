/*
 * Shows the settings layout and logs the onStop and onDestroy lifecycle steps under the
 * "SettingActivity" tag; all of the screen's content comes from setting_activity.
 */
package com.peltevo.joiisports.activity;

import android.os.Bundle;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

public class SettingActivity extends SecurityBaseAppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting_activity);
    }

    protected void onStop() {
        super.onStop();
        AppUtils.logDebug("SettingActivity", "onStop");
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
        AppUtils.logDebug("SettingActivity", "onDestroy");
    }
}
