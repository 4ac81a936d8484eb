/*
 * At most one GATT link is kept. Each connect closes the previous link, reports 1, then opens the
 * new one, whose callback reports 2 or 0. Every report is posted to the activity's UI thread, so
 * changeState runs there whatever thread the callback comes on.
 */
package com.peltevo.joiisports;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;

/**
 * BleActivity's trial link to the chosen sensor: it reports connecting (1), connected (2) and idle
 * (0) through BleActivity.changeState on the UI thread.
 */
public class BluetoothConnector {
	private final BleActivity activity;
	private BluetoothGatt gatt;

	public BluetoothConnector(BleActivity activity) {
		this.activity = activity;
	}

	public void connectBleDevice(BluetoothDevice device, String name, boolean autoConnect,
			boolean notify, boolean read, int bondState) {
		// Closing the old link first means a new device replaces the previous one rather than
		// adding a second connection.
		disconnect();
		report(1);
		gatt = device.connectGatt(activity, autoConnect, new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					report(2);
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					report(0);
				}
			}
		});
	}

	public void disconnect() {
		if (gatt != null) {
			gatt.disconnect();
			// close releases the handle after disconnect; gatt is nulled so a second disconnect
			// does nothing.
			gatt.close();
			gatt = null;
		}
	}

	private void report(final int state) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.changeState(state);
			}
		});
	}
}
