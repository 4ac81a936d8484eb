/*
 * The Slice band settings screen (BleSliceSettingsHomeActivity) as its controller,
 * ble.DeviceSettings, shows the band's settings and the end of each write on it.
 */
package com.peltevo.joiisports.activity;

import model.WristSide;

public interface BleSliceSettingsView {
    void showPrimaryInfo(String name);

    void showSecondaryInfo(String address);

    void showDoNotDisturbDisabled(boolean disabled);

    void showTertiaryInfo(String info);

    void hideLoading();

    void showScreenDuration(int minutes);

    void showExtraInfo(String info);

    void showVibrationLevel(int level);

    void showDeviceStatus(String status);

    void showWristSide(WristSide wristSide);

    void onSettingsChanged();

    void showHandsUp(boolean enabled);

    void showWearDetect(boolean enabled);

    void onSettingDone();

    void showScreenWake(boolean enabled);
}
