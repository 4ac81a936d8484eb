/*
 * The app's link to a Tanita body-composition scale over the platform's Bluetooth LE calls: it
 * scans, connects to the first scale found (a device whose name holds "TANITA"), and reports the
 * scan, the connection and its end through ManagerCallback on the handler given to init. The
 * connected scale is a LiveData (see there).
 *
 * The scale itself is a device and is not rebuilt. Its byte protocol is stated nowhere in the
 * tree, so this manager keeps to the connection and the callbacks TanitaActivity uses: it reads
 * and writes no characteristic, and what needs the protocol answers ERROR_NOT_SUPPORTED.
 */
package tntble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Locale;
import java.util.UUID;

public class TntBleManager {
    public interface ManagerCallback {
        void onStateUpdated(int state);

        void onDeviceConnected(TntBleManager manager, LiveData device, PowerSaveChecker deviceInformation);

        void onConnectFailed(TntBleManager manager, LiveData device, int error);

        void onDisconnected(TntBleManager manager, LiveData device, int error);

        void onAddressReceived(TntBleManager manager, String address, int state);

        void onScanStopped(TntBleManager manager, int reason);

        void onConnectIgnored(TntBleManager manager, int state);
    }

    /** Bluetooth is off or missing. */
    public static final int STATE_UNAVAILABLE = 0;
    /** Bluetooth is on and the manager idle: a scan may start. */
    public static final int STATE_READY = 1;
    public static final int STATE_SCANNING = 2;
    public static final int STATE_CONNECTING = 3;
    public static final int STATE_CONNECTED = 4;

    /** Errors beside the platform's GATT status codes (0 and up); -1 means success. */
    public static final int ERROR_NOT_SUPPORTED = -2;
    public static final int ERROR_NO_PERMISSION = -3;

    public static final int SCAN_STOPPED_BY_APP = 0;
    public static final int SCAN_STOPPED_DEVICE_FOUND = 1;

    private static final String PREFS = "tntble";
    private static final String KEY_UUID = "uuid";

    private final Context context;
    private final BluetoothAdapter adapter;
    private ManagerCallback callback;
    private Handler handler;
    private int state = STATE_READY;
    private BluetoothGatt gatt;
    private LiveData peripheral;

    public TntBleManager(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.adapter = manager == null ? null : manager.getAdapter();
    }

    public void init(ManagerCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public int getState() {
        if (state == STATE_READY && (adapter == null || !adapter.isEnabled())) {
            return STATE_UNAVAILABLE;
        }
        return state;
    }

    /** This phone's id with the scale, made once and kept. */
    public String getUuid() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /** Looks for a scale; mode 0 (pairing) is the one the app uses. */
    public void startScan(int mode) {
        if (getState() != STATE_READY) {
            post(() -> callback.onConnectIgnored(this, getState()));
            return;
        }
        setState(STATE_SCANNING);
        try {
            adapter.getBluetoothLeScanner().startScan(scanCallback);
        } catch (SecurityException e) {
            setState(STATE_READY);
            post(() -> callback.onConnectFailed(this, null, ERROR_NO_PERMISSION));
        }
    }

    public void stopScan() {
        if (state == STATE_SCANNING) {
            stopScanning(SCAN_STOPPED_BY_APP);
            setState(STATE_READY);
        }
    }

    /** Stops any scan and closes the link; no callback runs after this. */
    public void release() {
        stopScan();
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        callback = null;
        state = STATE_READY;
    }

    private void stopScanning(int reason) {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        try {
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }
        } catch (SecurityException e) {
            // the scan ends with the screen anyway
        }
        post(() -> callback.onScanStopped(this, reason));
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (state != STATE_SCANNING) {
                return;
            }
            BluetoothDevice device = result.getDevice();
            String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
            if (name == null) {
                name = device.getName();
            }
            if (name == null || !name.toUpperCase(Locale.ROOT).contains("TANITA")) {
                return;
            }
            stopScanning(SCAN_STOPPED_DEVICE_FOUND);
            setState(STATE_CONNECTING);
            gatt = device.connectGatt(context, false, gattCallback);
            peripheral = new LiveData(gatt, name, result.getRssi());
        }

        @Override
        public void onScanFailed(int errorCode) {
            setState(STATE_READY);
            post(() -> callback.onConnectFailed(TntBleManager.this, null, errorCode));
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LiveData device = peripheral;
            if (device == null) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                device.setConnectionState(BluetoothProfile.STATE_CONNECTED);
                setState(STATE_CONNECTED);
                post(() -> callback.onDeviceConnected(TntBleManager.this, device, new PowerSaveChecker()));
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasConnected = device.getConnectionState() == BluetoothProfile.STATE_CONNECTED;
                device.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
                gatt.close();
                TntBleManager.this.gatt = null;
                peripheral = null;
                setState(STATE_READY);
                if (wasConnected) {
                    post(() -> callback.onDisconnected(TntBleManager.this, device, status));
                } else {
                    post(() -> callback.onConnectFailed(TntBleManager.this, device, status));
                }
            }
        }
    };

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            post(() -> callback.onStateUpdated(newState));
        }
    }

    /** Runs a callback on the handler given to init, unless released by then. */
    private void post(Runnable call) {
        if (callback == null) {
            return;
        }
        handler.post(() -> {
            if (callback != null) {
                call.run();
            }
        });
    }
}
