/*
 * Which heart-rate devices send motion (G-sensor) words in place of RR intervals, for
 * BleDeviceManagerService's notification parser (part ble). The tree names no such device: its
 * device lists (BleDeviceInfo's names, the TonicFitness library) hold none, so every id reads as
 * a standard strap.
 */
package ble;

import android.app.Activity;
import android.content.Intent;

public class DeviceConnectionHelper {
    public static boolean isGSensorDevice(String id) {
        return false;
    }

    // part devices-hr: the Holux band family, as the heart-rate device screen asks it (the tree
    // names no device of it either); launch opens its settings screen, BleHoluxSettingsHomeActivity
    private static final DeviceConnectionHelper INSTANCE = new DeviceConnectionHelper();

    public static DeviceConnectionHelper getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportedDevice(String deviceName) {
        return false;
    }

    public static boolean isBoundDevice(String deviceName) {
        return isSupportedDevice(deviceName);
    }

    public void launch(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.peltevo.joiisports.activity.BleHoluxSettingsHomeActivity"));
    }

    // part hn-watch2: the sleep screen's stage rows
    /** A band whose nights have only awake, light and deep stages (no REM); the tree names none either. */
    public static boolean isBasicSleepDevice(String deviceName) {
        return false;
    }
}
