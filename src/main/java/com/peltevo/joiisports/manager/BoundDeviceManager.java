/*
 * The heart-rate device the user has bound (BleConnect30Activity binds it, StartExerciseFragment
 * reads it): kept as the strap the device service connects, UserPreferences' deviceAddress and
 * deviceName.
 */
package com.peltevo.joiisports.manager;

import android.content.Context;

import com.peltevo.joiisports.pojo.BleDeviceInfo;
import com.peltevo.joiisports.util.UserPreferences;

public class BoundDeviceManager {

    // the exercise screen asks the one manager for the bound strap's info
    private static final BoundDeviceManager instance = new BoundDeviceManager();

    public static BoundDeviceManager getInstance() {
        return instance;
    }

    public BleDeviceInfo getDeviceInfo(Context context) {
        return getBoundDevice(context);
    }

    /** The bound device, or null when none is bound. */
    public BleDeviceInfo getBoundDevice(Context context) {
        com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo saved = UserPreferences.getInstance(context).getSavedDeviceInfo();
        return saved == null || saved.getDeviceAddress().isEmpty() ? null
                : new BleDeviceInfo(saved.getDeviceName(), saved.getDeviceAddress(), 0);
    }

    public void saveBoundDevice(Context context, BleDeviceInfo device) {
        UserPreferences.getInstance(context).setDeviceAddress(device.getDeviceAddress());
        UserPreferences.getInstance(context).setDeviceName(device.getDeviceName());
    }

    public void unbind(Context context) {
        UserPreferences.getInstance(context).clearDeviceInfo();
    }
}
