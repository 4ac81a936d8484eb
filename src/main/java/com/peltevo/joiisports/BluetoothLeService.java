/*
 * A bound service: a screen binds, gets this instance through LocalBinder, calls initialize and
 * then connect with a device address. The GATT callback turns link changes and heart-rate
 * notifications into app-wide broadcasts. The only handle lives in the static
 * Public_function.bluetoothGatt, so a new connect replaces it, and close, which also runs on
 * unbind, releases it for every screen.
 */
package com.peltevo.joiisports;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

/**
 * The old version's GATT link to a heart-rate sensor. It keeps the connection in
 * Public_function.bluetoothGatt, broadcasts the link's changes under the actions SportActivity
 * listens to, and puts each Heart Rate Measurement (2A37) in Public_function.bt_heart_rate.
 */
public class BluetoothLeService extends Service {
	private static final String TAG = "BluetoothLeService";
	public static final String ACTION_GATT_CONNECTED = "com.peltevo.joiisports.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.peltevo.joiisports.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.peltevo.joiisports.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.peltevo.joiisports.ACTION_DATA_AVAILABLE";
	public static final String EXTRA_DATA = "com.peltevo.joiisports.EXTRA_DATA";
	/**
	 * The 16-bit 2A37 placed in the Bluetooth base UUID.
	 */
	private static final UUID HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

	private final IBinder binder = new LocalBinder();
	private BluetoothAdapter bluetoothAdapter;

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Unbinding closes the shared GATT handle, so a screen that still expects the link loses
		// it as well.
		close();
		return super.onUnbind(intent);
	}

	/** False when the device has no Bluetooth adapter. */
	public boolean initialize() {
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// No BluetoothManager means no adapter, and initialize returns false.
		bluetoothAdapter = manager == null ? null : manager.getAdapter();
		return bluetoothAdapter != null;
	}

	public boolean connect(String address) {
		// connect refuses before initialize has found an adapter, and for a null or empty address.
		if (bluetoothAdapter == null || address == null || address.equals("")) {
			return false;
		}
		// Any earlier handle is closed first, so only one connection is ever held in the shared
		// field.
		close();
		// getRemoteDevice throws IllegalArgumentException for a malformed address, so the address
		// must be a valid MAC string.
		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		Public_function.bluetoothGatt = device.connectGatt(this, false, gattCallback);
		// True only means the attempt started; the outcome arrives later as ACTION_GATT_CONNECTED
		// or ACTION_GATT_DISCONNECTED.
		return Public_function.bluetoothGatt != null;
	}

	public void close() {
		if (Public_function.bluetoothGatt != null) {
			Public_function.bluetoothGatt.close();
			Public_function.bluetoothGatt = null;
		}
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcast(new Intent(ACTION_GATT_CONNECTED));
				// Service discovery starts as soon as the link is up; its result comes back in
				// onServicesDiscovered.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Intent intent = new Intent(ACTION_GATT_DISCONNECTED);
				// bluetoothAdapter is non-null here, because connect refuses to start a connection
				// without it.
				intent.putExtra(BluetoothAdapter.EXTRA_STATE, bluetoothAdapter.getState());
				broadcast(intent);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery broadcasts nothing, so listeners never hear of it.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			if (HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
				// Bit 0 of the flags tells whether the rate is one byte or two.
				int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
				// Example: flags 0x00 and bytes 00 48 read one byte at offset 1, giving 72; flags
				// 0x01 and bytes 01 48 01 read two bytes little-endian, giving 0x0148, which is
				// 328.
				int format = (flags & 0x01) != 0 ? BluetoothGattCharacteristic.FORMAT_UINT16
						: BluetoothGattCharacteristic.FORMAT_UINT8;
				int heartRate = characteristic.getIntValue(format, 1);
				// The rate is stored in the shared static as well as broadcast as a string in
				// EXTRA_DATA, so code that polls the static and receivers both see it.
				Public_function.bt_heart_rate = heartRate;
				Log.d(TAG, "heart rate " + heartRate);
				Intent intent = new Intent(ACTION_DATA_AVAILABLE);
				intent.putExtra(EXTRA_DATA, String.valueOf(heartRate));
				broadcast(intent);
			}
		}
	};

	private void broadcast(Intent intent) {
		// sendBroadcast reaches every receiver registered for the action, not only this app's
		// screens.
		sendBroadcast(intent);
	}
}
