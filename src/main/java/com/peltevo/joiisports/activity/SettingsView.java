/*
 * The Mio band settings screen (BleMioSettingsHomeActivity) as its controller, ble.DeviceTypeHelper,
 * shows the band's settings on it.
 */
package com.peltevo.joiisports.activity;

public interface SettingsView {
    void setCityName(String name);

    void setWorkoutLockState(int state);

    void setTitleAndCity(String value);

    void setArmSelection(int selectionIndex);

    void setRhythmToggle(boolean enable);

    void setPercentText(int value);

    void setZoneTexts(int zoneType, int zoneValue, int rateValue);

    void setVibrateToggle(boolean enable);

    void setAlphaState(int state);

    void setAudioToggle(boolean enable);

    void setLedCycleSelection(int selectionIndex);
}
