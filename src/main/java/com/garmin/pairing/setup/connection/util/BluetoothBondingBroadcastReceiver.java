/*
 * Relays Android bond-state broadcasts for Bluetooth devices to a BondStateListener, with
 * completed bonds kept apart from all other state changes. A caller registers with a Context
 * before bonding starts and unregisters when it is done. The registered flag makes repeat calls to
 * either method do nothing. Both calls use the application context, so the receiver is added to
 * and removed from the same context.
 */
package com.garmin.pairing.setup.connection.util;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garmin.health.BondStateListener;

public class BluetoothBondingBroadcastReceiver extends BroadcastReceiver {
    private BondStateListener listener;
    public boolean registered;

    public BluetoothBondingBroadcastReceiver(BondStateListener listener) {
        this.listener = listener;
    }

    public Intent register(Context context) {
        try {
            IntentFilter filter = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
            // Returns the value of registerReceiver on the first call; when the flag is already
            // set it returns null and does not register again.
            return !this.registered ? context.getApplicationContext().registerReceiver(this, filter) : null;
        } finally {
            this.registered = true;
        }
    }

    /**
     * The flag is cleared only after unregisterReceiver returns normally; any Throwable is
     * swallowed.
     */
    public void unregister(Context context) {
        try {
            if (this.registered) {
                context.getApplicationContext().unregisterReceiver(this);
                this.registered = false;
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        // Broadcasts that carry no device extra, and receivers built with a null listener, are
        // ignored.
        if (device == null || this.listener == null) {
            return;
        }
        try {
            int bondState = device.getBondState();
            // 10 = BOND_NONE, 11 = BOND_BONDING, 12 = BOND_BONDED
            switch (bondState) {
                // Bonding and unbonded states share one callback, and the callback receives the
                // raw state so the listener can tell them apart.
                case 10:
                case 11:
                    this.listener.onBondStateChanged(device, bondState);
                    return;
                case 12:
                    this.listener.onDeviceBonded(device);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }
}
