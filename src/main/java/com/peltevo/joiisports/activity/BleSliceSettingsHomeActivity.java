/*
 * Settings screen for a connected band: it binds the layout's rows and toggles, turns each tap
 * into a call on one DeviceSettings instance, and shows a shared loading dialog while a write is
 * pending. DeviceSettings reports back through the BleSliceSettingsView methods at the bottom,
 * which move toggles, radio buttons and labels and dismiss the loading dialog. Goal, duration and
 * schedule edits go through modal dialogs: each load method copies the current value from
 * DeviceSettings into a field, the dialog edits that field, and confirm saves it. Only one such
 * dialog is held in currentDialog at a time, and views must be bound before the view is attached.
 */
package com.peltevo.joiisports.activity;

import ble.DeviceSettings;

import model.ActivityGoals;
import model.ScheduleSlot;
import model.WristSide;

import loading.LoadingDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.UserPreferences;

public class BleSliceSettingsHomeActivity extends Activity implements BleSliceSettingsView {

    /**
     * Source and sink for every device value on this screen; attached to this activity in onCreate
     * and detached in onDestroy.
     */
    private DeviceSettings deviceSettings = new DeviceSettings();
    /**
     * headerLabel2 and summaryLabel both show the device name set through setDeviceName.
     */
    private TextView headerLabel2;
    private TextView summaryLabel;
    private TextView primaryInfoLabel;
    private TextView secondaryInfoLabel;
    private TextView tertiaryInfoLabel;
    private TextView unitValueLabel;
    /**
     * The one open edit dialog, if any; each show method dismisses it before replacing it, and the
     * confirm and cancel handlers close the dialog through this field.
     */
    private Dialog currentDialog;
    private RadioGroup handSelectionGroup;
    private RadioButton leftHandButton;
    private RadioButton rightHandButton;
    private RadioButton highIntensityButton;
    private RadioButton mediumIntensityButton;
    private RadioButton lowIntensityButton;
    private ToggleButton screenWakeToggle;
    private ToggleButton doNotDisturbToggle;
    private ToggleButton wearDetectToggle;
    private ToggleButton handsUpToggle;
    private LinearLayout headerLabel;
    private LinearLayout goalRow;
    private LinearLayout durationRow;
    private LinearLayout screenRow;
    private LinearLayout doNotDisturbRow;
    private LinearLayout wearDetectRow;
    private LinearLayout handsUpRow;
    private LinearLayout hiddenRow;
    /**
     * Toggles inside the schedule dialog, reassigned each time that dialog is built because its
     * row handlers read them.
     */
    private ToggleButton firstScheduleToggle;
    private ToggleButton secondScheduleToggle;
    private ToggleButton thirdScheduleToggle;
    /**
     * Toggles inside the goal dialog, reassigned each time that dialog is built.
     */
    private ToggleButton stepToggle;
    private ToggleButton caloriesToggle;
    private ToggleButton distanceToggle;
    private ToggleButton sleepToggle;
    private ToggleButton batteryToggle;
    /**
     * Working copy of the goal metrics, fetched fresh whenever the goal dialog opens; row taps add
     * or remove metrics on it and confirm passes it to saveActivityGoals.
     */
    private ActivityGoals goalSettings;
    /**
     * Screen duration in minutes; loaded before the duration dialog opens and rewritten only when
     * the picker value changes, so confirming without scrolling sends the loaded value back
     * unchanged.
     */
    private int selectedMinutes;
    /**
     * Schedule being edited; the enable and disable calls change it and confirm passes it to
     * saveSchedule.
     */
    private ScheduleSlot selectedSchedule;

    /**
     * Fetches goals before the dialog is built, because showGoalDialog reads goalSettings to set
     * its toggles.
     */
    private void loadGoalSettings() {
        goalSettings = deviceSettings.getActivityGoals();
        showGoalDialog();
    }

    /**
     * Loads the current duration first so the picker can start at the matching entry.
     */
    private void loadDurationSettings() {
        selectedMinutes = deviceSettings.getScreenDuration();
        showDurationDialog();
    }

    /**
     * Loads the schedule first, because showScheduleDialog reads selectedSchedule to set its
     * toggles.
     */
    private void loadScheduleSettings() {
        selectedSchedule = deviceSettings.getSchedule();
        showScheduleDialog();
    }

