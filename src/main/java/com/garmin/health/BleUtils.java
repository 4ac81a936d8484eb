/*
 * Bluetooth helpers of the SDK's BLE connections: the device's adapter and the logger name of one
 * connection.
 */
package com.garmin.health;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public final class BleUtils {
    private BleUtils() {}

    /** The Bluetooth adapter, or null when the device has none. */
    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /** Logger name of one connection: its kind, the instance and the device address. */
    public static String getLoggerName(String kind, Object instance, String macAddress) {
        return kind + "@" + Integer.toHexString(System.identityHashCode(instance)) + "#" + macAddress;
    }
}
