/*
 * The devices the gym check-in (GymSelect50Fragment) pairs: the heart-rate
 * device, kept as the strap BleDeviceManagerService connects (UserPreferences deviceAddress and
 * deviceName), and the home bike, the bike a gym workout last started on.
 */
package com.peltevo.joiisports.manager;

import android.content.Context;

import com.peltevo.joiisports.pojo.BleDeviceInfo;
import com.peltevo.joiisports.util.UserPreferences;

public class PairedDeviceManager {

    /** The paired heart-rate device, or null when none is paired. */
    public BleDeviceInfo getPairedHeartRateDevice(Context context) {
        com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo saved = UserPreferences.getInstance(context).getSavedDeviceInfo();
        return saved == null || saved.getDeviceAddress().isEmpty() ? null
                : new BleDeviceInfo(saved.getDeviceName(), saved.getDeviceAddress(), 0);
    }

    public void savePairedHeartRateDevice(Context context, BleDeviceInfo device) {
        UserPreferences.getInstance(context).setPairedDeviceAddress(device.getDeviceAddress());
        UserPreferences.getInstance(context).setPairedDeviceName(device.getDeviceName());
    }

    public void clearPairedHeartRateDevice(Context context) {
        UserPreferences.getInstance(context).clearPairedDeviceAddress();
        UserPreferences.getInstance(context).clearPairedDeviceName();
    }

    /** The home bike, or null before a workout has started on one. */
    public BleDeviceInfo getPairedHomeBike(Context context) {
        com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo bike = UserPreferences.getInstance(context).getSpinningBikeDeviceInfo();
        return bike == null ? null : new BleDeviceInfo(bike.getDeviceName(), bike.getDeviceAddress(), bike.getDeviceRssi());
    }
}
