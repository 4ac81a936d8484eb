/*
 * BleDeviceManagerService's handle on the cycling-trainer library: scanning,
 * connecting and the cycling data sequence go through TonicFitnessManager. The scan starts when a
 * scan listener is registered and its finds are kept for getDeviceList.
 * The app's one instance (getInstance) is how screens reach the service: register
 * binds BleDeviceManagerService and the connection LiveData turns true once it is bound; each
 * screen keeps its heart-rate strap listeners under its own BleListenerType, and setListenerType
 * hands that screen's connection, heart-rate and scan listeners to the service.
 */
package ble;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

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
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import callback.BleConnectionCallback;
import callback.HeartRateListener;
import callback.ScanListener;

public class BleConnectionManager {
    private static final int SCAN_TIME_MS = 10000;
    private final TonicFitnessManager manager;
    private final List<BleDeviceInfo> deviceList = new ArrayList<>();
    private CyclingInfoListener cyclingListener;
    /** The library can stop only a scan it has started. */
    private boolean scanStarted;

    public BleConnectionManager(Context context) {
        manager = TonicFitnessManager.getInstance(context);
    }

    public void registerScanListener(final BleDeviceScanListener scanListener) {
        deviceList.clear();
        scanStarted = true;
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
        if (scanStarted) manager.stopScanDevice();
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
    // the spinning bike the exercise screen rides with (the one UserPreferences keeps)
    /** The remembered bike, or null when none is. */
    public BleDeviceInfo getBoundDevice() {
        return com.peltevo.joiisports.util.UserPreferences.getInstance(CrashApplication.instance).getSpinningBikeDeviceInfo();
    }

    public boolean isBound() {
        return getBoundDevice() != null;
    }

    /** The remembered bike is connected now. */
    public boolean isReady() {
        BleDeviceInfo bike = getBoundDevice();
        return bike != null && bike.getDeviceAddress() != null && isConnected(bike.getDeviceAddress());
    }

    /** 0: a bike is remembered but not connected, 1: it is connected, 2: no bike is remembered. */
    public int getCyclingStatus() {
        if (!isBound()) return 2;
        return isReady() ? 1 : 0;
    }

    public void setAutoConnect(boolean autoConnect) {
        if (service != null) service.setAutoConnect(autoConnect);
    }

    public void setConnectionListener(BleDeviceConnectionStateListener listener) {
        if (service != null) service.setConnectionStateListener(listener);
    }

    public void connectDevice(String deviceAddress, boolean autoConnect, BleDeviceConnectionStateListener connectionStateListener) {
        setAutoConnect(autoConnect);
        connectDevice(deviceAddress, connectionStateListener);
    }

    public void unregisterCyclingListener(CyclingInfoListener listener) {
        if (cyclingListener == listener) clearCyclingListener();
    }

    public void start() {
        manager.startToGetCyclingInfoSequence(cyclingListener);
    }

    // the spinning-bike pairing screen's bonded bikes and its name check
    /** The devices the phone is paired (bonded) with. */
    @android.annotation.SuppressLint("MissingPermission")
    public List<BluetoothDevice> getBondedDevices() {
        android.bluetooth.BluetoothManager bluetooth = CrashApplication.instance.getSystemService(android.bluetooth.BluetoothManager.class);
        if (bluetooth == null || bluetooth.getAdapter() == null) return new ArrayList<>();
        return new ArrayList<>(bluetooth.getAdapter().getBondedDevices());
    }

    /** A bike of the cycling library (its name starts as the library's scan filter asks). */
    public boolean isSpinningBike(String deviceName) {
        return deviceName != null && deviceName.startsWith(com.peltevo.tonicfitnessblelibrary.bleclass.TonicFitnessParameters.DEVICE_NAME_LIMIT_STRING);
    }

    public void stop() {
        manager.stopToGetCyclingInfoSequence();
    }

    // the app's one instance, bound to the device service
    /** The screens whose listeners the service can report to. */
    public enum BleListenerType {
        SETTINGS,
        GYM50,
        // the exercise screen's strap listeners
        START_EXERCISE
    }

    private static BleConnectionManager instance;
    public final Map<BleListenerType, BleConnectionCallback> connectionListeners = new EnumMap<>(BleListenerType.class);
    public final Map<BleListenerType, HeartRateListener> heartRateListeners = new EnumMap<>(BleListenerType.class);
    public final Map<BleListenerType, ScanListener> scanListeners = new EnumMap<>(BleListenerType.class);
    private final MutableLiveData<Boolean> connectionLiveData = new MutableLiveData<>(Boolean.FALSE);
    private BleListenerType listenerType = BleListenerType.SETTINGS;
    private BleDeviceManagerService service;
    private ServiceConnection serviceConnection;

    public static synchronized BleConnectionManager getInstance() {
        if (instance == null) {
            instance = new BleConnectionManager(CrashApplication.instance);
        }
        return instance;
    }

    /** True while the device service is bound. */
    public MutableLiveData<Boolean> getConnectionLiveData() {
        return connectionLiveData;
    }

    /** The bound device service, null until it is bound. */
    public BleDeviceManagerService getService() {
        return service;
    }

    /** Hands the listeners kept under type to the service; they get its reports from then on. */
    public void setListenerType(BleListenerType type) {
        listenerType = type;
        if (service != null) {
            service.setConnectionListener(connectionListeners.get(type));
            service.setHeartRateListener(heartRateListeners.get(type));
            service.setScanListener(scanListeners.get(type));
        }
    }

    // the gym screen's names for register and the bound state
    /** Binds the device service for the application, so it outlives the screen that asked. */
    public void bindService(Activity activity) {
        register(activity.getApplicationContext());
    }

    public MutableLiveData<Boolean> getServiceConnected() {
        return connectionLiveData;
    }

    public boolean isRegistered() {
        return serviceConnection != null;
    }

    /** Binds the device service, starting it if need be. */
    public void register(Context context) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((BleDeviceManagerService.BleBinder) binder).getService();
                setListenerType(listenerType);
                connectionLiveData.setValue(Boolean.TRUE);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                connectionLiveData.setValue(Boolean.FALSE);
            }
        };
        context.bindService(new Intent(context, BleDeviceManagerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unregister(Context context) {
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
        serviceConnection = null;
        service = null;
        connectionLiveData.setValue(Boolean.FALSE);
    }

    /** Drops one screen's listeners; the service stops reporting to them if that screen was in front. */
    public void removeListeners(BleListenerType type) {
        connectionListeners.remove(type);
        heartRateListeners.remove(type);
        scanListeners.remove(type);
        if (service != null && type == listenerType) {
            setListenerType(listenerType);
        }
    }

    /** Drops the listeners of every screen. */
    public void release() {
        connectionListeners.clear();
        heartRateListeners.clear();
        scanListeners.clear();
        if (service != null) {
            setListenerType(listenerType);
        }
    }
}
