/*
 * Android screen that shows a paired band's details and settings, and forwards the user's changes
 * to a DeviceConnectionHelper held in presenter. onCreate inflates the layout, binds views and
 * listeners in initViews, fills labels in refreshSettingsUi, and then passes the activity to
 * presenter.attach. The device state then comes back through the BleHoluxSettingsView methods below,
 * which set toggles, radio buttons and texts. Most click handlers read a toggle's current state,
 * send the opposite value, and leave the toggle itself to be updated by those callbacks. The
 * target heart-rate zone positions 0 and 2 to 5 are shared by the radio listener and
 * setTargetHrZone.
 */
package com.peltevo.joiisports.activity;

import ble.DeviceConnectionHelper;
import bleconfig.SedentaryReminderInterval;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.peltevo.healthcenter.api.joiisport.DeviceFirmwareApi;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.HeartRateManager;
import com.peltevo.joiisports.pojo.ExerciseHeartRate;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports.util.PrefsHelper;
import com.peltevo.joiisports.util.UserPreferences;

import loading.LoadingDialog;

import java.util.regex.Pattern;

public class BleHoluxSettingsHomeActivity extends Activity implements BleHoluxSettingsView {
    /**
     * Public, static and not final, so any code can reassign it. It is passed to PrefsHelper.getPreferences
     * together with NEW_SETTINGS_PREF_NAME in refreshSettingsUi.
     */
    public static String SETTINGS_PREF_NAME = "SETTING_PREF";
    public static String NEW_SETTINGS_PREF_NAME = "NEW_SETTING_PREF";
    /**
     * Created with the activity and used by every handler and callback. onCreate hands it this
     * view through attach, and onDestroy ends with setActive(false) and release.
     */
    private DeviceConnectionHelper presenter = new DeviceConnectionHelper();
    private DeviceFirmwareApi firmwareApi = null;
    /**
     * Assigned in refreshSettingsUi from PrefsHelper.getPreferences on each call.
     */
    private SharedPreferences prefs;

    private final String TAG = "BleHoluxSettingsHome";

    private TextView deviceNameText;
    private TextView deviceAddressText;
    private ToggleButton sedentaryReminderToggle;
    private ToggleButton callNotifyToggle;
    private ToggleButton messageNotifyToggle;
    private ToggleButton raiseToWakeToggle;
    private ToggleButton hrZoneVibrationToggle;
    private ToggleButton ledAlwaysOnToggle;
    private TextView firmwareVersionText;
    private TextView serialNumberText;
    private TextView deviceModelText;
    private RadioGroup hrZoneRadioGroup;
    private RadioButton targetHrZoneOffRadio;
    private RadioButton zone0Radio;
    private RadioButton zone1Radio;
    private RadioButton zone15Radio;
    private RadioButton zone2Radio;
    private TextView reminderIntervalText;
    private TextView inactivityIntervalText;
    private LinearLayout hrZoneVibrationLayout;
    private LinearLayout ledAlwaysOnLayout;
    private LinearLayout resetLayout;
    private LinearLayout syncLayout;
    private LinearLayout connectLayout;
    private LinearLayout sedentaryLayout;
    private LinearLayout callNotifyLayout;
    private LinearLayout messageNotifyLayout;
    private LinearLayout raiseToWakeLayout;
    private LinearLayout inactivityIntervalLayout;
    private LinearLayout reminderIntervalLayout;
    private LinearLayout disconnectedHintLayout;
    private LinearLayout unbindLayout;
    private LinearLayout unpairLayout;
    private ViewFlipper stateFlipper;

