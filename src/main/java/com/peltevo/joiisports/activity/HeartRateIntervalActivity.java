/*
 * Shows heart-rate zone values computed by HeartRateManager, the resting heart rate, and a toggle
 * for using reserve heart rate. Five radio buttons each reveal their own zone frame and set a
 * shared title and header color. Zone values and the toggle state are reloaded in onResume and
 * again after the resting-heart-rate measurement screen returns. The toggle's listener calls
 * AccountManager and, when switching on, may store the measured resting rate in the profile. The
 * checkByProgram field lets the code move the toggle itself without that listener treating the
 * change as a user action.
 */
package com.peltevo.joiisports.activity;

import constants.IntentKeys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.enums.api.UserPreferenceItem;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.manager.HeartRateManager;
import com.peltevo.joiisports.pojo.ExerciseHeartRate;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.resolver.ProfileResolver;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

import helper.ToastHelper;

public class HeartRateIntervalActivity extends SecurityBaseAppCompatActivity {
    private RadioButton zone0Radio;
    private RadioButton zone1Radio;
    private RadioButton zone2Radio;
    private RadioButton zone3Radio;
    private RadioButton zone4Radio;
    private TextView zone0HrText;
    private TextView zone1HrText;
    private TextView zone15HrText;
    private TextView zone2HrText;
    private TextView zoneTitleText;
    private TextView restHrText;
    private TextView helpLinkText;
    private Button measureRestingHrButton;
    private FrameLayout zoneFrame0;
    private FrameLayout zoneFrame1;
    private FrameLayout zoneFrame2;
    private FrameLayout zoneFrame3;
    private FrameLayout zoneFrame4;
    private LinearLayout zoneHeaderLayout;
    private ToggleButton reserveHrToggle;
    /**
     * Set to true just before each programmatic setChecked that will change the toggle's state.
     * The listener then sees it, skips all work and resets it to false, so only user taps reach
     * the server calls.
     */
    private boolean checkByProgram = false;
    /**
     * Holds the dialog from the most recent showLoading call; null until the first one.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heartrate_interval);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshZoneValues();
    }

    private boolean isReserveHrEnabled() {
        // Calls getPreference with the value false for the reserve-HR item and reports only
        // whether that call succeeded. The toggle listener uses it when the user switches the
        // option off.
        APIResponse apiResponse = AccountManager.getInstance().getPreference(HeartRateIntervalActivity.this, UserPreferenceItem.IS_USE_RESERVE_HR.getCode(), false);
        return apiResponse.isSuccess();
    }

    private void dismissLoading() {
        // Guards the case where showLoading has never run in this instance.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void initViews() {
        findViewById(R.id.headerBackButton).setVisibility(View.VISIBLE);
        findViewById(R.id.headerBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.headerTitleTextView)).setText(R.string.MT_HRINTERVAL_ACTIVITY);

        zone0Radio = (RadioButton) findViewById(R.id.zone0Radio);
        zone1Radio = (RadioButton) findViewById(R.id.zone1Radio);
        zone2Radio = (RadioButton) findViewById(R.id.zone2Radio);
        zone3Radio = (RadioButton) findViewById(R.id.zone3Radio);
        zone4Radio = (RadioButton) findViewById(R.id.zone4Radio);
        measureRestingHrButton = (Button) findViewById(R.id.measureRestingHrButton);
        reserveHrToggle = (ToggleButton) findViewById(R.id.reserveHrToggleButton);

        zoneFrame0 = (FrameLayout) findViewById(R.id.zoneFrame0);
        zoneFrame1 = (FrameLayout) findViewById(R.id.zoneFrame1);
        zoneFrame2 = (FrameLayout) findViewById(R.id.zoneFrame2);
        zoneFrame3 = (FrameLayout) findViewById(R.id.zoneFrame3);
        zoneFrame4 = (FrameLayout) findViewById(R.id.zoneFrame4);

        zone0HrText = (TextView) findViewById(R.id.zone0HrText);
        zone1HrText = (TextView) findViewById(R.id.zone1HrText);
        zone15HrText = (TextView) findViewById(R.id.zone15HrText);
        zone2HrText = (TextView) findViewById(R.id.zone2HrText);
        zoneTitleText = (TextView) findViewById(R.id.zoneTitleText);
        restHrText = (TextView) findViewById(R.id.restHrText);
        helpLinkText = (TextView) findViewById(R.id.helpLinkText);
        zoneHeaderLayout = (LinearLayout) findViewById(R.id.zoneHeaderLayout);

        // Each zone listener shows its frame when checked and makes it INVISIBLE, which keeps its
        // layout space, when unchecked. The checked radio also sets the shared title and header
        // color, so the last one checked decides them.
        zone0Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    zoneFrame0.setVisibility(View.VISIBLE);
                    zoneTitleText.setText(getString(R.string.ZR_MILD_I));
                    zoneHeaderLayout.setBackgroundColor(getResources().getColor(R.color.sunrise_green));
                } else {
                    zoneFrame0.setVisibility(View.INVISIBLE);
                }
            }
        });
        zone1Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    zoneFrame1.setVisibility(View.VISIBLE);
                    zoneTitleText.setText(getString(R.string.ZR_LOW_INTENSITY));
                    zoneHeaderLayout.setBackgroundColor(getResources().getColor(R.color.orange));
                } else {
                    zoneFrame1.setVisibility(View.INVISIBLE);
                }
            }
        });
        zone2Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    zoneFrame2.setVisibility(View.VISIBLE);
                    zoneTitleText.setText(getString(R.string.ZR_HIGH_INTENSITY));
                    zoneHeaderLayout.setBackgroundColor(getResources().getColor(R.color.salmon_pink));
                } else {
                    zoneFrame2.setVisibility(View.INVISIBLE);
                }
            }
        });
        zone3Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    zoneFrame3.setVisibility(View.VISIBLE);
                    zoneTitleText.setText(getString(R.string.ZR_VERY_HIGH_INTENSITY));
                    zoneHeaderLayout.setBackgroundColor(getResources().getColor(R.color.rose));
                } else {
                    zoneFrame3.setVisibility(View.INVISIBLE);
                }
            }
        });
        zone4Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    zoneFrame4.setVisibility(View.VISIBLE);
                    zoneTitleText.setText(getString(R.string.ZR_MAX_INTENSITY));
                    zoneHeaderLayout.setBackgroundColor(getResources().getColor(R.color.scarlet));
                } else {
                    zoneFrame4.setVisibility(View.INVISIBLE);
                }
            }
        });

        helpLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openTab(HeartRateIntervalActivity.this, 2);
            }
        });
        // Request code 1 ties this launch to the branch in onActivityResult that reloads the zone
        // values.
        measureRestingHrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HeartRateIntervalActivity.this, RestingHeartrateMeasureActivity.class);
                intent.putExtra(IntentKeys.IS_FROM_HEART_RATE_INTERVAL, true);
                intent.putExtra("KEY_DISABLE_MEASURE_MANUAL", true);
                startActivityForResult(intent, 1);
            }
        });
        // The button is hidden only when the caller explicitly passes false; with no extra, or
        // with true, it stays visible. Because hasExtra is checked first, the default of true in
        // getBooleanExtra never takes effect.
        if (getIntent().hasExtra("KEY_CAN_MEASURE_RESTING_HEART_RATE") && !getIntent().getBooleanExtra("KEY_CAN_MEASURE_RESTING_HEART_RATE", true)) {
            measureRestingHrButton.setVisibility(View.GONE);
        }

        reserveHrToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                AppUtils.logDebug("HeartRateIntervalActivity", "setOnCheckedChangeListener, isChecked: " + isChecked + ", setCheckByProgram: " + checkByProgram);
                // A change made while checkByProgram is true is the echo of the code's own
                // setChecked, so the else branch only clears the flag.
                if(!checkByProgram) {
                    // Only heart-rate mode 2 lets the setting change. Any other mode shows a
                    // dialog and flips the toggle back when the dialog's callback runs.
                    if (AppUtils.getHeartRateMode(HeartRateIntervalActivity.this) == 2) {
                        showLoading();
                        // Switching on goes through enableReserveHr and switching off through
                        // isReserveHrEnabled; both return whether the server call succeeded.
                        boolean isEnabled = isChecked ? enableReserveHr() : isReserveHrEnabled();
                        if (isEnabled) {
                            // The local preference is written only on success, so the value
                            // refreshZoneValues compares against follows the server outcome.
                            UserPreferences.getInstance(HeartRateIntervalActivity.this).setUseReserveHr(isChecked);
                            ToastHelper.instance.showToast(HeartRateIntervalActivity.this, getString(R.string.HRR_RMSG_ENABLE));
                            refreshZoneValues();
                        } else {
                            // The flag must be set before setChecked, because setChecked calls
                            // this listener again synchronously; that second call then only clears
                            // the flag.
                            checkByProgram = true;
                            ToastHelper.instance.showToast(HeartRateIntervalActivity.this, getString(R.string.HRR_RMSG_FAIL_NO_CALCULABLE_HR));
                            reserveHrToggle.setChecked(!isChecked);
                        }
                        // Runs after both the success and failure branches, so the loading dialog
                        // shown above is always closed within this same listener call.
                        dismissLoading();
                    } else {
                        checkByProgram = true;
                        AppUtils.showMessageDialog(HeartRateIntervalActivity.this, getString(R.string.WC__NO_DEVICES), getString(R.string.HRR_RMSG_NO_DEVICES), new DialogCallback() {
                            @Override
                            public void finish(View view) {
                                reserveHrToggle.setChecked(!isChecked);
                            }
                        });
                    }
                } else {
                    checkByProgram = false;
                }
            }
        });
    }

    /**
     * Reads a fresh ExerciseHeartRate on every call and shows the four zone values through
     * toString. The resting rate appears only when it is non-null and non-zero; e.g. null or 0
     * shows the missing-value string.
     */
    private void refreshZoneValues() {
        ExerciseHeartRate exerciseHeartRate = HeartRateManager.getExerciseHeartRate(HeartRateIntervalActivity.this);
        zone0HrText.setText(exerciseHeartRate.getZone0Hr().toString());
        zone1HrText.setText(exerciseHeartRate.getZone1Hr().toString());
        zone15HrText.setText(exerciseHeartRate.getZone15Hr().toString());
        zone2HrText.setText(exerciseHeartRate.getZone2Hr().toString());
        String restHrValue = getString(R.string.ZR_MISSING_RESTHR_VALUE);
        if(exerciseHeartRate.getRestHeartRate() != null && exerciseHeartRate.getRestHeartRate() != 0) {
            restHrValue = String.valueOf(exerciseHeartRate.getRestHeartRate());
        }
        restHrText.setText(restHrValue);
        // The toggle is moved to the stored preference only when the two differ. That guarantees
        // setChecked fires the listener, which then clears the checkByProgram flag set here.
        if(reserveHrToggle.isChecked() != UserPreferences.getInstance(this).isUseReserveHr()) {
            checkByProgram = true;
            reserveHrToggle.setChecked(UserPreferences.getInstance(this).isUseReserveHr());
        }
    }

