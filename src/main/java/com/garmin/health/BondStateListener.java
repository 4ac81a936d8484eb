/*
 * Told of a Bluetooth device's bond changes by BluetoothBondingBroadcastReceiver:
 * onDeviceBonded once bonded, onBondStateChanged with the raw state while bonding or unbonded.
 */
package com.garmin.health;

import android.bluetooth.BluetoothDevice;

public interface BondStateListener {
    void onBondStateChanged(BluetoothDevice device, int bondState);

    void onDeviceBonded(BluetoothDevice device);
}
