/*
 * BleDeviceManagerService's handle on the cycling-trainer library (part ble): scanning,
 * connecting and the cycling data sequence go through TonicFitnessManager. The scan starts when a
 * scan listener is registered and its finds are kept for getDeviceList.
 */
package ble;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.peltevo.joiisports.services.BleDeviceManagerService;
import com.peltevo.joiisports.util.CrashApplication;

import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceConnectionStateListener;
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceScanListener;
import com.peltevo.tonicfitnessblelibrary.listener.CyclingInfoListener;
import com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo;
import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode;
import com.peltevo.tonicfitnessblelibrary.sdk.TonicFitnessManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import callback.BleConnectionCallback;
import callback.HeartRateListener;
import callback.ScanListener;

public class BleConnectionManager {
    private static final int SCAN_TIME_MS = 10000;
    private final TonicFitnessManager manager;
    private final List<BleDeviceInfo> deviceList = new ArrayList<>();
    private CyclingInfoListener cyclingListener;

    public BleConnectionManager(Context context) {
        manager = TonicFitnessManager.getInstance(context);
    }

    public void registerScanListener(final BleDeviceScanListener scanListener) {
        deviceList.clear();
        manager.startScanDevice(SCAN_TIME_MS, new BleDeviceScanListener() {
            @Override
            public void onDeviceScanError(TonicFitnessErrorCode errorCode) {
                scanListener.onDeviceScanError(errorCode);
            }

            @Override
            public void onScanDeviceFound(BleDeviceInfo bleDeviceInfo) {
                deviceList.add(bleDeviceInfo);
                scanListener.onScanDeviceFound(bleDeviceInfo);
            }

            @Override
            public void onScanStop() {
                scanListener.onScanStop();
            }
        });
    }

    public void stopScan() {
        manager.stopScanDevice();
    }

    public List<BleDeviceInfo> getDeviceList() {
        return deviceList;
    }

    public void connectDevice(String deviceAddress, BleDeviceConnectionStateListener connectionStateListener) {
        manager.connectDevice(deviceAddress, connectionStateListener);
    }

    public boolean isConnected(String deviceAddress) {
        for (BluetoothDevice device : manager.getConnectedDevices()) {
            if (device.getAddress().equals(deviceAddress)) {
                return true;
            }
        }
        return false;
    }

    public void disconnect() {
        manager.disconnectDevice();
    }

    public void registerCyclingListener(CyclingInfoListener cyclingListener) {
        this.cyclingListener = cyclingListener;
    }

    public void clearCyclingListener() {
        cyclingListener = null;
    }

    /** Starts the library's repeating read of the trainer's cycling values. */
    public void start() {
        manager.startToGetCyclingInfoSequence(cyclingListener);
    }

    public void stop() {
        manager.stopToGetCyclingInfoSequence();
    }

    // part modules-ble: the app's one handle on the bound BleDeviceManagerService. Screens bind it
    // through getInstance(), put their heart-rate listeners under their own BleListenerType and
    // remove them when they leave; the service's single listener of each kind is handed to all.
    public enum BleListenerType { GYM, GYM50, SETTINGS }

    private static BleConnectionManager instance;

    public final Map<BleListenerType, BleConnectionCallback> connectionListeners = new ConcurrentHashMap<>();
    public final Map<BleListenerType, HeartRateListener> heartRateListeners = new ConcurrentHashMap<>();
    public final Map<BleListenerType, ScanListener> scanListeners = new ConcurrentHashMap<>();
    private final MutableLiveData<Boolean> serviceConnected = new MutableLiveData<>(false);
    private BleDeviceManagerService service;

    public static synchronized BleConnectionManager getInstance() {
        if (instance == null) {
            instance = new BleConnectionManager(CrashApplication.instance);
        }
        return instance;
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((BleDeviceManagerService.BleBinder) binder).getService();
            service.setConnectionListener(connectionFanOut);
            service.setHeartRateListener(heartRateFanOut);
            service.setScanListener(scanFanOut);
            serviceConnected.setValue(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            serviceConnected.setValue(false);
        }
    };

    /** Binds the service for the application, so it outlives the screen that asked. */
    public void bindService(Activity activity) {
        Context app = activity.getApplicationContext();
        app.bindService(new Intent(app, BleDeviceManagerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /** The bound service, or null before it is bound. */
    public BleDeviceManagerService getService() {
        return service;
    }

    public LiveData<Boolean> getServiceConnected() {
        return serviceConnected;
    }

    public void removeListeners(BleListenerType type) {
        connectionListeners.remove(type);
        heartRateListeners.remove(type);
        scanListeners.remove(type);
    }

    private final BleConnectionCallback connectionFanOut = new BleConnectionCallback() {
        @Override
        public void onServiceDiscovered() {
            for (BleConnectionCallback listener : connectionListeners.values()) listener.onServiceDiscovered();
        }

        @Override
        public void onDeviceConnected() {
            for (BleConnectionCallback listener : connectionListeners.values()) listener.onDeviceConnected();
        }

        @Override
        public void onDeviceDisconnected() {
            for (BleConnectionCallback listener : connectionListeners.values()) listener.onDeviceDisconnected();
        }

        @Override
        public void onDeviceReConnected() {
            for (BleConnectionCallback listener : connectionListeners.values()) listener.onDeviceReConnected();
        }

        @Override
        public void onDeviceConnecting() {
            for (BleConnectionCallback listener : connectionListeners.values()) listener.onDeviceConnecting();
        }

        @Override
        public void onDeviceConnectionError(int error) {
            for (BleConnectionCallback listener : connectionListeners.values()) listener.onDeviceConnectionError(error);
        }
    };

    private final HeartRateListener heartRateFanOut = new HeartRateListener() {
        @Override
        public void onHRMReceived(int hrm) {
            for (HeartRateListener listener : heartRateListeners.values()) listener.onHRMReceived(hrm);
        }

        @Override
        public void onRRIReceived(int rri) {
            for (HeartRateListener listener : heartRateListeners.values()) listener.onRRIReceived(rri);
        }

        @Override
        public void onGSensorReceived(float x, float y, float z) {
            for (HeartRateListener listener : heartRateListeners.values()) listener.onGSensorReceived(x, y, z);
        }
    };

    private final ScanListener scanFanOut = new ScanListener() {
        @Override
        public void onScanStop() {
            for (ScanListener listener : scanListeners.values()) listener.onScanStop();
        }

        @Override
        public void onNewDeviceFound(String name, String address, int rssi, int deviceType, int manufacturerId) {
            for (ScanListener listener : scanListeners.values()) listener.onNewDeviceFound(name, address, rssi, deviceType, manufacturerId);
        }

        @Override
        public void onConnectedDeviceFound(String name, String address, int rssi) {
            for (ScanListener listener : scanListeners.values()) listener.onConnectedDeviceFound(name, address, rssi);
        }

        @Override
        public void onPairedDeviceFound(String name, String address) {
            for (ScanListener listener : scanListeners.values()) listener.onPairedDeviceFound(name, address);
        }
    };
}
