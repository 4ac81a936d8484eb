/*
 * Shows and edits the settings of a connected wrist device. In onCreate, initViews looks up the
 * widgets and adds the listeners, loadSettings picks the settings page and opens the preferences
 * store, and then the DeviceTypeHelper controller is attached with the stored device name and
 * address. Every user change takes the same path: flip the widget, write the new value to prefs
 * with commit, then push it to the device through the controller only when isBusy is false, so a
 * busy controller leaves the value stored but unsent. The SettingsView callbacks write values back
 * into the widgets, detail rows open BleMioSettingsDetailListActivity whose results go to the
 * controller, and onDestroy releases the controller.
 */
package com.peltevo.joiisports.activity;

import ble.DeviceTypeHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.PrefsHelper;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.ArrayList;

public class BleMioSettingsHomeActivity extends Activity implements SettingsView {

    /**
     * Names of the two preference stores that loadSettings passes together to
     * PrefsHelper.getPreferences to open prefs.
     */
    public static String settingPrefName = "SETTING_PREF";
    public static String newSettingPrefName = "NEW_SETTING_PREF";

    //View
    private LinearLayout layoutCycleHrzone, layoutAlphaCycle, layoutVibrate, layoutDisplayMode, layoutAudio, layoutNormalLock, layoutWorkoutLock;
    private ViewFlipper viewFlipper;
    private TextView titleText;
    private TextView cityText;
    private TextView nameText, detail, rate, zone, zoneDetailText, powerSavingTitle, helpText;
    private RadioGroup armGroup;
    private RadioButton leftArmRadio, rightArmRadio, ledRadioThree, ledRadioTwo, ledRadioOne, ledRadioZero;
    private ToggleButton toggleOne, toggleAudio, toggleAlpha, toggleLock, toggleWorkoutLock;
    private LinearLayout rowCity, rowDetailZero, rowDetailOne, rowDetailTwo;

    //Local
    private SharedPreferences prefs;
    /**
     * Device controller, created in the constructor so it exists before onCreate, attached in
     * onCreate and released in onDestroy; every send below is guarded by its isBusy check.
     */
    private DeviceTypeHelper settingsController;

    public BleMioSettingsHomeActivity() {

        settingsController = new DeviceTypeHelper();
    }