    /**
     * Must run after setContentView, because every lookup here reads from the inflated
     * activity_settings2 layout. Every field set here is used later without a null check, so a
     * missing id would fail on first use rather than at this point.
     */
    private void initViews() {
        deviceNameText = findViewById(R.id.deviceNameText);
        deviceAddressText = findViewById(R.id.deviceAddressText);
        sedentaryReminderToggle = findViewById(R.id.sedentaryReminderToggle);
        callNotifyToggle = findViewById(R.id.callNotifyToggle);
        messageNotifyToggle = findViewById(R.id.messageNotifyToggle);
        raiseToWakeToggle = findViewById(R.id.raiseToWakeToggle);
        firmwareVersionText = findViewById(R.id.firmwareVersionText);
        serialNumberText = findViewById(R.id.serialNumberText);
        deviceModelText = findViewById(R.id.deviceModelText);
        hrZoneRadioGroup = findViewById(R.id.hrZoneRadioGroup);
        targetHrZoneOffRadio = findViewById(R.id.offRadio);
        zone0Radio = findViewById(R.id.zone0Radio);
        zone1Radio = findViewById(R.id.zone1Radio);
        zone15Radio = findViewById(R.id.zone15Radio);
        zone2Radio = findViewById(R.id.zone2Radio);
        reminderIntervalText = findViewById(R.id.reminderIntervalText);
        inactivityIntervalText = findViewById(R.id.inactivityIntervalText);
        hrZoneVibrationToggle = findViewById(R.id.hrZoneVibrationToggle);
        ledAlwaysOnToggle = findViewById(R.id.ledAlwaysOnToggle);
        ledAlwaysOnLayout = findViewById(R.id.ledAlwaysOnLayout);
        hrZoneVibrationLayout = findViewById(R.id.hrZoneVibrationLayout);
        resetLayout = findViewById(R.id.resetLayout);
        unbindLayout = findViewById(R.id.unbindLayout);
        syncLayout = findViewById(R.id.syncLayout);
        connectLayout = findViewById(R.id.connectLayout);
        stateFlipper = findViewById(R.id.stateFlipper);
        disconnectedHintLayout = findViewById(R.id.disconnectedHintLayout);
        sedentaryLayout = findViewById(R.id.sedentaryLayout);
        callNotifyLayout = findViewById(R.id.callNotifyLayout);
        messageNotifyLayout = findViewById(R.id.messageNotifyLayout);
        raiseToWakeLayout = findViewById(R.id.raiseToWakeLayout);
        inactivityIntervalLayout = findViewById(R.id.inactivityIntervalLayout);
        reminderIntervalLayout = findViewById(R.id.reminderIntervalLayout);
        unpairLayout = findViewById(R.id.unpairLayout);

        // The listener sits on the surrounding layout, not on the toggle. The toggle's checked
        // state is therefore read as the current device state, and the inverted value is what gets
        // sent.
        ledAlwaysOnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerDeviceCallback();

                boolean checked = ledAlwaysOnToggle.isChecked();

                // Logs the new state as the action label. For example, an unchecked toggle records
                // "ON" and then sends true to e2.
                AppUtils.logEvent("YA Band Setting", java.util.Collections.singletonMap("LED Always ON", !checked?"ON":"OFF"));

                presenter.setLedAlwaysOn(!checked);
            }
        });

        hrZoneVibrationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerDeviceCallback();
                boolean checked = hrZoneVibrationToggle.isChecked();

                AppUtils.logEvent("YA Band Setting", java.util.Collections.singletonMap("HR Zone Vibration", !checked?"ON":"OFF"));

                presenter.setHrZoneVibration(!checked);
            }
        });

        // Hidden from the start, so in practice this handler runs only if other code makes the row
        // visible again.
        sedentaryLayout.setVisibility(View.GONE);
        sedentaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerDeviceCallback();

                boolean checked = sedentaryReminderToggle.isChecked();
                // Unlike the other rows, this maps to an interval instead of a boolean: checked
                // sends NEVER (turning the reminder off) and unchecked sends MINS_60.
                // setSedentaryReminder treats any value other than NEVER as checked.
                presenter.setSedentaryReminder(checked ? SedentaryReminderInterval.NEVER
                        : SedentaryReminderInterval.MINS_60);
            }
        });

        callNotifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerDeviceCallback();

                boolean checked = callNotifyToggle.isChecked();
                AppUtils.logEvent("YA Band Setting", java.util.Collections.singletonMap("Call Notify", !checked?"ON":"OFF"));

                // deviceAddressText holds the device name, because showDeviceName writes the name
                // into both text views. The o1 check on that name picks Y1 or X1, and both receive
                // the same inverted toggle state.
                if (DeviceConnectionHelper.isSupportedDevice(deviceAddressText.getText().toString())) {
                    presenter.setCallNotifyWithCaller(!checked);
                } else {
                    presenter.setCallNotify(!checked);
                }

            }
        });

        messageNotifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerDeviceCallback();

                boolean checked = messageNotifyToggle.isChecked();

                AppUtils.logEvent("YA Band Setting", java.util.Collections.singletonMap("Message Notify", !checked?"ON":"OFF"));

                presenter.setMessageNotify(!checked);
            }
        });

        raiseToWakeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerDeviceCallback();

                boolean checked = raiseToWakeToggle.isChecked();

                AppUtils.logEvent("YA Band Setting", java.util.Collections.singletonMap("Raise To Wake", !checked?"ON":"OFF"));

                presenter.setRaiseToWake(!checked);
            }
        });

        hrZoneRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Logged before the guard, so every change shows up, including those caused by
                // setTargetHrZone.
                AppUtils.log(TAG, "targetHrZoneRadioGroup onCheckedChanged: " + checkedId);
                // RadioButton.setChecked fires this listener, so a value applied from the device
                // through setTargetHrZone comes back here. When isApplyingDeviceState() or the loading dialog is
                // true, the change is only logged and nothing is sent to the device.
                if (DeviceConnectionHelper.isApplyingDeviceState() || LoadingDialog.getInstance().isShowing())
                    return;
                AppUtils.log(TAG, "targetHrZoneRadioGroup onCheckedChanged will update");

                // Sends a value only when the reported button is actually checked.
                if (((RadioButton) group.findViewById(checkedId)).isChecked()) {
                    int pos;
                    // Maps buttons to positions, with position 1 never produced. Off gives 0,
                    // zone0 gives 2, zone1 gives 3, zone15 gives 4 and zone2 gives 5. An unknown
                    // id falls back to 2, the same as zone0. setTargetHrZone applies the reverse
                    // mapping, so both places must change together.
                    switch (checkedId) {
                        case R.id.offRadio:
                            pos = 0;
                            break;
                        case R.id.zone0Radio:
                            pos = 2;
                            break;
                        case R.id.zone1Radio:
                            pos = 3;
                            break;
                        case R.id.zone15Radio:
                            pos = 4;
                            break;
                        case R.id.zone2Radio:
                            pos = 5;
                            break;
                        default:
                            pos = 2;
                    }
                    registerDeviceCallback();
                    presenter.setTargetHrZone(pos);
                }
            }
        });


        reminderIntervalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument, 1, tags this request as the reminder interval. The label's
                // current text, such as "30 minutes" or the off string, is passed as the starting
                // value.
                presenter.showIntervalDialog(getString(R.string.heart_rate_interval),
                        getString(R.string.heart_rate_interval_message),
                        reminderIntervalText.getText().toString(), 1);
            }
        });

        // Sends the sedentary/inactivity interval request, tagged 2, using inactivityIntervalText's
        // current text.
        inactivityIntervalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showIntervalDialog(getString(R.string.sedentary_reminder_interval),
                        getString(R.string.sedentary_reminder_interval_message),
                        inactivityIntervalText.getText().toString(), 2);
            }
        });


        resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first DialogCallback runs on confirmation and the second on cancellation. A
                // cancel only shows the operation_cancelled toast and sends nothing.
                AppUtils.showDialogWithCallback(BleHoluxSettingsHomeActivity.this,
                        getResources().getString(R.string.settings_reset_head),
                        getResources().getString(R.string.settings_reset_hit),
                        new DialogCallback() {
                            @Override
                            public void finish(View v) {
                                // registerDeviceCallback runs before H0 here, in the same order as
                                // the toggle handlers.
                                registerDeviceCallback();
                                presenter.resetDevice();
                            }
                        },
                        new DialogCallback() {
                            @Override
                            public void finish(View v) {
                                Toast.makeText(BleHoluxSettingsHomeActivity.this,
                                        getResources().getString(R.string.operation_cancelled),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        unbindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showDialogWithCallback(BleHoluxSettingsHomeActivity.this,
                        getResources().getString(R.string.settings_unbind_head),
                        getResources().getString(R.string.settings_unbind_hit), new DialogCallback() {
                            @Override
                            public void finish(View v) {
                                // Unlike reset, confirmation calls r1 without first calling
                                // registerDeviceCallback.
                                presenter.unbindDevice();
                            }
                        }, new DialogCallback() {
                            @Override
                            public void finish(View v) {
                                Toast.makeText(BleHoluxSettingsHomeActivity.this,
                                        getResources().getString(R.string.operation_cancelled),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        syncLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.syncData();
            }
        });
        connectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone's Bluetooth must be on. When the check fails, only the
                // not_bluetooth toast is shown. When it passes, connect receives the address stored in
                // UserPreferences, not the text on screen.
                if (presenter.isEnabled(presenter.getBluetoothAdapter())) {
                    String curDeviceAddress = UserPreferences.getInstance(
                            BleHoluxSettingsHomeActivity.this).getDeviceAddress();
                    presenter.connect(curDeviceAddress);
                } else {
                    Toast.makeText(BleHoluxSettingsHomeActivity.this, getString(
                            R.string.not_bluetooth), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The stored t1 value is shown as both the device name and the address.
        String deviceName = UserPreferences.getInstance(this).getDeviceName();
        showDeviceName(deviceName);

        // Child 1 of the flipper is shown when j1 accepts the stored t1 value, and child 0
        // otherwise.
        if (DeviceConnectionHelper.isBoundDevice(UserPreferences.getInstance(this).getDeviceName())) {
            stateFlipper.setDisplayedChild(1);
        } else {
            stateFlipper.setDisplayedChild(0);
        }
    }

    /**
     * Runs after initViews, because it uses the bound views.
     */
    private void refreshSettingsUi() {
        String deviceName = UserPreferences.getInstance(this).getDeviceName();
        showDeviceName(deviceName);

        // When o1 rejects the stored name, the connect row stops taking clicks and the
        // disconnected hint is hidden. When o1 accepts it, the row stays clickable and the hint's
        // visibility is left unchanged.
        if (DeviceConnectionHelper.isSupportedDevice(deviceName)) {
            connectLayout.setClickable(true);
        } else {
            connectLayout.setClickable(false);
            disconnectedHintLayout.setVisibility(View.GONE);
        }

        prefs = PrefsHelper.getPreferences(BleHoluxSettingsHomeActivity.this,
                SETTINGS_PREF_NAME, NEW_SETTINGS_PREF_NAME);

        // The zone radio labels show the values from HeartRateManager.getExerciseHeartRate, formatted with toString.
        // Each getter's result is dereferenced directly, so a null zone value would throw here.
        ExerciseHeartRate heartRate = HeartRateManager.getExerciseHeartRate(this);
        zone0Radio.setText(heartRate.getZone0Hr().toString());
        zone1Radio.setText(heartRate.getZone1Hr().toString());
        zone15Radio.setText(heartRate.getZone15Hr().toString());
        zone2Radio.setText(heartRate.getZone2Hr().toString());
    }

    /**
     * Shows the loading dialog over this activity. Handlers call it before the presenter calls
     * whose result is expected back, but the connect, sync, unbind and interval rows do not call
     * it.
     */
    private void registerDeviceCallback() {
        LoadingDialog.getInstance().show(this);
    }

    @Override
    public void showFirmwareVersion(String version) {
        AppUtils.log(TAG, "firmwareVersion: " + version);
        firmwareVersionText.setText(version);
    }

    @Override
    public void showSerialNumber(String number) {
        AppUtils.log(TAG, "serial number: " + number);
        // Any character outside A–Z, a–z and 0–9 replaces the whole number with the
        // exercise_item_content string. For example, "AB12" is shown as is, "AB-12" or "AB 12" is
        // replaced, and an empty string has no match and is shown empty.
        Pattern p = Pattern.compile("[^A-Za-z0-9]");
        java.util.regex.Matcher m = p.matcher(number);
        if (m.find()) {
            number = getResources().getString(R.string.exercise_item_content);
        }
        serialNumberText.setText(number);
    }

    @Override
    public void showDeviceName(String name) {
        // The address view gets the same value as the name view, and the call-notify handler reads
        // it back from there.
        deviceNameText.setText(name);
        deviceAddressText.setText(name);
    }

    @Override
    public void showDeviceModel(String model) {
        deviceModelText.setText(model);
    }

    @Override
    public void onDismissDialog() {
        AppUtils.log(TAG, "dismissDialogInActivity");
        dismissDialog();
    }

    /**
     * Calls LoadingDialog.getInstance().dismiss() on the shared instance returned by i(), the same one used by
     * registerDeviceCallback.
     */
    private void dismissDialog() {
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public void setSyncLayoutVisible(boolean isFunctionSupported) {
        if (isFunctionSupported) {
            syncLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the row's space in the layout, unlike the GONE used for the
            // sedentary row.
            syncLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setRaiseToWakeChecked(boolean isChecked) {
        raiseToWakeToggle.setChecked(isChecked);
    }

    @Override
    public void showReminderInterval(int interval) {
        // Zero shows the off string. Any other value is shown as the number followed by the
        // minutes string, so 30 becomes "30 " plus that string. Negative values are not checked
        // and are shown as they are.
        reminderIntervalText.setText(interval == 0 ? getString(R.string.off) :
                interval + " " + getString(R.string.minutes));
    }

    @Override
    public void setCallNotifyChecked(boolean isChecked) {
        callNotifyToggle.setChecked(isChecked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, and initViews must run before refreshSettingsUi
        // and attach. Otherwise the view fields would still be null when callbacks start writing to
        // them.
        setContentView(R.layout.activity_settings2);
        initViews();
        refreshSettingsUi();

        // Runs last, so callbacks that arrive from the presenter find every view bound and
        // labelled. It passes the stored s1 and t1 values.
        presenter.attach(this, UserPreferences.getInstance(this).getDeviceAddress(),
                UserPreferences.getInstance(this).getDeviceName());
    }

    @Override
    public void setTargetHrZone(int pos) {
        AppUtils.log(TAG, "setTargetHrZone");
        // Positions 1 and anything above 5 match no case and leave the selection unchanged. Each
        // setChecked here re-enters the radio group listener, where the isApplyingDeviceState/loading guard decides
        // whether the value is sent back.
        switch (pos) {
            case 0:
                targetHrZoneOffRadio.setChecked(true);
                break;
            case 2:
                zone0Radio.setChecked(true);
                break;
            case 3:
                zone1Radio.setChecked(true);
                break;
            case 4:
                zone15Radio.setChecked(true);
                break;
            case 5:
                zone2Radio.setChecked(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish() is called explicitly after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public void setHrZoneVibrationChecked(boolean isChecked) {
        hrZoneVibrationToggle.setChecked(isChecked);
    }

    @Override
    public void setLedAlwaysOnChecked(boolean isChecked) {
        ledAlwaysOnToggle.setChecked(isChecked);
    }

    @Override
    public void showInactivityInterval(int interval) {
        // Same format as showReminderInterval but with the shorter mins string. For example, 60
        // becomes "60 " plus mins, and 0 becomes the off string.
        inactivityIntervalText.setText(interval == 0 ? getString(R.string.off) :
                interval + " " + getString(R.string.mins));
    }

    @Override
    public void setSedentaryReminder(SedentaryReminderInterval interval) {
        // Any interval other than NEVER, such as MINS_60, shows the toggle as on.
        sedentaryReminderToggle.setChecked(interval != SedentaryReminderInterval.NEVER);
    }

    @Override
    public void setMessageNotifyChecked(boolean isChecked) {
        messageNotifyToggle.setChecked(isChecked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls setActive(false) and then release on the presenter after the framework teardown, so no
        // presenter calls tied to this activity are made after this point from this class.
        presenter.setActive(false);
        presenter.release();
    }
}
