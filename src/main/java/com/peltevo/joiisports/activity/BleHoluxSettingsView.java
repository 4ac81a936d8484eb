/*
 * The Holux band settings screen (BleHoluxSettingsHomeActivity) as its controller,
 * ble.DeviceConnectionHelper, shows the band's state on it.
 */
package com.peltevo.joiisports.activity;

import bleconfig.SedentaryReminderInterval;

/**
 * Every method here is a void push from the controller to the screen, so the screen reports
 * nothing back to the controller through this interface.
 */
public interface BleHoluxSettingsView {
    void showFirmwareVersion(String version);

    void showSerialNumber(String number);

    void showDeviceName(String name);

    void showDeviceModel(String model);

    void onDismissDialog();

    void setSyncLayoutVisible(boolean isFunctionSupported);

    void setRaiseToWakeChecked(boolean isChecked);

    void showReminderInterval(int interval);

    void setCallNotifyChecked(boolean isChecked);

    void setTargetHrZone(int pos);

    void setHrZoneVibrationChecked(boolean isChecked);

    void setLedAlwaysOnChecked(boolean isChecked);

    void showInactivityInterval(int interval);

    /**
     * The sedentary reminder arrives as a bleconfig.SedentaryReminderInterval value, whereas
     * showReminderInterval and showInactivityInterval take plain ints.
     */
    void setSedentaryReminder(SedentaryReminderInterval interval);

    void setMessageNotifyChecked(boolean isChecked);
}