    /**
     * Looks up every widget and adds the listeners. This runs before loadSettings, so prefs is
     * still null here; the listeners read prefs only when they fire, so no setting can be saved
     * before loadSettings has run.
     */
    private void initViews() {

        titleText = (TextView) findViewById(R.id.tv_title);
        nameText = (TextView) findViewById(R.id.device_name);
        cityText = (TextView) findViewById(R.id.value_city);
        detail = (TextView) findViewById(R.id.detail);
        zone = (TextView) findViewById(R.id.zone);
        zoneDetailText = (TextView) findViewById(R.id.zone_detail_text);
        rate = (TextView) findViewById(R.id.rate);
        powerSavingTitle = (TextView) findViewById(R.id.power_saving_title);
        helpText = (TextView) findViewById(R.id.help);
        armGroup = (RadioGroup) findViewById(R.id.radio_wearin_arm);
        leftArmRadio = (RadioButton) findViewById(R.id.left_arm_radio);
        rightArmRadio = (RadioButton) findViewById(R.id.right_arm_radio);
        ledRadioThree = (RadioButton) findViewById(R.id.radio_three);
        ledRadioTwo = (RadioButton) findViewById(R.id.radio_two);
        ledRadioOne = (RadioButton) findViewById(R.id.radio_one);
        ledRadioZero = (RadioButton) findViewById(R.id.radio_zero);
        toggleOne = (ToggleButton) findViewById(R.id.toggle_start);
        toggleAudio = (ToggleButton) findViewById(R.id.toggle_audio);
        toggleAlpha = (ToggleButton) findViewById(R.id.toggle_vibrate);
        toggleLock = (ToggleButton) findViewById(R.id.toggle_lock);
        toggleWorkoutLock = (ToggleButton) findViewById(R.id.toggle_workout_lock);
        rowCity = (LinearLayout) findViewById(R.id.linearLayout_city);
        rowDetailZero = (LinearLayout) findViewById(R.id.linearLayout_detail_zero);
        rowDetailOne = (LinearLayout) findViewById(R.id.linearLayout_detail_one);
        rowDetailTwo = (LinearLayout) findViewById(R.id.linearLayout_detail_two);

        layoutCycleHrzone = (LinearLayout) findViewById(R.id.layout_cycle_hrzone);
        layoutAlphaCycle = (LinearLayout) findViewById(R.id.layout_alpha_cycle);
        layoutVibrate = (LinearLayout) findViewById(R.id.layout_vibrate);
        layoutDisplayMode = (LinearLayout) findViewById(R.id.layout_display_mode);
        layoutAudio = (LinearLayout) findViewById(R.id.layout_audio);
        layoutNormalLock = (LinearLayout) findViewById(R.id.layout_normal_lock);
        layoutWorkoutLock = (LinearLayout) findViewById(R.id.layout_workout_lock);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        powerSavingTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.showMessageDialog(BleMioSettingsHomeActivity.this, getString(R.string.power_saving_hint_title), getString(R.string.power_saving_hint_message), null);
            }
        });
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.showMessageDialog(BleMioSettingsHomeActivity.this, getString(R.string.help_text_title), getString(R.string.help_text_message), null);
            }
        });
        // Selecting the left arm stores 0 under the wearing-arm key, and the right-arm listener
        // below stores 1. Both act only on the side that becomes checked, so the radio that is
        // unchecked writes nothing. Both apply the change through sendUserSettings.
        leftArmRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    //Save
                    prefs.edit().putInt("SHARED_MIO_WEARING_ARM", 0).commit();

                    //Apply
                    if (!settingsController.isBusy()) {

                        settingsController.sendUserSettings();
                    }
                }
            }
        });
        rightArmRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    //Save
                    prefs.edit().putInt("SHARED_MIO_WEARING_ARM", 1).commit();

                    //Apply
                    if (!settingsController.isBusy()) {

                        settingsController.sendUserSettings();
                    }
                }
            }
        });
        // Maps the checked radio id to an LED cycle value: radio_zero 0, radio_one 1, radio_two 2,
        // radio_three 3, and any other id keeps the default 1. For example, checking radio_two
        // stores 2 and, if the controller is idle, calls sendLedCycle(2).
        armGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton wearinRadio = (RadioButton) group.findViewById(checkedId);
                if (wearinRadio.isChecked()) {

                    //Cycle
                    int cycle = 1;
                    switch (checkedId) {

                        case R.id.radio_zero:
                            cycle = 0;
                            break;

                        case R.id.radio_two:
                            cycle = 2;
                            break;

                        case R.id.radio_three:
                            cycle = 3;
                            break;

                        case R.id.radio_one:
                            cycle = 1;
                            break;
                    }

                    //Save
                    prefs.edit().putInt("SHARED_MIO_FUSE_HRZONE_LED_CYCLE", cycle).commit();

                    //Apply
                    if (!settingsController.isBusy()) {

                        settingsController.sendLedCycle(cycle);
                    }
                }
            }
        });
        // Row taps flip the toggle by hand, so the stored value is the negation of the state read
        // before the flip. This row flips toggleAlpha and saves its new state under the audio
        // alert key. The vibrate row below does the same with toggleOne, and both send through
        // sendHrZoneAlerts.
        layoutAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean enable = toggleAlpha.isChecked();
                toggleAlpha.setChecked(!enable);

                //Save
                prefs.edit().putBoolean("SHARED_MIO_ALPHA2_HRZONE_AUDIO", !enable).commit();

                //Apply
                if (!settingsController.isBusy()) {

                    settingsController.sendHrZoneAlerts();
                }
            }
        });
        layoutVibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean enable = toggleOne.isChecked();
                toggleOne.setChecked(!enable);

                //Save
                prefs.edit().putBoolean("SHARED_MIO_FUSE_HRZONE_VIBRATE", !enable).commit();

                //Apply
                if (!settingsController.isBusy()) {

                    settingsController.sendHrZoneAlerts();
                }
            }
        });
        // Display mode is stored as an int from toggleAudio's new state: a toggle that was on
        // becomes 0 and one that was off becomes 1, and the change is applied with
        // sendUserSettings.
        layoutDisplayMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean enable = toggleAudio.isChecked();
                toggleAudio.setChecked(!enable);

                //Save
                prefs.edit().putInt("SHARED_MIO_FUSE_SHOWN_WORKOUT_DISPLAY_MODE", (enable) ? 0 : 1).commit();

                //Apply
                if (!settingsController.isBusy()) {

                    settingsController.sendUserSettings();
                }
            }
        });
        layoutNormalLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean enable = toggleLock.isChecked();
                toggleLock.setChecked(!enable);

                // Lock value is 0 when switching off and 30 when switching on. For example,
                // tapping while toggleLock is unchecked stores 30 and sends sendNormalLock(30).
                // The workout lock row below uses the same 0/30 rule with its own key and
                // sendWorkoutLock.
                int state = (enable) ? 0 : 30;

                //Save
                prefs.edit().putInt("SHARED_MIO_FUSE_SHOWN_NORMAL_LOCK", state).commit();

                //Apply
                if (!settingsController.isBusy()) {

                    settingsController.sendNormalLock(state);
                }
            }
        });
        layoutWorkoutLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean enable = toggleWorkoutLock.isChecked();
                toggleWorkoutLock.setChecked(!enable);

                int state = (enable) ? 0 : 30;

                //Save
                prefs.edit().putInt("SHARED_MIO_FUSE_SHOWN_WORKOUT_LOCK", state).commit();

                //Apply
                if (!settingsController.isBusy()) {

                    settingsController.sendWorkoutLock(state);
                }
            }
        });
        // Unlike the other rows, this one saves nothing locally and calls the controller without a
        // busy check; the value passed is the stored device name read from UserPreferences.
        rowCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Apply
                String city = UserPreferences.getInstance(BleMioSettingsHomeActivity.this).getDeviceName();
                settingsController.requestCityUpdate(city);
            }
        });
        // Each detail row opens the same list activity with a type code: 0, 1 and 2 for the detail
        // rows, 3 for layoutCycleHrzone and 4 for layoutAlphaCycle. All use request code 0, and
        // onActivityResult reads the type back from the result intent, so the list activity must
        // return it.
        rowDetailZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Launch detail
                Intent intent = new Intent();
                intent.setClass(BleMioSettingsHomeActivity.this, BleMioSettingsDetailListActivity.class);
                intent.putExtra("KEY_MIO_DETAIL_SETTINGS_TYPE", 0);
                BleMioSettingsHomeActivity.this.startActivityForResult(intent, 0);
            }
        });
        rowDetailOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Launch detail
                Intent intent = new Intent();
                intent.setClass(BleMioSettingsHomeActivity.this, BleMioSettingsDetailListActivity.class);
                intent.putExtra("KEY_MIO_DETAIL_SETTINGS_TYPE", 1);
                BleMioSettingsHomeActivity.this.startActivityForResult(intent, 0);
            }
        });
        rowDetailTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Launch detail
                Intent intent = new Intent();
                intent.setClass(BleMioSettingsHomeActivity.this, BleMioSettingsDetailListActivity.class);
                intent.putExtra("KEY_MIO_DETAIL_SETTINGS_TYPE", 2);
                BleMioSettingsHomeActivity.this.startActivityForResult(intent, 0);
            }
        });
        layoutCycleHrzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Launch detail
                Intent intent = new Intent();
                intent.setClass(BleMioSettingsHomeActivity.this, BleMioSettingsDetailListActivity.class);
                intent.putExtra("KEY_MIO_DETAIL_SETTINGS_TYPE", 3);
                BleMioSettingsHomeActivity.this.startActivityForResult(intent, 0);
            }
        });
        layoutAlphaCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Launch detail
                Intent intent = new Intent();
                intent.setClass(BleMioSettingsHomeActivity.this, BleMioSettingsDetailListActivity.class);
                intent.putExtra("KEY_MIO_DETAIL_SETTINGS_TYPE", 4);
                BleMioSettingsHomeActivity.this.startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Fills the title and name from the stored device name, then shows flipper page 0 or 1
     * depending on which page DeviceTypeHelper reports for that name, and hides the flipper when
     * neither matches. prefs is assigned only at the end, so listeners that save values work only
     * after this has run.
     */
    private void loadSettings() {

        //Name
        String name = UserPreferences.getInstance(BleMioSettingsHomeActivity.this).getDeviceName();
        this.setTitleAndCity(name);

        if (DeviceTypeHelper.usesFirstSettingsPage(name)) {

            viewFlipper.setVisibility(View.VISIBLE);
            viewFlipper.setDisplayedChild(0);

        } else if (DeviceTypeHelper.usesSecondSettingsPage(name)) {

            viewFlipper.setVisibility(View.VISIBLE);
            viewFlipper.setDisplayedChild(1);

        } else {

            viewFlipper.setVisibility(View.GONE);
        }

        //Settings
        prefs = PrefsHelper.getPreferences(BleMioSettingsHomeActivity.this, settingPrefName, newSettingPrefName);
    }

    @Override
    public void setCityName(String name) {

        //City name
        cityText.setText(name);
    }

    /**
     * Any nonzero state, such as the 30 written by the lock rows, checks toggleLock; only 0
     * unchecks it.
     */
    @Override
    public void setWorkoutLockState(int state) {

        //Lock
        boolean enable = false;
        if (state != 0) {

            enable = true;
        }
        this.toggleLock.setChecked(enable);
    }

    @Override
    public void setTitleAndCity(String value) {

        //Title
        this.titleText.setText(value);

        //Name
        this.nameText.setText(value);
    }

    /**
     * Checks one of the four LED radios for index 0 to 3; any other index falls back to
     * ledRadioOne, the same default value 1 that the group listener uses.
     */
    @Override
    public void setArmSelection(int selectionIndex) {

        switch (selectionIndex) {

            case 0:
                ledRadioZero.setChecked(true);

                break;

            case 1:
                ledRadioOne.setChecked(true);

                break;

            case 2:
                ledRadioTwo.setChecked(true);

                break;

            case 3:
                ledRadioThree.setChecked(true);

                break;

            default:
                ledRadioOne.setChecked(true);

                break;
        }
    }

    @Override
    public void setRhythmToggle(boolean enable) {

        //Rhythm
        this.toggleOne.setChecked(enable);
    }

    /**
     * Puts the percent sign right after the number, so 75 shows as "75%", unlike the rate in
     * setZoneTexts, which adds a space.
     */
    @Override
    public void setPercentText(int value) {
        //Percent
        detail.setText(value + "%");
    }

    /**
     * Chooses label and unit by zone type: 2 is weight with kg, 1 is heart with beats per minute,
     * 0 is fat with the time hint. Any other type leaves both empty, so the detail shows only the
     * number and a space. For example, (1, 120, 80) shows the heart label, "120 " plus the bpm
     * unit, and "80 %". The local detail hides the field of the same name, so the field is not
     * touched here.
     */
    @Override
    public void setZoneTexts(int zone_type, int zone_value, int rate_value) {

        String text = "";
        String detail = "";

        switch (zone_type) {

            case 2:
                text = getResources().getString(R.string.homepage_target_name_weight);
                detail = getResources().getString(R.string.unit_kg);
                break;

            case 1:
                text = getResources().getString(R.string.homepage_target_name_heart);
                detail = getResources().getString(R.string.unit_beatsPerMinute);
                break;

            case 0:
                text = getResources().getString(R.string.homepage_target_name_fat);
                detail = getResources().getString(R.string.homepage_time_hint);
                break;
        }

        //Zone
        this.zone.setText(text);

        //Detail
        this.zoneDetailText.setText(zone_value + " " + detail);

        //Rate
        this.rate.setText(rate_value + " %");
    }

    @Override
    public void setVibrateToggle(boolean enable) {

        //Alpha
        this.toggleAlpha.setChecked(enable);
    }

    /**
     * Same nonzero rule as setWorkoutLockState, but applied to toggleWorkoutLock.
     */
    @Override
    public void setAlphaState(int state) {

        //Alpha
        boolean enable = false;
        if (state != 0) {

            enable = true;
        }
        this.toggleWorkoutLock.setChecked(enable);
    }

    @Override
    public void setAudioToggle(boolean enable) {

        //Audio
        this.toggleAudio.setChecked(enable);
    }

    /**
     * Only 0 and 1 are handled, checking leftArmRadio or rightArmRadio; other indexes leave both
     * radios unchanged. Checking a radio that was unchecked runs its listener above, which saves
     * the arm and may send user settings.
     */
    @Override
    public void setLedCycleSelection(int selectionIndex) {

        switch (selectionIndex) {

            case 0:
                leftArmRadio.setChecked(true);

                break;

            case 1:
                rightArmRadio.setChecked(true);

                break;
        }
    }

    /**
     * Handles only request code 0 with RESULT_OK and returns early for cancelled or other results.
     * The type extra picks the controller method that receives the new values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Check
        if (requestCode != 0 || resultCode != RESULT_OK) {
            return;
        }

        // A missing type reads as -1 and reaches the default branch, which only shows the
        // unsupported-device toast.
        int type = data.getIntExtra("KEY_MIO_DETAIL_SETTINGS_TYPE", -1);

        switch (type) {

            case 0: {
                ArrayList dataList = (ArrayList) data.getSerializableExtra("KEY_MIO_DETAIL_SETTINGS_NEW_VALUE");

                settingsController.applyDetailZeroValues(dataList);

                break;
            }

            case 1: {
                ArrayList dataList = (ArrayList) data.getSerializableExtra("KEY_MIO_DETAIL_SETTINGS_NEW_VALUE");
                settingsController.applyDetailOneValues(dataList);
                break;
            }

            case 2: {
                // The goal type also carries its new goal type, which is 0 when absent, and reads
                // the values as an Integer list instead of a serializable extra.
                int newType = data.getIntExtra("KEY_MIO_DETAIL_SETTINGS_GOAL_NEW_TYPE", 0);
                ArrayList<Integer> dataList = (ArrayList<Integer>) data.getIntegerArrayListExtra("KEY_MIO_DETAIL_SETTINGS_NEW_VALUE");
                settingsController.applyGoalValues(newType, dataList);
                break;
            }

            case 3: {
                ArrayList dataList = (ArrayList) data.getSerializableExtra("KEY_MIO_DETAIL_SETTINGS_NEW_VALUE");
                settingsController.applyCycleHrZoneValues(dataList);
                break;
            }

            case 4: {
                ArrayList dataList = (ArrayList) data.getSerializableExtra("KEY_MIO_DETAIL_SETTINGS_NEW_VALUE");
                settingsController.applyAlphaCycleValues(dataList);
                break;
            }

            //Unknown
            default: {
                Toast.makeText(this, this.getResources().getString(R.string.mio_settings_not_support_device), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    /**
     * Order matters: the views must exist before loadSettings sets the title and flipper, and
     * loadSettings must open prefs before the controller is attached, so that listeners fired
     * after attach can save.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set content view
        this.setContentView(R.layout.activity_ble_mio_home_settings_device_type);

        //Init
        this.initViews();

        //Load
        this.loadSettings();

        //Controller
        settingsController.attach(BleMioSettingsHomeActivity.this, UserPreferences.getInstance(BleMioSettingsHomeActivity.this).getDeviceName(), UserPreferences.getInstance(BleMioSettingsHomeActivity.this).getDeviceAddress());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the controller attached in onCreate; it is created only in the constructor, so
        // it is not rebuilt for later use.
        super.onDestroy();

        //BLE controller
        settingsController.release();
    }
}
