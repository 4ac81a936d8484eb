/*
 * The Slice band family's settings, as the heart-rate device screen (BleConnect30Activity and its
 * ConnectRouteRunnable) asks them: whether a device name is one of its bands, whether it must be
 * paired (bonded) before it connects, whether it reconnects by itself, and the opening of the
 * band's settings screen (BleSliceSettingsHomeActivity). The tree names no device of this family
 * (its protocol is not in the tree), so no name matches.
 */
package ble;

import android.app.Activity;
import android.content.Intent;

public class DeviceSettings {
    private static final DeviceSettings INSTANCE = new DeviceSettings();

    public static DeviceSettings getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportedDevice(String deviceName) {
        return false;
    }

    public static boolean requiresPairing(String deviceName) {
        return isSupportedDevice(deviceName);
    }

    public static boolean isAutoConnectDevice(String deviceName) {
        return isSupportedDevice(deviceName);
    }

    /** Opens the band's settings screen (named: it is out of the build with the band's protocol); firstVisit as the caller passes it. */
    public void launch(Activity activity, boolean firstVisit) {
        activity.startActivity(new Intent().setClassName(activity, "com.peltevo.joiisports.activity.BleSliceSettingsHomeActivity")
                .putExtra("KEY_IS_FIRST_ENTER", firstVisit));
    }

    // part main-screen
    /** Drops the phone's pairing (bond) with the device at that address, as the gym page's unpair asks. */
    public void unpairDevice(Activity activity, String address, String name) {
        android.bluetooth.BluetoothManager manager = activity.getSystemService(android.bluetooth.BluetoothManager.class);
        if (manager == null || manager.getAdapter() == null || address == null) return;
        android.bluetooth.BluetoothDevice device = manager.getAdapter().getRemoteDevice(address);
        try {
            device.getClass().getMethod("removeBond").invoke(device);
        } catch (ReflectiveOperationException e) {
            android.util.Log.w("DeviceSettings", "unpair " + name + ": " + e);
        }
    }
}