    /**
     * Checks both for no dialog yet and for one already closed, so it can be called before any
     * dialog has been created.
     */
    private void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * Must run after setContentView, or every lookup below returns null; also installs every tap
     * handler on the main screen.
     */
    private void bindViews() {
        headerLabel2 = (TextView) findViewById(R.id.header_label_2);
        summaryLabel = (TextView) findViewById(R.id.summary_label);
        primaryInfoLabel = (TextView) findViewById(R.id.primary_info_label);
        secondaryInfoLabel = (TextView) findViewById(R.id.secondary_info_label);
        tertiaryInfoLabel = (TextView) findViewById(R.id.tertiary_info_label);
        unitValueLabel = (TextView) findViewById(R.id.unit_value_label);
        handSelectionGroup = (RadioGroup) findViewById(R.id.hand_selection_group);
        leftHandButton = (RadioButton) findViewById(R.id.left_hand_button);
        rightHandButton = (RadioButton) findViewById(R.id.right_hand_button);
        highIntensityButton = (RadioButton) findViewById(R.id.high_intensity_button);
        mediumIntensityButton = (RadioButton) findViewById(R.id.medium_intensity_button);
        lowIntensityButton = (RadioButton) findViewById(R.id.low_intensity_button);
        screenWakeToggle = (ToggleButton) findViewById(R.id.screen_wake_toggle);
        doNotDisturbToggle = (ToggleButton) findViewById(R.id.do_not_disturb_toggle);
        wearDetectToggle = (ToggleButton) findViewById(R.id.wear_detect_toggle);
        handsUpToggle = (ToggleButton) findViewById(R.id.hands_up_toggle);
        headerLabel = (LinearLayout) findViewById(R.id.header_label);
        goalRow = (LinearLayout) findViewById(R.id.goal_row);
        durationRow = (LinearLayout) findViewById(R.id.duration_row);
        screenRow = (LinearLayout) findViewById(R.id.screen_row);
        doNotDisturbRow = (LinearLayout) findViewById(R.id.do_not_disturb_row);
        wearDetectRow = (LinearLayout) findViewById(R.id.wear_detect_row);
        handsUpRow = (LinearLayout) findViewById(R.id.hands_up_row);
        hiddenRow = (LinearLayout) findViewById(R.id.hidden_row);

        // Hidden on every create; nothing in this class shows it again.
        hiddenRow.setVisibility(View.GONE);

        // Writes only when the button becomes checked, DeviceSettings reports no update in
        // progress and the loading dialog is not already up; otherwise the check change stays on
        // screen and nothing is sent.
        leftHandButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked && !deviceSettings.isUpdating() && !LoadingDialog.getInstance().isShowing()) {
                    LoadingDialog.getInstance().show(BleSliceSettingsHomeActivity.this);
                    deviceSettings.setWristSide(WristSide.HAND_LEFT);
                }
            }
        });

        rightHandButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !deviceSettings.isUpdating() && !LoadingDialog.getInstance().isShowing()) {
                    LoadingDialog.getInstance().show(BleSliceSettingsHomeActivity.this);
                    deviceSettings.setWristSide(WristSide.HAND_RIGHT);
                }
            }
        });

        // Maps the checked button to a vibration level: high gives 100, low gives 40, and medium
        // or any other id keeps the default 70. The same guard as the hand buttons decides whether
        // the level is sent; showVibrationLevel reads levels back with the same cut points.
        handSelectionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (((RadioButton) radioGroup.findViewById(checkedId)).isChecked()) {
                    int vibrationLevel = 70;
                    switch (checkedId) {
                        case (R.id.high_intensity_button):
                            vibrationLevel = 100;
                            break;
                        case (R.id.low_intensity_button):
                            vibrationLevel = 40;
                            break;
                        case (R.id.medium_intensity_button):
                            break;
                    }
                    if (!deviceSettings.isUpdating() && !LoadingDialog.getInstance().isShowing()) {
                        LoadingDialog.getInstance().show(BleSliceSettingsHomeActivity.this);
                        deviceSettings.setVibrationLevel(vibrationLevel);
                    }
                }
            }
        });

        // The header row opens the schedule dialog.
        headerLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadScheduleSettings();
            }
        });

        // Opens the goal dialog with freshly loaded goals.
        goalRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGoalSettings();
            }
        });

        // Opens the duration picker with the current duration.
        durationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDurationSettings();
            }
        });

        // Sends the opposite of the toggle's current state; the row click does not flip the
        // toggle, its display changes when showScreenWake is called.
        screenRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.getInstance().show(BleSliceSettingsHomeActivity.this);
                deviceSettings.setScreenWake(!screenWakeToggle.isChecked());
            }
        });

        // Sends the toggle's checked state as read to setDoNotDisturb; the displayed state is set
        // through showDoNotDisturbDisabled.
        doNotDisturbRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.getInstance().show(BleSliceSettingsHomeActivity.this);
                boolean checked = doNotDisturbToggle.isChecked();
                deviceSettings.setDoNotDisturb(checked);
            }
        });

        // Sends the opposite of the current wear-detect state; the toggle follows through
        // showWearDetect.
        wearDetectRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.getInstance().show(BleSliceSettingsHomeActivity.this);
                deviceSettings.setWearDetect(!wearDetectToggle.isChecked());
            }
        });

        // Sends the opposite of the current hands-up state; the toggle follows through
        // showHandsUp.
        handsUpRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.getInstance().show(BleSliceSettingsHomeActivity.this);
                deviceSettings.setHandsUp(!handsUpToggle.isChecked());
            }
        });
    }

    /**
     * Shows the stored device name so the header is filled before DeviceSettings reports anything.
     */
    private void refreshDeviceName() {
        setDeviceName(UserPreferences.getInstance(this).getDeviceName());
    }

    /**
     * Builds a full-screen goal dialog from dialog_goals, showing flipper child 1 with the metric
     * rows; the schedule dialog uses the same layout with child 0.
     */
    private void showGoalDialog() {
        dismissDialog();
        // Back press or an outside touch closes the dialog without saving.
        currentDialog = new Dialog(this, R.style.DialogTheme);
        currentDialog.setContentView(R.layout.dialog_goals);
        currentDialog.setCancelable(true);
        currentDialog.setCanceledOnTouchOutside(true);

        ViewFlipper dialogViewFlipper = (ViewFlipper) currentDialog.findViewById(R.id.dialog_view_flipper);
        LinearLayout stepRow = (LinearLayout) currentDialog.findViewById(R.id.step_row);
        LinearLayout caloriesRow = (LinearLayout) currentDialog.findViewById(R.id.calories_row);
        LinearLayout distanceRow = (LinearLayout) currentDialog.findViewById(R.id.distance_row);
        LinearLayout sleepRow = (LinearLayout) currentDialog.findViewById(R.id.sleep_row);
        LinearLayout batteryRow = (LinearLayout) currentDialog.findViewById(R.id.battery_row);
        dialogViewFlipper.setDisplayedChild(1);

        stepToggle = (ToggleButton) currentDialog.findViewById(R.id.step_toggle);
        caloriesToggle = (ToggleButton) currentDialog.findViewById(R.id.calories_toggle);
        distanceToggle = (ToggleButton) currentDialog.findViewById(R.id.distance_toggle);
        sleepToggle = (ToggleButton) currentDialog.findViewById(R.id.sleep_toggle);
        batteryToggle = (ToggleButton) currentDialog.findViewById(R.id.battery_toggle);

        // Initial toggle states come from goalSettings, so loadGoalSettings must have run first.
        stepToggle.setChecked(goalSettings.hasMetric(ActivityGoals.Metric.STEP));
        caloriesToggle.setChecked(goalSettings.hasMetric(ActivityGoals.Metric.CALORIES));
        distanceToggle.setChecked(goalSettings.hasMetric(ActivityGoals.Metric.DISTANCE));
        sleepToggle.setChecked(goalSettings.hasMetric(ActivityGoals.Metric.SLEEP));
        batteryToggle.setChecked(goalSettings.hasMetric(ActivityGoals.Metric.BATTERY));
        Button confirmButton = (Button) currentDialog.findViewById(R.id.confirm_button);

        // Each row flips its toggle and keeps goalSettings in step: a checked step row becomes
        // unchecked and STEP is removed, an unchecked one becomes checked and STEP is added.
        // Nothing reaches the device until confirm.
        stepRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepToggle.isChecked()) {
                    stepToggle.setChecked(false);
                    goalSettings.removeMetric(ActivityGoals.Metric.STEP);
                } else {
                    stepToggle.setChecked(true);
                    goalSettings.addMetric(ActivityGoals.Metric.STEP);
                }
            }
        });
        caloriesRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caloriesToggle.isChecked()) {
                    caloriesToggle.setChecked(false);
                    goalSettings.removeMetric(ActivityGoals.Metric.CALORIES);
                } else {
                    caloriesToggle.setChecked(true);
                    goalSettings.addMetric(ActivityGoals.Metric.CALORIES);
                }
            }
        });
        distanceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (distanceToggle.isChecked()) {
                    distanceToggle.setChecked(false);
                    goalSettings.removeMetric(ActivityGoals.Metric.DISTANCE);
                } else {
                    distanceToggle.setChecked(true);
                    goalSettings.addMetric(ActivityGoals.Metric.DISTANCE);
                }
            }
        });
        sleepRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sleepToggle.isChecked()) {
                    sleepToggle.setChecked(false);
                    goalSettings.removeMetric(ActivityGoals.Metric.SLEEP);
                } else {
                    sleepToggle.setChecked(true);
                    goalSettings.addMetric(ActivityGoals.Metric.SLEEP);
                }
            }
        });
        batteryRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (batteryToggle.isChecked()) {
                    batteryToggle.setChecked(false);
                    goalSettings.removeMetric(ActivityGoals.Metric.BATTERY);
                } else {
                    batteryToggle.setChecked(true);
                    goalSettings.addMetric(ActivityGoals.Metric.BATTERY);
                }
            }
        });
        // Shows loading, hands the edited goals to DeviceSettings, then closes the dialog.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.getInstance().show(BleSliceSettingsHomeActivity.this);
                deviceSettings.saveActivityGoals(goalSettings);
                currentDialog.dismiss();
            }
        });
        // Copies the window's current attributes, widens them to MATCH_PARENT in both directions
        // and applies them once the dialog is shown.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(currentDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        currentDialog.show();
        currentDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Builds a number picker whose indices run from 0 to SCREEN_DURATION_OPTIONS.length - 1, with
     * the option strings as visible labels.
     */
    private void showDurationDialog() {
        dismissDialog();
        currentDialog = new Dialog(this, R.style.DialogTheme);
        currentDialog.setContentView(R.layout.dialog_numpicker);
        currentDialog.setCancelable(true);
        currentDialog.setCanceledOnTouchOutside(true);

        TextView dialogTitle = (TextView) currentDialog.findViewById(R.id.dialog_title_textview);
        TextView cancelLableTextView = (TextView) currentDialog.findViewById(R.id.cancel_text_view);
        NumberPicker numberPicker = (NumberPicker) currentDialog.findViewById(R.id.numpicker);
        TextView unitText = (TextView) currentDialog.findViewById(R.id.unit_textview);
        Button confirmButton = (Button) currentDialog.findViewById(R.id.numpicker_confirm_button);
        Button cancelButton = (Button) currentDialog.findViewById(R.id.cancel_button);
        dialogTitle.setText(getString(R.string.screen_background_duration));
        cancelLableTextView.setText(getString(R.string.cancel));
        unitText.setText(getString(R.string.minute));
        numberPicker.setMinValue(0);
        String[] timeWeeks = DeviceSettings.SCREEN_DURATION_OPTIONS;
        numberPicker.setMaxValue(timeWeeks.length - 1);
        numberPicker.setDisplayedValues(timeWeeks);
        // Picker entries are 5-minute steps starting at 5 minutes
        int value = 0;
        // Minutes map to index minutes / 5 - 1 with integer division, clamped at the last entry:
        // 15 minutes gives 2, 17 also gives 2, and with 6 options 60 minutes gives 11, clamped to
        // 5. Zero minutes keeps index 0.
        if (selectedMinutes != 0) {
            if (((selectedMinutes / 5) - 1) > (timeWeeks.length - 1)) {
                value = timeWeeks.length - 1;
            } else {
                value = (selectedMinutes / 5) - 1;
            }
        }
        numberPicker.setValue(value);

        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                // Inverse of the mapping above: index 2 becomes (2 + 1) * 5 = 15 minutes.
                selectedMinutes = (newValue + 1) * 5;
            }
        });

        // Sends selectedMinutes as it stands; cancel only closes, leaving any scrolled value in
        // selectedMinutes unsent until the next load overwrites it.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.getInstance().show(BleSliceSettingsHomeActivity.this);
                deviceSettings.setScreenDuration(selectedMinutes);
                currentDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });
        currentDialog.show();
    }

    /**
     * Same layout as the goal dialog with flipper child 0 showing three schedule rows; their
     * states are read and changed through DeviceSettings helpers on selectedSchedule, so
     * loadScheduleSettings must run first.
     */
    private void showScheduleDialog() {
        dismissDialog();
        currentDialog = new Dialog(this, R.style.DialogTheme);
        currentDialog.setContentView(R.layout.dialog_goals);
        currentDialog.setCancelable(true);
        currentDialog.setCanceledOnTouchOutside(true);

        ViewFlipper dialogViewFlipper = (ViewFlipper) currentDialog.findViewById(R.id.dialog_view_flipper);
        LinearLayout firstSliceRow = (LinearLayout) currentDialog.findViewById(R.id.first_slice_row);
        LinearLayout secondSliceRow = (LinearLayout) currentDialog.findViewById(R.id.second_slice_row);
        LinearLayout thirdSliceRow = (LinearLayout) currentDialog.findViewById(R.id.third_slice_row);

        dialogViewFlipper.setDisplayedChild(0);

        firstScheduleToggle = (ToggleButton) currentDialog.findViewById(R.id.first_slice_toggle);
        secondScheduleToggle = (ToggleButton) currentDialog.findViewById(R.id.second_slice_toggle);
        thirdScheduleToggle = (ToggleButton) currentDialog.findViewById(R.id.third_slice_toggle);

        firstScheduleToggle.setChecked(deviceSettings.isFirstScheduleEnabled(selectedSchedule));
        secondScheduleToggle.setChecked(deviceSettings.isSecondScheduleEnabled(selectedSchedule));
        thirdScheduleToggle.setChecked(deviceSettings.isThirdScheduleEnabled(selectedSchedule));

        Button confirmButton = (Button) currentDialog.findViewById(R.id.confirm_button);

        // Each row flips its toggle and enables or disables that slot on selectedSchedule; the
        // change is only sent when confirm calls saveSchedule.
        firstSliceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstScheduleToggle.isChecked()) {
                    firstScheduleToggle.setChecked(false);
                    deviceSettings.disableFirstSchedule(selectedSchedule);
                } else {
                    firstScheduleToggle.setChecked(true);
                    deviceSettings.enableFirstSchedule(selectedSchedule);
                }
            }
        });
        secondSliceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondScheduleToggle.isChecked()) {
                    secondScheduleToggle.setChecked(false);
                    deviceSettings.disableSecondSchedule(selectedSchedule);
                } else {
                    secondScheduleToggle.setChecked(true);
                    deviceSettings.enableSecondSchedule(selectedSchedule);
                }
            }
        });
        thirdSliceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdScheduleToggle.isChecked()) {
                    thirdScheduleToggle.setChecked(false);
                    deviceSettings.disableThirdSchedule(selectedSchedule);
                } else {
                    thirdScheduleToggle.setChecked(true);
                    deviceSettings.enableThirdSchedule(selectedSchedule);
                }
            }
        });
        // Shows loading, saves the edited schedule through DeviceSettings, then closes the dialog.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.getInstance().show(BleSliceSettingsHomeActivity.this);
                deviceSettings.saveSchedule(selectedSchedule);
                currentDialog.dismiss();
            }
        });
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(currentDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        currentDialog.show();
        currentDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Order matters: views are bound before the name is shown and before attachView registers this
     * activity, so any callback after attaching finds its views in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_home);
        bindViews();
        refreshDeviceName();
        deviceSettings.attachView(this, UserPreferences.getInstance(this).getDeviceName(),
                UserPreferences.getInstance(this).getDeviceAddress());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Releases the view registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        this.deviceSettings.detachView();
    }

    /**
     * Null names are ignored; the null checks on the labels let it run safely before bindViews has
     * filled them.
     */
    public void setDeviceName(String deviceName) {
        if (deviceName != null) {
            if (headerLabel2 != null) {
                headerLabel2.setText(deviceName);
            }
            if (summaryLabel != null) {
                summaryLabel.setText(deviceName);
            }
        }
    }

    @Override
    public void showPrimaryInfo(String name) {
        if (primaryInfoLabel != null && name != null) {
            primaryInfoLabel.setText(name);
        }
    }

    @Override
    public void showSecondaryInfo(String address) {
        if (secondaryInfoLabel != null && address != null) {
            secondaryInfoLabel.setText(address);
        }
    }

    /**
     * Inverted flag: disabled true unchecks the toggle, false checks it.
     */
    @Override
    public void showDoNotDisturbDisabled(boolean disabled) {
        if (doNotDisturbToggle != null) {
            doNotDisturbToggle.setChecked(!disabled);
        }
    }

    @Override
    public void showTertiaryInfo(String info) {
        if (tertiaryInfoLabel != null && info != null) {
            tertiaryInfoLabel.setText(info);
        }
    }

    /**
     * Closes the shared loading dialog opened before each write.
     */
    @Override
    public void hideLoading() {
        LoadingDialog.getInstance().dismiss();
    }

    /**
     * Shows the value followed by a space and the localized minute string, e.g. 15 becomes "15 "
     * plus that string.
     */
    @Override
    public void showScreenDuration(int minutes) {
        if (unitValueLabel != null) {
            unitValueLabel.setText(minutes + " " + getString(R.string.minute));
        }
    }

    /**
     * Has no effect on this screen.
     */
    @Override
    public void showExtraInfo(String info) {

    }

    /**
     * Up to 40 checks low, 41 to 70 medium, above 70 high; e.g. 55 checks medium and 100 checks
     * high.
     */
    @Override
    public void showVibrationLevel(int level) {
        if (level <= 40) {
            if (lowIntensityButton != null) {
                lowIntensityButton.setChecked(true);
            }
        } else if (level <= 70) {
            if (mediumIntensityButton != null) {
                mediumIntensityButton.setChecked(true);
            }
        } else {
            if (highIntensityButton != null) {
                highIntensityButton.setChecked(true);
            }
        }
    }

    /**
     * Has no effect on this screen.
     */
    @Override
    public void showDeviceStatus(String status) {

    }

    /**
     * wristSide must not be null, since switching on a null enum throws NullPointerException;
     * checking a hand button here runs its listener, whose guard decides whether a write is sent.
     */
    @Override
    public void showWristSide(WristSide wristSide) {
        switch (wristSide) {
            case HAND_LEFT:
                if (leftHandButton != null) {
                    leftHandButton.setChecked(true);
                }
                return;
            case HAND_RIGHT:
                if (rightHandButton != null) {
                    rightHandButton.setChecked(true);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Marks the result RESULT_FIRST_USER so the launching screen can tell a setting changed;
     * nothing here resets it.
     */
    @Override
    public void onSettingsChanged() {
        setResult(Activity.RESULT_FIRST_USER);
    }

    @Override
    public void showHandsUp(boolean enabled) {
        if (handsUpToggle != null) {
            handsUpToggle.setChecked(enabled);
        }
    }

    @Override
    public void showWearDetect(boolean enabled) {
        if (wearDetectToggle != null) {
            wearDetectToggle.setChecked(enabled);
        }
    }

    /**
     * Finishes only when the launching intent carries this extra set to true; otherwise the screen
     * stays open after a setting is done.
     */
    @Override
    public void onSettingDone() {
        if (getIntent().hasExtra("KEY_AUTO_FINISH_AFTER_SETTING_DONE")
                && getIntent().getBooleanExtra("KEY_AUTO_FINISH_AFTER_SETTING_DONE", false)) {
            finish();
        }
    }

    /**
     * Mirrors the device's screen-wake state onto the toggle, once the toggle has been bound.
     */
    @Override
    public void showScreenWake(boolean enabled) {
        if (screenWakeToggle != null) {
            screenWakeToggle.setChecked(enabled);
        }
    }
}
