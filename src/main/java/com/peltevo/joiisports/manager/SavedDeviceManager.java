/*
 * The spinning bike the user chose on BleConnectSpinningBikeActivity, kept as the bike the
 * exercise screen rides with (UserPreferences' spinningBikeDeviceInfo, which
 * BleConnectionManager.getBoundDevice reads).
 */
package com.peltevo.joiisports.manager;

import android.content.Context;

import com.peltevo.joiisports.pojo.BleDeviceInfo;
import com.peltevo.joiisports.util.UserPreferences;

public class SavedDeviceManager {

    /** The saved bike, or null when none is saved. */
    public BleDeviceInfo getSavedDevice(Context context) {
        com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo bike = UserPreferences.getInstance(context).getSpinningBikeDeviceInfo();
        return bike == null ? null : new BleDeviceInfo(bike.getDeviceName(), bike.getDeviceAddress(), bike.getDeviceRssi());
    }

    public void saveDevice(Context context, BleDeviceInfo device) {
        UserPreferences.getInstance(context).setSpinningBikeDeviceInfo(new com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo(
                device.getDeviceName(), device.getDeviceAddress(), device.getDeviceRssi()));
    }

    public void clearDevice(Context context) {
        UserPreferences.getInstance(context).clearSpinningBikeDeviceInfo();
    }
}
