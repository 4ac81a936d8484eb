/*
 * Android bound service that runs Bluetooth LE work for a fitness app. It scans for heart-rate
 * straps, connects to one by address through a raw GATT client, decodes heart-rate, RR-interval
 * and motion readings, and forwards them to the listener a client registers. A second path hands
 * cycling-trainer scanning, connection and data to BleConnectionManager, relaying its callbacks
 * through wrappers that read the current listener fields at call time. It also fronts
 * GymSystemActionManager for gym-server login, socket and upload calls, and builds the foreground
 * notifications. Clients bind, take the instance from BleBinder, call initBleManager or
 * initGymSystemManager before the methods that use those managers, then set listeners before
 * scanning or connecting.
 */
package com.peltevo.joiisports.services;

import ble.BleConnectionManager;
import ble.DeviceConnectionHelper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;

import callback.BleConnectionCallback;
import callback.HeartRateListener;
import callback.ScanListener;

import com.google.gson.Gson;
import com.peltevo.gymsystem.listener.ClassInfoListener;
import com.peltevo.gymsystem.listener.JoiiFitUserInClassListener;
import com.peltevo.gymsystem.listener.RealTimeInfoFromServerListener;
import com.peltevo.gymsystem.listener.SocketConnectionListener;
import com.peltevo.gymsystem.listener.UserInfoForGymListener;
import com.peltevo.gymsystem.listener.UserLoginListener;
import com.peltevo.gymsystem.listener.UserLogoutListener;
import com.peltevo.gymsystem.manager.GymSystemActionManager;
import com.peltevo.gymsystem.pojo.HeartRateBroadcastInfo;
import com.peltevo.gymsystem.pojo.SocketConnectAndLoginInfo;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceConnectionStateListener;
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceScanListener;
import com.peltevo.tonicfitnessblelibrary.listener.CyclingInfoListener;
import com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo;
import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode;