    /**
     * Sends the reserve-HR preference as true. On success it reads the resting heart rate and, if
     * non-zero, writes it into the global profile and updates that profile under the profile's
     * email. The return value reflects only the preference call, so a success with a resting rate
     * of 0 still returns true and leaves the profile unchanged.
     */
    private boolean enableReserveHr() {
        APIResponse apiResponse = AccountManager.getInstance().getPreference(HeartRateIntervalActivity.this, UserPreferenceItem.IS_USE_RESERVE_HR.getCode(), true);
        if (apiResponse.isSuccess()) {
            RestHeartRateResolver restHeartRateResolver = new RestHeartRateResolver();
            ProfileResolver profileResolver = new ProfileResolver();
            int hr = restHeartRateResolver.getRestHeartRate(this);
            if(hr != 0){
                AppUtils.logDebug("HeartRateIntervalActivity", "set hr:"+ hr);
                Profile profile = GlobalPojoFunction.getProfile(HeartRateIntervalActivity.this);
                profile.setRestHr(String.valueOf(hr));
                profileResolver.updateProfile(this, profile.getEmail(), profile );
            }
        }
        return apiResponse.isSuccess();
    }

    private void showLoading(){
        // A new dialog is built on each call and replaces the stored reference. It cannot be
        // cancelled by back or an outside touch, so only dismissLoading closes it.
        loadingDialog = new Dialog(this, R.style.loading_dialog_theme);
        loadingDialog.setContentView(R.layout.dialog_loading_layout);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        ((TextView) loadingDialog.findViewById(R.id.loadingMessageText)).setText(getResources().getString(R.string.MF_PLS_WAIT));
        loadingDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Refreshes whatever the resultCode is, so a cancelled measurement also reloads the
            // values.
            case 1:
                refreshZoneValues();
                break;
        }
    }
}