import session.ConnectionSession;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BleDeviceManagerService extends Service {
    /**
     * Added as a category to the stop intent in stopBleService.
     */
    public static String serviceTag = BleDeviceManagerService.class.getSimpleName();
    /**
     * Set true once a GATT link reports connected. Cleared when any scan starts. The connection
     * monitor counts only while it is true, and a scan's timed stop is skipped while it is true. A
     * disconnect callback does not clear it, so the monitor keeps counting after a link drops.
     */
    public boolean connecting = false;
    private boolean pairingInProgress = false;
    private boolean dataReceived = false;
    private boolean bound = false;
    /**
     * The binder is built during field initialisation, and its constructor sets bound, so bound is
     * already true once the service object exists, before any client binds. disconnectBle clears
     * it on one of its branches.
     */
    private IBinder binder = new BleBinder();
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private BluetoothManager bluetoothManager;
    private String deviceAddress;
    private String userId;
    private BluetoothGattCharacteristic heartRateCharacteristic;
    private HeartRateListener heartRateListener;
    private BleDeviceConnectionStateListener connectionStateListener;
    /**
     * Read when BleConnectionManager reports a connection: when true, the current
     * cyclingInfoListener is attached and data streaming starts.
     */
    private boolean autoConnect;
    private GymSystemActionManager gymActionManager;
    private BleDeviceScanListener bleScanListener;
    private ArrayList foundDevices = new ArrayList();
    private Handler mainHandler = new Handler();
    private Gson gson = new Gson();
    /**
     * Cached copy of the socket login info, filled lazily from UserPreferences by getLoginInfo and
     * dropped by clearLoginInfo.
     */
    private SocketConnectAndLoginInfo loginInfo;
    private BleConnectionManager bleConnectionManager;
    private BleDeviceInfo deviceInfo;
    private ScanCallback scanCallback;
    /**
     * Static, so it outlives the instance. It is set only by stopBleService and tells onDestroy to
     * close the GATT links. Nothing shown clears it again.
     */
    private static boolean serviceStopping = false;
    /**
     * Static connection code written by the BleConnectionManager relay in connectDevice: 0 after
     * disconnect, error or initBleManager, 1 while connecting, 2 once connected.
     */
    public static int connectionState = 0;
    /**
     * Built on the first showNotification call and reused afterwards, so later calls only swap its
     * title and text.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Fixed object registered with BleConnectionManager. Each callback reads cyclingInfoListener
     * at call time, so setCyclingInfoListener can replace or null the receiver without registering
     * again; a null listener drops the value.
     */
    private CyclingInfoListener cyclingInfoForwarder = new CyclingInfoListener() {
        @Override
        public void receiveWriteZeroReturnFirmwareVersion(float firmwareVersion) {
            if (cyclingInfoListener != null) {
                cyclingInfoListener.receiveWriteZeroReturnFirmwareVersion(firmwareVersion);
            }
        }

        @Override
        public void receiveSpeedInKmPH(float speedInKmPH) {
            if (cyclingInfoListener != null) {
                cyclingInfoListener.receiveSpeedInKmPH(speedInKmPH);
            }
        }

        @Override
        public void receiveCadenceInRPM(int cadenceInRPM) {
            if (cyclingInfoListener != null) {
                cyclingInfoListener.receiveCadenceInRPM(cadenceInRPM);
            }
        }

        @Override
        public void receiveDistanceInKm(float distanceInKm) {
            if (cyclingInfoListener != null) {
                cyclingInfoListener.receiveDistanceInKm(distanceInKm);
            }
        }

        @Override
        public void receiveResistance(int resistance) {
            if (cyclingInfoListener != null) {
                cyclingInfoListener.receiveResistance(resistance);
            }
        }

        @Override
        public void receivePower(float power) {
            if (cyclingInfoListener != null) {
                cyclingInfoListener.receivePower(power);
            }
        }

        @Override
        public void receiveMaxPower(float power) {
            if (cyclingInfoListener != null) {
                cyclingInfoListener.receiveMaxPower(power);
            }
        }

        @Override
        public void receiveAvgPower(float avgPower) {
            if (cyclingInfoListener != null) {
                cyclingInfoListener.receiveAvgPower(avgPower);
            }
        }

        @Override
        public void receiveTotalWork(float total) {
            if (cyclingInfoListener != null) {
                cyclingInfoListener.receiveTotalWork(total);

            }
        }

        @Override
        public void receiveCalories(int calories) {
            if (cyclingInfoListener != null) {
                cyclingInfoListener.receiveCalories(calories);

            }
        }

        @Override
        public void receiveError(TonicFitnessErrorCode error) {
            if (cyclingInfoListener != null) {
                cyclingInfoListener.receiveError(error);

            }
        }
    };
    /**
     * Drives the raw GATT heart-rate link opened by connectToDevice. Android delivers these
     * callbacks on a binder thread, so listener calls made here run off the main thread.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                // A connected state carrying status 133 is reported as a connection error with
                // code 0. Service discovery is not started in that case.
                if (status == 133) {
                    if (null != connectionListener) {
                        connectionListener.onDeviceConnectionError(0);
                    }
                } else {
                    if (connectionListener != null) {
                        connectionListener.onDeviceConnecting();
                    }
                    connecting = true;
                    // Discovery runs on the bluetoothGatt field, the link most recently opened by
                    // connectToDevice, not on the gatt argument. Its result arrives in
                    // onServicesDiscovered.
                    bluetoothGatt.discoverServices();
                }
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                // Only notifies the listener. connecting stays true, so the monitor goes on
                // counting silent seconds and eventually reconnects.
                if (connectionListener != null) {
                    connectionListener.onDeviceDisconnected();
                }
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

            UUID desUuid = descriptor.getUuid();
            // A successful write to the client-configuration descriptor means notifications are
            // on, and the link is reported as connected. An insufficient-authentication status is
            // ignored. Any other result, including a successful write to a different descriptor,
            // is reported as a reconnect.
            if (status == BluetoothGatt.GATT_SUCCESS && notificationDescriptorUuid.equals(desUuid)) {
                if (connectionListener != null) {
                    connectionListener.onDeviceConnected();
                }
            } else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                return;
            } else if (connectionListener != null) {
                connectionListener.onDeviceReConnected();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The status argument is not checked. The link counts as usable only if it has the
            // standard Heart Rate service and its Heart Rate Measurement characteristic; either
            // missing gives error code 0. On success the characteristic is cached for
            // enableHeartRateNotification, which a client calls after onServiceDiscovered.
            BluetoothGattService gattService = gatt.getService(heartRateServiceUuid);
            if (gattService == null) {
                if (connectionListener != null) {
                    connectionListener.onDeviceConnectionError(0);
                }
            } else {
                heartRateCharacteristic = gattService.getCharacteristic(heartRateMeasurementUuid);
                if (heartRateCharacteristic == null) {
                    if (connectionListener != null) {
                        connectionListener.onDeviceConnectionError(0);
                    }
                } else {
                    if (connectionListener != null) {
                        connectionListener.onServiceDiscovered();
                    }
                }
            }

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // A successful, non-empty read of the Serial Number String characteristic also
            // switches on heart-rate notifications, when the measurement characteristic supports
            // notify. The lookup goes through the bluetoothGatt field and does not null-check the
            // service.
            if (status == BluetoothGatt.GATT_SUCCESS && serialNumberUuid.equals(characteristic.getUuid())
                    && characteristic.getValue() != null) {
                BluetoothGattService gattService = bluetoothGatt.getService(heartRateServiceUuid);
                heartRateCharacteristic = gattService.getCharacteristic(heartRateMeasurementUuid);
                if ((heartRateCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY)
                        == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
                    setNotificationEnabled(heartRateCharacteristic, true);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Set on every incoming notification and cleared only by resetFlags.
            dataReceived = true;
            if (heartRateMeasurementUuid.equals(characteristic.getUuid())) {
                int startOffset = 0;
                // flag is the measurement's first byte, and the bit tests below decide the layout
                // read from the value. Bit 0x01 picks a 16-bit heart rate, otherwise 8-bit. Either
                // way it is read at offset 1, just after the first byte.
                int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);

                int format = -1;
                int energy = -1;

                startOffset += 1;
                if ((flag & 0x01) != 0) {
                    format = BluetoothGattCharacteristic.FORMAT_UINT16;
                } else {
                    format = BluetoothGattCharacteristic.FORMAT_UINT8;
                }

                final int heartRate = characteristic.getIntValue(format, startOffset);
                // The offset moves past the heart-rate field: to 3 for a 16-bit value, to 2 for an
                // 8-bit one.
                startOffset += format == BluetoothGattCharacteristic.FORMAT_UINT16 ? 2 : 1;

                // When bit 0x08 is set, a 16-bit energy value is read and skipped, so any RR
                // intervals are read from after it.
                if ((flag & 0x08) != 0) {
                    energy = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, startOffset);
                    startOffset += 2;
                }

                byte[] data = characteristic.getValue();

                // Cached after the first lookup. connectToAddress refreshes it. It selects the
                // G-sensor layout below.
                if (userId == null) {
                    userId = String.valueOf(UserPreferences.getInstance(BleDeviceManagerService.this).getUserId());
                }
                // RR interval in 1/1024 s units
                int rri = 0;
                // G-sensor devices carry motion data instead of RR intervals, so RRI is always
                // estimated from heart rate here and is not range-checked.
                if (DeviceConnectionHelper.isGSensorDevice(userId)) {
                    if (heartRate > 0) {
                        // RRI is in 1/1024 s units, so at 75 bpm it is 61440 / 75 = 819. A heart
                        // rate of 0 leaves it at 0.
                        rri = 60 * 1024 / heartRate;
                    }
                    if (data.length >= 8) {
                        // Needs at least 8 bytes, since copyBytes does no bounds check. Each axis
                        // is a signed little-endian 16-bit value scaled by 16384. Bytes 0x00 0x40
                        // give 16384, which is 1.0; 0x00 0xC0 gives -1.0. Z comes from offset 2, X
                        // from 4 and Y from 6, and they are passed in x, z, y order.
                        float zRef = (float) (bytesToLong(copyBytes(data, 2, 2)) / 16384.0);
                        float xRef = (float) (bytesToLong(copyBytes(data, 4, 2)) / 16384.0);
                        float yRef = (float) (bytesToLong(copyBytes(data, 6, 2)) / 16384.0);
                        if (heartRateListener != null) {
                            heartRateListener.onGSensorReceived(xRef, zRef, yRef);
                        }
                    }
                } else {
                    // When bit 0x10 is set, every remaining 16-bit word is treated as an RR
                    // interval and they are averaged. With no words left, the estimate from heart
                    // rate is kept.
                    if ((flag & 0x10) != 0) {
                        if (heartRate > 0) {
                            rri = 60 * 1024 / heartRate;
                        }
                        int energeResult = rri;
                        int validCount = 0;
                        // For example, an 8-byte value with an 8-bit heart rate and no energy
                        // field leaves startOffset 2, giving (8 - 2) / 2 = 3 intervals. A trailing
                        // odd byte is ignored.
                        int calculate = (data.length - startOffset) / 2;
                        if (calculate > 0) {
                            rri = 0;
                            for (int i = 0; i < calculate; i++) {
                                rri += characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, startOffset);
                                startOffset += 2;
                                validCount++;
                            }
                        } else {
                            rri = energeResult;
                        }
                        if (validCount != 0) {
                            // Three intervals of 800, 820 and 840 sum to 2460 and average to 820.
                            // Integer division drops any remainder.
                            rri = rri / validCount;
                        }
                    } else {
                        if (heartRate > 0) {
                            rri = 60 * 1024 / heartRate;
                        }
                    }
                    // Values outside 200..1500 (about 0.2 s to 1.46 s) are replaced by the
                    // heart-rate estimate. With heart rate 0, the out-of-range value stays.
                    if (rri < 200 || rri > 1500) {
                        if (heartRate > 0) {
                            rri = 60 * 1024 / heartRate;
                        }
                    }
                }

                StringBuilder sb = new StringBuilder(data.length);
                for (byte byteChar : data) {
                    sb.append(String.format("%02X ", byteChar));
                }


                // Heart rate and RRI are delivered together on the binder thread. The RRI is 0
                // when it could not be derived.
                if (heartRateListener != null) {
                    heartRateListener.onHRMReceived(heartRate);
                    heartRateListener.onRRIReceived(rri);
                }
                // Tells the connection monitor that data arrived during the current one-second
                // tick.
                heartRateReceived = true;
            } else {
                // Any other characteristic is read as ASCII decimal text: "72\r\n" trims to 72 and
                // is delivered as a heart rate with no RRI. Non-numeric text is dropped without
                // touching the monitor flag.
                byte[] receivedData = characteristic.getValue();
                if (receivedData != null && receivedData.length > 0) {

                    StringBuilder sb = new StringBuilder(receivedData.length);
                    for (byte byteChar : receivedData) {
                        sb.append(String.format("%02X ", byteChar));
                    }

                    String readableMove = new String(receivedData);
                    int hr;
                    try {
                        hr = Integer.parseInt(readableMove.trim());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (heartRateListener != null) {
                        heartRateListener.onHRMReceived(hr);

                    }
                    heartRateReceived = true;
                }
            }

        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }
    };
    /**
     * Same value as notificationDescriptorUuid: the standard Client Characteristic Configuration
     * descriptor.
     */
    public static UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    /**
     * Standard Bluetooth SIG UUIDs: Heart Rate Measurement characteristic, then below the
     * configuration descriptor, Serial Number String, Heart Rate service and Device Information
     * service.
     */
    public static UUID heartRateMeasurementUuid = UUID.fromString("00002A37-0000-1000-8000-00805F9B34FB");
    private BleConnectionCallback connectionListener;
    public static final UUID notificationDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    public static final UUID serialNumberUuid = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    public static UUID heartRateServiceUuid = UUID.fromString("0000180D-0000-1000-8000-00805F9B34FB");
    public static UUID deviceInfoServiceUuid = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private ScanListener scanListener;
    private CyclingInfoListener cyclingInfoListener;
    /**
     * Legacy-API scan callback. It reports every named device with its RSSI, the value from
     * extractScanValue and a manufacturer id.
     */
    private BluetoothAdapter.LeScanCallback newDeviceScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String deviceName = device.getName();
            String deviceAddress = device.getAddress();


            int manufacturerId = -1;
            // Takes the first byte equal to 0xFF anywhere in the record and reads the next two
            // bytes little-endian. Without one, or if it is too close to the end, the id stays -1.
            for (int i = 0; i < scanRecord.length; i++) {
                if (scanRecord[i] == (byte) 0xFF) {
                    if (i + 2 < scanRecord.length) {
                        // For the bytes 0xFF, 0x34, 0x12 this gives 0x34 + (0x12 << 8) = 0x1234,
                        // which is 4660.
                        manufacturerId = toUnsignedInt(scanRecord[i + 1]) + (toUnsignedInt(scanRecord[i + 2]) << 8);
                        break;
                    }

                }
            }
            // Devices without a name are dropped, as are all results when no scan listener is set.
            if (deviceName != null && deviceAddress != null && scanListener != null) {
                scanListener.onNewDeviceFound(deviceName, deviceAddress, rssi, extractScanValue(scanRecord), manufacturerId);
            }
        }
    };

    /**
     * Masks the sign bit away, so the byte -1 becomes 255.
     */
    public static int toUnsignedInt(byte b) {
        return b & 0xFF;

    }

    /**
     * Returns the unsigned byte at index 21 of the raw record, or 0 when the record has 21 bytes
     * or fewer.
     */
    private int extractScanValue(byte[] scanRecord) {

        int power = 0;
        if (scanRecord.length > 21) {
            power = toUnsignedInt(scanRecord[21]);
            return power;
        }

        return 0;
    }

    /**
     * No bounds check: offset + length beyond source.length throws ArrayIndexOutOfBoundsException,
     * so callers check the length first.
     */
    public static byte[] copyBytes(byte[] source, int offset, int length) {
        byte[] result = new byte[length];
        for (int index = 0; index < length; index++) {
            result[index] = source[offset + index];
        }
        return result;

    }

    // Little-endian value; 1, 2 and 4 byte values are sign-extended
    public static long bytesToLong(byte[] bytes) {
        // Bytes are summed little-endian into a 32-bit int: {0x34, 0x12} gives 0x1234.
        Integer value = 0;
        for (int index = 0; index < bytes.length; index++) {
            value = Integer.valueOf(value.intValue() + (toUnsignedInt(bytes[index]) << (index * 8)));
        }
        // A single byte keeps its sign: 0xFF returns -1.
        if (bytes.length == 1) {
            return bytes[0];
        }
        if (bytes.length == 2) {
            // Two bytes are narrowed to a short to restore the sign: {0xFE, 0xFF} gives 0xFFFE,
            // which returns -2.
            return value.shortValue();
        }
        // Four bytes return the signed int. Three bytes are widened from an int that never reached
        // bit 31, so they stay non-negative.
        return bytes.length == 4 ? (long) value.intValue() : value.longValue();
    }

    /**
     * Stops scanning on the first named device whose address contains the address saved in
     * UserPreferences, then reports it as the paired device. Preferences are read on every result.
     */
    private BluetoothAdapter.LeScanCallback pairedDeviceScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String deviceName = device.getName();
            String deviceAddress = device.getAddress();
            if (deviceName != null && deviceAddress != null) {
                if (deviceAddress.contains(UserPreferences.getInstance(BleDeviceManagerService.this).getDeviceAddress())) {
                    stopLeScan();
                    if (scanListener != null) {
                        scanListener.onPairedDeviceFound(deviceName, deviceAddress);
                    }
                }
            }
        }
    };

    protected static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * Newer-API scan callback, shared by all scans so that stopScan2 and stopLeScan can stop
     * whichever scan is running.
     */
    private ScanCallback getScanCallback() {
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                if (result.getDevice().getName() != null && result.getDevice().getAddress() != null) {
                    // The manufacturer id is the first key of the record's manufacturer data, or
                    // -1 when there is none. The power-style value again comes from byte 21 of the
                    // raw record.
                    SparseArray<byte[]> manufacturerSpecificData = result.getScanRecord().getManufacturerSpecificData();
                    int manufacturerId = -1;
                    if (manufacturerSpecificData != null && manufacturerSpecificData.size() > 0) {
                        manufacturerId = manufacturerSpecificData.keyAt(0);
                    }
                    if (scanListener != null) {
                        scanListener.onNewDeviceFound(result.getDevice().getName(), result.getDevice().getAddress(), result.getRssi(), extractScanValue(result.getScanRecord().getBytes()), manufacturerId);
                    }
                }

            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
            }
        };
        return callback;
    }

    /**
     * Lazy creation keeps one callback instance. Starting and stopping must pass the same object,
     * or the stop call would not match the running scan.
     */
    private void initScanCallback() {
        if (null == scanCallback) {
            scanCallback = getScanCallback();
        }
    }

    /**
     * onCreate ignores the result. startScan, isBluetoothEnabled and the connect path dereference
     * bluetoothAdapter without a null check, so they rely on this having succeeded.
     */
    private boolean initBluetooth() {
        resetFlags();
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return false;
            }
        }
        // The adapter is fetched again on every call, even when the manager is already cached.
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        return true;
    }

    /**
     * Called before each connection attempt, so a new link starts with pairing and data flags
     * cleared.
     */
    private void resetFlags() {
        dataReceived = false;
        pairingInProgress = false;
    }

    // Reconnects when no heart rate data arrived for 20 seconds while connected
    public void startConnectionMonitor() {
        // Calling again while a scheduler is alive does nothing, so only one monitor runs at a
        // time. shutdownScheduler ends it, and the next call builds a new executor.
        if (scheduler != null && !scheduler.isShutdown() && !scheduler.isTerminated()) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Runs once a second on the executor thread. Silence counts only while a link is
                // marked connecting; otherwise the counter is held at 0.
                if (connecting) {
                    // heartRateReceived means data arrived since the previous tick, because it is
                    // cleared at the end of every tick.
                    if (heartRateReceived) {
                        timeoutCounter = 0;
                    } else {
                        timeoutCounter = timeoutCounter + 1;
                    }
                    // After 20 silent ticks (about 20 seconds), a reconnect is posted to the main
                    // looper one second later. The counter resets when it is posted, so the tick in
                    // between does not post another.
                    if (timeoutCounter >= 20) {
                        timeoutCounter = 0;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bluetoothAdapter.cancelDiscovery();
                                // connectToDevice reuses the stored deviceAddress, waits 3 s and
                                // opens a new GATT link. The whole recovery takes about 4 s after
                                // the threshold.
                                connectToDevice();
                                timeoutCounter = 0;
                            }
                        }, 1000);
                    }
                    // Cleared after each tick, so the next tick needs fresh data to reset the
                    // counter.
                    heartRateReceived = false;
                } else {
                    timeoutCounter = 0;
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * shutdownNow stops future ticks but does not remove a reconnect already posted to the main
     * looper.
     */
    public void shutdownScheduler() {
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
    }

    /**
     * Static map of every opened GATT client, keyed by its toString, so links survive a new
     * service instance and closeAllGatt can close them all.
     */
    private static HashMap gattConnections = new HashMap();
    public ReentrantReadWriteLock stateLock = new ReentrantReadWriteLock();
    private ScheduledExecutorService scheduler = null;
    private Handler uiHandler;
    /**
     * The pending delayed connect. It is cancelled before a newer one is posted, so repeated calls
     * within 3 s open only one link.
     */
    private Runnable connectRunnable;
    private int timeoutCounter = 0;
    private boolean heartRateReceived = false;
    /**
     * Starts true and is set false by startScan and startFilteredScan, then true by stopScan2.
     * Pending scanner retries and timed stops check it. stopLeScan leaves it unchanged.
     */
    private boolean scanStopped = true;

    private void connectToDevice() {
        // Clears both ConnectionSession flags, so a connect always overrides a stop left in
        // progress by disconnectBle.
        ConnectionSession.getInstance().isStopping = false;
        ConnectionSession.getInstance().isStarting = false;

        resetFlags();
        // Any tracked earlier link is closed before a new one is opened.
        if (gattConnections.size() > 0) {
            closeAllGatt();
        }
        if (uiHandler != null) {
            if (connectRunnable != null) {
                uiHandler.removeCallbacks(connectRunnable);
            }
        }
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // with one: the main thread, or the main-looper runnable posted by the monitor.
        uiHandler = new Handler();
        connectRunnable = new Runnable() {
            @Override
            public void run() {
                // With a null or empty address, nothing is connected and the monitor's next
                // recovery will try again.
                if (deviceAddress != null && !deviceAddress.equals("")) {
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
                    // autoConnect is false, so Android tries once directly and fails instead of
                    // waiting in the background. Recovery is left to the monitor.
                    bluetoothGatt = device.connectGatt(BleDeviceManagerService.this, false, gattCallback);
                    if (bluetoothGatt != null) {
                        gattConnections.put(bluetoothGatt.toString(), bluetoothGatt);
                    }
                }
            }
        };
        // The 3 s delay gives closed links time to release before a new one is opened.
        uiHandler.postDelayed(connectRunnable, 3000);
    }

    /**
     * Before scanning, devices already holding a GATT link to the phone are reported with RSSI -1,
     * since they are not advertising. The scan itself has no filter.
     */
    // the devices holding a GATT link to the phone (JoiiFit's class screen looks for its bike among them)
    public List<BluetoothDevice> getGattConnections() {
        return bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
    }

    public void startScan(int durationMs) {
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        List<BluetoothDevice> pairedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        for (int i = 0; i < pairedDevices.size(); i++) {
            if (scanListener != null) {
                scanListener.onConnectedDeviceFound(pairedDevices.get(i).getName(), pairedDevices.get(i).getAddress(), -1);
            }
        }
        // Clearing connecting lets the timed stop below take effect, and the monitor stops
        // counting.
        connecting = false;

        scanStopped = false;
        startBleScan(null);
        // A positive duration stops the scan after that many milliseconds and reports onScanStop,
        // unless a connection started or stopScan2 already ran. Zero or a negative value scans
        // until stopped.
        if (durationMs > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!connecting) {
                        if (!scanStopped) {
                            stopScan2();
                            if (scanListener != null) {
                                scanListener.onScanStop();
                            }
                        }
                    }
                }
            }, durationMs);
        }
    }

    /**
     * Same flow as startScan, but the scanner reports only devices that advertise the Heart Rate
     * service UUID.
     */
    public void startFilteredScan(int durationMs) {
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        List<BluetoothDevice> pairedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        for (int i = 0; i < pairedDevices.size(); i++) {
            if (scanListener != null) {
                scanListener.onConnectedDeviceFound(pairedDevices.get(i).getName(), pairedDevices.get(i).getAddress(), -1);
            }
        }
        connecting = false;
        scanStopped = false;
        List scanFilterListess = new ArrayList();
        ScanFilter scanFilterLess = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(heartRateServiceUuid.toString())).build();
        scanFilterListess.add(scanFilterLess);
        startBleScan(scanFilterListess);
        if (durationMs > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!connecting) {
                        if (!scanStopped) {
                            stopScan2();
                            if (scanListener != null) {
                                scanListener.onScanStop();
                            }
                        }
                    }
                }
            }, durationMs);
        }
    }

    private void startBleScan(final List filters) {
        // The scanner is null while Bluetooth is off, so the call polls every 500 ms until it
        // appears or stopScan2 sets scanStopped. The retry runs on the caller's looper thread.
        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        initScanCallback();
        if (bluetoothLeScanner != null) {
            // Low-latency, aggressive matching favours fast discovery over battery use, which
            // suits short user-started scans.
            bluetoothLeScanner.startScan(filters, new ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                            .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                            .build(),
                    scanCallback
            );
        } else {
            // Scanner not available yet, retry shortly
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!scanStopped) {
                        startBleScan(filters);
                    }
                }
            }, 500);
        }
    }

    /**
     * The stop that also sets scanStopped, ending pending retries and making the timed stop a
     * no-op.
     */
    public void stopScan2() {
        scanStopped = true;
        initScanCallback();
        if (bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
    }

    /**
     * Does not scan despite its name: it connects straight to the saved address. durationMs is not
     * used.
     */
    public void startPairedScan(int durationMs) {
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        connecting = false;
        connectToAddress(UserPreferences.getInstance(this).getDeviceAddress());
    }

    /**
     * The stored address is used by the delayed connect and by every monitor reconnect until
     * replaced.
     */
    public void connectToAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
        userId = String.valueOf(UserPreferences.getInstance(this).getUserId());
        connectToDevice();
    }

    /**
     * Both branches close every tracked link. If a start is in progress, the session flags, bound
     * and AppConfig.connectionStatus are also reset; otherwise isStopping stays true until the
     * next connectToDevice.
     */
    public void disconnectBle() {
        connecting = false;
        ConnectionSession.getInstance().isStopping = true;
        if (!ConnectionSession.getInstance().isStarting) {
            closeAllGatt();
        } else {
            ConnectionSession.getInstance().isStopping = false;
            ConnectionSession.getInstance().isStarting = false;
            bound = false;
            closeAllGatt();
            AppConfig.connectionStatus = 0;
        }
    }

    private void closeAllGatt() {
        try {
            Iterator<String> keys = ((Set<String>) gattConnections.keySet()).iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                ((BluetoothGatt) gattConnections.get(key)).close();
                // Removing through the iterator keeps the map in step with closed links. If
                // another thread changes the map mid-loop, the exception is swallowed and the
                // remaining links stay open and tracked.
                keys.remove();
            }
        } catch (ConcurrentModificationException ignored) {

        }
    }

    /**
     * Stops the shared scan without setting scanStopped, so timed stops and scanner retries still
     * fire. It is used when the paired device is found.
     */
    public void stopLeScan() {
        initScanCallback();
        if (bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
    }

    /**
     * No null check: initBleManager must have run first.
     */
    public void stopFitnessSession() {
        bleConnectionManager.stop();
    }

    /**
     * Drops the cached device info so getDeviceInfo rereads preferences, then detaches the cycling
     * forwarder, stops the library scan and disconnects.
     */
    public void resetDeviceState() {
        deviceInfo = null;
        if (bleConnectionManager != null) {
            bleConnectionManager.clearCyclingListener();
            bleConnectionManager.stopScan();
            bleConnectionManager.disconnect();
        }
    }

    /**
     * Takes effect on the next forwarded value, because cyclingInfoForwarder reads this field each
     * time.
     */
    public void setCyclingInfoListener(CyclingInfoListener cyclingListener) {
        this.cyclingInfoListener = cyclingListener;
    }

    public void setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public void setConnectionListener(BleConnectionCallback connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setConnectionStateListener(BleDeviceConnectionStateListener connectionStateListener) {
        this.connectionStateListener = connectionStateListener;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setNotificationEnabled(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }

        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(notificationDescriptorUuid);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        bluetoothGatt.writeDescriptor(descriptor);
    }

    public void enableHeartRateNotification() {
        if (heartRateCharacteristic == null) {
            return;
        }

        final int properties = heartRateCharacteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            return;
        }

        setNotificationEnabled(heartRateCharacteristic, true);
    }

    public void setHeartRateListener(HeartRateListener heartRateListener) {
        this.heartRateListener = heartRateListener;
    }

    /**
     * initBleManager must run first. The wrapper registered with the library reads the field at
     * call time, so calling again only swaps the receiver.
     */
    public void setBleScanListener(final BleDeviceScanListener bleScanListener) {
        this.bleScanListener = bleScanListener;
        bleConnectionManager.registerScanListener(new BleDeviceScanListener() {
            @Override
            public void onDeviceScanError(TonicFitnessErrorCode errorCode) {
                if (BleDeviceManagerService.this.bleScanListener != null) {
                    BleDeviceManagerService.this.bleScanListener.onDeviceScanError(errorCode);
                }
            }

            @Override
            public void onScanDeviceFound(BleDeviceInfo bleDeviceInfo) {
                if (BleDeviceManagerService.this.bleScanListener != null) {
                    BleDeviceManagerService.this.bleScanListener.onScanDeviceFound(bleDeviceInfo);
                }
            }

            @Override
            public void onScanStop() {
                if (BleDeviceManagerService.this.bleScanListener != null) {
                    BleDeviceManagerService.this.bleScanListener.onScanStop();
                }
            }
        });
    }

    /**
     * Updates the static connectionState before relaying each event to the listener field, so
     * getConnectionState can be read from anywhere.
     */
    public void connectDevice(String deviceAddress,
                              boolean autoConnect, BleDeviceConnectionStateListener connectionStateListener) {
        this.connectionStateListener = connectionStateListener;
        this.autoConnect = autoConnect;
        bleConnectionManager.connectDevice(deviceAddress, new BleDeviceConnectionStateListener() {
            @Override
            public void onDeviceConnecting() {
                connectionState = 1;
                if (BleDeviceManagerService.this.connectionStateListener != null) {
                    BleDeviceManagerService.this.connectionStateListener.onDeviceConnecting();
                }
            }

            @Override
            public void onDeviceConnected() {
                connectionState = 2;
                if (BleDeviceManagerService.this.connectionStateListener != null) {
                    BleDeviceManagerService.this.connectionStateListener.onDeviceConnected();
                }
                // With autoConnect set, the current cycling listener is attached as soon as the
                // link is up, and attachCyclingInfoListener starts the data stream.
                if (BleDeviceManagerService.this.autoConnect) {
                    attachCyclingInfoListener(cyclingInfoListener);
                }
            }

            @Override
            public void onDeviceReConnected() {
                if (BleDeviceManagerService.this.connectionStateListener != null) {
                    BleDeviceManagerService.this.connectionStateListener.onDeviceReConnected();
                }
            }

            @Override
            public void onDeviceDisconnected() {
                connectionState = 0;
                if (BleDeviceManagerService.this.connectionStateListener != null) {
                    BleDeviceManagerService.this.connectionStateListener.onDeviceDisconnected();
                }
            }

            @Override
            public void onDeviceConnectionError(TonicFitnessErrorCode errorCode) {
                connectionState = 0;
                if (BleDeviceManagerService.this.connectionStateListener != null) {
                    BleDeviceManagerService.this.connectionStateListener.onDeviceConnectionError(errorCode);
                }
            }
        });
    }

    /**
     * Registers the fixed forwarder, not the given listener, then starts the library session.
     * Without a manager, only the field is stored.
     */
    public void attachCyclingInfoListener(CyclingInfoListener cyclingInfoListener) {
        this.cyclingInfoListener = cyclingInfoListener;
        if (bleConnectionManager != null) {
            bleConnectionManager.registerCyclingListener(cyclingInfoForwarder);
            bleConnectionManager.start();
        }
    }

    /**
     * Returns an empty list rather than null when the library manager is not set up.
     */
    public List getFoundDevices() {
        if (bleConnectionManager != null) {
            return bleConnectionManager.getDeviceList();
        } else {
            return new ArrayList();
        }
    }

    /**
     * Silently does nothing without a gym manager or saved login info, since the classroom and
     * bike ids come from that info.
     */
    public void setRealTimeInfoListener(RealTimeInfoFromServerListener realTimeInfoFromServerListener) {
        if (gymActionManager != null && getLoginInfo() != null) {
            gymActionManager.setRealTimeInfoFromServerListener(getLoginInfo().getClassroomId(), getLoginInfo().getBikeId(), realTimeInfoFromServerListener);
        }
    }

    /**
     * No null check: initGymSystemManager must have run first.
     */
    public void getClassInfoList(ClassInfoListener classInfoListener) {
        gymActionManager.getClassInfoList(classInfoListener);
    }

    /**
     * Resets connectionState to 0, so a new manager never inherits an older link's code.
     */
    public void initBleManager() {
        bleConnectionManager = new BleConnectionManager(this);
        connectionState = 0;
    }

    public void initGymSystemManager() {
        gymActionManager = new GymSystemActionManager(this);
    }

    public void loginUser(String username, String password, SocketConnectAndLoginInfo socketConnectAndLoginInfo, UserLoginListener loginResultListener) {
        // A second login while already logged in is skipped without calling the listener.
        // gymActionManager must already exist.
        if (!gymActionManager.isUserLogin()) {
            gymActionManager.userLogin(username,
                    password, socketConnectAndLoginInfo.getClassroomId(),
                    socketConnectAndLoginInfo.getBikeId(), loginResultListener);
        }
    }

    public void logoutUser(String username, String password, SocketConnectAndLoginInfo socketConnectAndLoginInfo, boolean shutdown) {
        if (gymActionManager != null) {
            // The socket reconnect service is stopped first, so a dropped socket is not reopened
            // during logout.
            gymActionManager.stopSocketReconnectService();
            if (gymActionManager.isSocketConnected()) {
                // The login info is cleared before the logout request, so it is gone whatever the
                // server answers. When the socket is not connected, no logout is sent and the info
                // is kept.
                clearLoginInfo();
                gymActionManager.userLogout(username,
                        password, socketConnectAndLoginInfo.getClassroomId(),
                        socketConnectAndLoginInfo.getBikeId(), new UserLogoutListener() {
                            @Override
                            public void onUserLogoutSuccess() {
                                // With shutdown set, the socket is closed whether logout succeeded
                                // or failed.
                                if (shutdown) {
                                    gymActionManager.disconnectSocketServerWithoutAnyAction();
                                }
                            }

                            @Override
                            public void onErrorOccur() {
                                if (shutdown) {
                                    gymActionManager.disconnectSocketServerWithoutAnyAction();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Saves both values through UserPreferences for later logins.
     */
    public void saveCredentials(String username, String password) {
        UserPreferences.getInstance(this).saveLoginId(username);
        UserPreferences.getInstance(this).saveLoginPassword(password);
    }

    public boolean isUserLogin() {
        return gymActionManager.isUserLogin();
    }

    public boolean isUnbound() {
        if (getLoginInfo() != null) {
            // A user counts as unbound when there is no login info, or when both server and
            // classroom ids are -1.
            return (getLoginInfo().getServerId() == -1 && getLoginInfo().getClassroomId() == -1);
        } else {
            return true;
        }
    }

    /**
     * Reads preferences only while the cache is null. A missing saved value means each call reads
     * again.
     */
    public SocketConnectAndLoginInfo getLoginInfo() {
        if (loginInfo == null) {
            loginInfo = UserPreferences.getInstance(this).getSocketLoginInfo();
        }
        return loginInfo;
    }

    /**
     * Clears the saved seat login and the cache together, so getLoginInfo cannot return stale info.
     */
    public void clearLoginInfo() {
        UserPreferences.getInstance(this).clearPreferences();
        loginInfo = null;
    }

    /**
     * The preference is switched off even when no gym manager exists, so a later session also
     * starts without reconnect.
     */
    public void stopSocketReconnect() {
        UserPreferences.getInstance(this).setAutoReconnect(false);
        if (gymActionManager != null) {
            gymActionManager.setReconnectStatus(false);
            gymActionManager.stopSocketReconnectService();
        }
    }

    /**
     * Any existing socket is dropped first. This connection does not auto-reconnect, and the
     * reconnect preference is left as it was.
     */
    public void connectSocket(String ip, SocketConnectionListener socketConnectionListener) {
        gymActionManager.disconnectSocketServerWithoutAnyAction();
        gymActionManager.startSocketConnectionToServer(gymActionManager.getServerWholeUrl(ip), socketConnectionListener, false);
    }

    public void connectSocketWithReconnect(String ip, SocketConnectionListener socketConnectionListener) {
        // The preference is saved even when no gym manager exists, and the connection is then not
        // attempted.
        UserPreferences.getInstance(this).setAutoReconnect(true);
        if (gymActionManager != null) {
            gymActionManager.disconnectSocketServerWithoutAnyAction();
            gymActionManager.startSocketConnectionToServer(gymActionManager.getServerWholeUrl(ip), socketConnectionListener, true);
        }
    }

    /**
     * Creates the gym manager on demand, so this check is safe to call first.
     */
    public boolean isGymSocketConnected() {
        if (gymActionManager == null) {
            initGymSystemManager();
        }
        return gymActionManager.isSocketConnected();
    }

    public void sendRealTimeInfo(int nowPower, int avgPower,
                                 int maxPower, int nowSpeed, int nowCadence,
                                 float nowGPS, float maxGPS, int CheckCode,
                                 int HR, int HRRate, int movementInRpm,
                                 int totalMovementInRpm, float ridingDistanceInMeter, int movementMaxInRpmInOneSecond,
                                 int ridingTimeInSecond, int nowResistance, int nowCalories,
                                 int nowRSSI, int maxRSSI, int leftResistance,
                                 int rightResistance, int hitFlag, int reserve_2, int reserve_3, int reserve_4,
                                 double reserved2, double reserved3, double reserved4) {
        // Classroom and bike ids from the login info are put in front of the values.
        // gymActionManager must exist when login info is present.
        if (getLoginInfo() != null) {
            gymActionManager.sendRealTimeInfo(getLoginInfo().getClassroomId(), getLoginInfo().getBikeId(), nowPower,
                    avgPower, maxPower, nowSpeed, nowCadence,
                    nowGPS, maxGPS, CheckCode,
                    HR, HRRate, movementInRpm,
                    totalMovementInRpm, ridingDistanceInMeter, movementMaxInRpmInOneSecond,
                    ridingTimeInSecond, nowResistance, nowCalories,
                    nowRSSI, maxRSSI, leftResistance,
                    rightResistance, hitFlag, reserve_2, reserve_3, reserve_4,
                    reserved2, reserved3, reserved4);
        }
    }

    /**
     * The running exercise's totals, once a second from the exercise screen: sent to the gym class as
     * this seat's real-time info while a class login is saved. Distance comes in km, speed in km/h; the zone fields are seconds per heart-rate zone.
     */
    public void updateExerciseData(int seconds, int maxHeartRate, int minHeartRate, int averageHeartRate,
                                   int heartRate, float distanceKm, float speed, int stepFrequency,
                                   int averageCadence, int maxCadence, int averagePace, int maxSpeed,
                                   float floors, int calories, int heartRatePercent, int zone,
                                   int zone1Seconds, int zone2Seconds, int zone3Seconds, int zone4Seconds,
                                   int zone5Seconds, int goalMode, int goalTarget, int reserved1, int reserved2,
                                   double latitude, double longitude, double altitude) {
        // Each value goes to the gym's field of its name; no power, work, resistance or step count is kept here.
        if (getLoginInfo() != null && gymActionManager != null) {
            gymActionManager.sendRealTimeInfo(getLoginInfo().getClassroomId(), getLoginInfo().getBikeId(), seconds,
                    maxHeartRate, minHeartRate, averageHeartRate, heartRate,
                    distanceKm, speed, averageCadence,
                    0, 0, 0, 0, 0f,
                    calories, heartRatePercent, zone,
                    zone1Seconds, zone2Seconds, zone3Seconds, zone4Seconds, zone5Seconds,
                    0, Math.round(floors), 0, 0,
                    latitude, longitude, altitude);
        }
    }

    public void uploadHeartRateInfo(HeartRateBroadcastInfo heartRateBroadcastInfo) {
        if (gymActionManager != null) {
            // Uploads only non-empty message lists, so empty heart-rate batches are not sent.
            if (heartRateBroadcastInfo.getMessagesList() != null && heartRateBroadcastInfo.getMessagesList().size() > 0) {
                gymActionManager.uploadHeartRateBroadcastInfoList(heartRateBroadcastInfo);
            }
        }
    }

    public void requestUserInfo(long userId, UserInfoForGymListener userInfoForGymListener) {
        gymActionManager.getUserInfoInClass(userId, userInfoForGymListener);
    }

    public void requestJoiiFitUserInClass(long userId, JoiiFitUserInClassListener joiiFitUserInClassListener) {
        if (gymActionManager != null) {
            gymActionManager.getJoiiFitUserInClass(userId, joiiFitUserInClassListener);
        }
    }

    /**
     * Notification id 1 is shared with showNotification, so later status updates replace this
     * foreground notification.
     */
    public void showForegroundNotification(String deviceName, Class activityClass) {
        String notificationText = getResources().getString(R.string.notification_last_connected_device) + " " + deviceName;
        Intent notificationIntent = new Intent(this, activityClass);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE together with SINGLE_TOP reopens the given activity without a new copy on
        // top.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_stat_jonj)
                .setContentTitle(notificationText)
                .setContentText(getResources().getString(R.string.foreground_notification_text))
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true);
        // 設定通知顏色
        builder.setColor(getResources().getColor(R.color.base3));
        final String CHANNEL_ID = "joiisport_exercising";
        // Creates or refreshes the channel before use, since a notification on a missing channel
        // is not shown on Android 8 and later.
        getNotificationManager(BleDeviceManagerService.this, true);
        builder.setChannelId(CHANNEL_ID);
        Notification note = builder.build();
        // Android 14 and later require a declared foreground-service type at this call, here
        // connected-device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(1, note, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        } else {
            startForeground(1, note);
        }
    }

    /**
     * With createChannel false, only the manager is returned. Creating a channel that already
     * exists leaves its user-set behaviour unchanged.
     */
    public static NotificationManager getNotificationManager(Context context, boolean createChannel) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!createChannel) {
            return notificationManager;
        }
        // The channel id must match the one used by the builders, or notifications would go to a
        // channel that was never created.
        notificationManager.createNotificationChannel(createExerciseChannel(context, "joiisport_exercising", "\u904b\u52d5\u9032\u884c\u4e2d\u901a\u77e5"));
        return notificationManager;
    }

    /**
     * Low importance with no lights, no sound and a single zero-length vibration, so status
     * updates during exercise stay quiet.
     */
    public static NotificationChannel createExerciseChannel(Context context, String channelId, String channelName) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.enableLights(false);
        notificationChannel.setVibrationPattern(new long[]{0L});
        notificationChannel.enableVibration(true);
        notificationChannel.setSound(null, null);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationChannel.setShowBadge(false);
        // The description is a format string filled with the app name.
        notificationChannel.setDescription(context.getString(R.string.channel_description, context.getString(R.string.app_name)));
        return notificationChannel;
    }

    public void stopForegroundNotification() {
        stopForeground(true);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app posted, not only id 1.
        manager.cancelAll();
    }

    /**
     * With label "A", baseText "B", deviceName "D" and connectedDevice "C", this gives "A B，D C",
     * using a full-width comma.
     */
    public String buildStatusText(String baseText, String label, String connectedDevice, String deviceName) {
        String statusText = label + " " + baseText + "，" + deviceName + " " + connectedDevice;

        return statusText;
    }

    /**
     * Builds "<connected or last-device text> <name>，<baseText>，<detail>". The detail is the power
     * text when isPowerBeat2 is set, otherwise the resistance-mode text.
     */
    public String buildNotificationText(String deviceName, boolean isConnected, boolean isPowerBeat2, int power, String baseText) {
        String deviceText = isConnected ? getResources().getString(R.string.notification_device_connected_text) + " " + deviceName : getResources().getString(R.string.notification_last_connected_device) + " " + deviceName;
        deviceText = deviceText + "，" + baseText;
        String powerText = getResources().getString(R.string.main_text_no_power);
        // Power is shown only while AppConfig.connectionStatus is 2; otherwise the no-power text
        // is used.
        if (AppConfig.connectionStatus == 2) {
            powerText = getResources().getString(R.string.main_text_power) + " " + power;
        }
        String resistanceText = "";
        // Training mode 0 gives the constant-resistance text and 2 gives the ERG text. Any other
        // mode gives an empty detail after the comma.
        if (AppConfig.trainingMode == 0) {
            resistanceText = getResources().getString(R.string.main_text_constant_resistance);
        } else if (AppConfig.trainingMode == 2) {
            resistanceText = getResources().getString(R.string.main_text_erg);
        }
        if (isPowerBeat2) {
            deviceText = deviceText + "，" + powerText;
        } else {
            deviceText = deviceText + "，" + resistanceText;
        }
        return deviceText;
    }

    /**
     * For example, "3", "10" and "km" give "3/10 km".
     */
    public String buildDistanceText(String single, String full, String unit) {
        String distanceContent = single + "/" +
                full + " " + unit;

        return distanceContent;
    }

    public BluetoothGatt getConnectedGatt() {
        return bluetoothGatt;
    }

    public BleDeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = UserPreferences.getInstance(this).getSavedDeviceInfo();
            // A saved entry with a blank address counts as no device. Because null is not cached,
            // each call reads preferences again until a device is saved.
            if (deviceInfo == null || deviceInfo.getDeviceAddress() == null || deviceInfo.getDeviceAddress().trim().equals("")) {
                deviceInfo = null;
            }
        }
        return deviceInfo;
    }

    /**
     * Returns true only for a device info with a non-empty address.
     */
    public boolean hasDeviceAddress() {
        return (getDeviceInfo() != null && getDeviceInfo().getDeviceAddress() != null && !getDeviceInfo().getDeviceAddress().equals(""));
    }

    public boolean hasLoginInfo() {
        return (getLoginInfo() != null);
    }

    /**
     * Throws if initBluetooth could not get an adapter.
     */
    public boolean isBluetoothEnabled() {
        return (bluetoothAdapter.isEnabled());
    }

    /**
     * Asks the library manager, not the raw GATT link. initBleManager must have run first.
     */
    public boolean isConnectedTo(String deviceAddress) {
        return bleConnectionManager.isConnected(deviceAddress);
    }

    public void showNotification(String connectStatus, String notificationText, Class activityClass) {
        Intent notificationIntent = new Intent(this, activityClass);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager;
        // The first call creates the channel and fixes the content intent. Later calls change only
        // the title and text, so a different activityClass then has no effect.
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "joiisport_exercising")
                    .setSmallIcon(R.drawable.ic_stat_jonj)
                    .setContentTitle(connectStatus)
                    .setContentText(notificationText)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setChannelId("joiisport_exercising")
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true);
            // 設定通知顏色
            notificationBuilder.setColor(getResources().getColor(R.color.base3));
            notificationManager = getNotificationManager(BleDeviceManagerService.this, true);
        } else {
            notificationBuilder.setContentTitle(connectStatus)
                    .setContentText(notificationText);
            notificationManager = getNotificationManager(BleDeviceManagerService.this, false);
        }
        // Same id 1 as the foreground notification, so this updates it in place. setOnlyAlertOnce
        // keeps updates silent.
        notificationManager.notify(1, notificationBuilder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the adapter is obtained here. The library and gym managers wait for their init
        // calls from a client.
        initBluetooth();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Links are closed only when stopBleService started the stop. Other teardowns leave the
        // static GATT map and its links open.
        if (serviceStopping) {
            disconnectBle();
        }
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder, created with the service.
        return this.binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public int getConnectionState() {
        if (bleConnectionManager == null) {
            // The first call builds the library manager, which resets the state, so it returns 0.
            initBleManager();
        }
        return connectionState;
    }

    public static void stopBleService(Context context) {
        Intent stopIntent = new Intent(context, BleDeviceManagerService.class);
        stopIntent.addCategory(serviceTag);
        context.stopService(stopIntent);
        // The static flag is set after the stop request, so a later onDestroy closes the GATT
        // links.
        serviceStopping = true;
    }

    // what the gym check-in (GymSelect50Fragment) asks of the service
    /** The phone's bonded Bluetooth devices; a bike bonded before is taken without a scan. */
    public List<BluetoothDevice> getBondedDevices() {
        return new ArrayList<>(bluetoothAdapter.getBondedDevices());
    }

    /** Whether a scanned name is a gym spinning bike: the bike library's devices are named iSHAPE... */
    public boolean isSpinningBikeName(String name) {
        return name != null && name.startsWith(com.peltevo.tonicfitnessblelibrary.bleclass.TonicFitnessParameters.DEVICE_NAME_LIMIT_STRING);
    }

    public void stopSpinningBikeScan() {
        if (bleConnectionManager != null) {
            bleConnectionManager.stopScan();
        }
    }

    /** Keeps the heart-rate device just connected as the saved one, which getDeviceInfo then reads. */
    public void saveConnectedDevice(String deviceAddress, String deviceName) {
        UserPreferences.getInstance(this).setDeviceAddress(deviceAddress);
        UserPreferences.getInstance(this).setDeviceName(deviceName);
        deviceInfo = null;
    }

    /**
     * Local binder through which bound clients in the same process get the service instance
     * directly.
     */
    public class BleBinder extends Binder {
        public BleBinder() {
            // Runs when the service's binder field is initialised, once per service instance, not
            // on each bind.
            bound = true;
        }

        public BleDeviceManagerService getService() {
            return BleDeviceManagerService.this;
        }
    }

    // what the heart-rate device screen (BleConnect30Activity) calls
    /** Keeps the connected strap as the one to reconnect to. */
    public void bindDevice(String deviceAddress, String deviceName) {
        UserPreferences.getInstance(this).setDeviceAddress(deviceAddress);
        UserPreferences.getInstance(this).setDeviceName(deviceName);
    }

    /** Looks up the services of the open link again. */
    public void discoverServices() {
        if (bluetoothGatt != null) {
            bluetoothGatt.discoverServices();
        }
    }
}
