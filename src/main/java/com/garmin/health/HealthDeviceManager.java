/*
 * The app's device manager of the running health SDK, provider.get() being the one
 * instance: scanning, connected devices, connection callbacks and real-time data go to the SDK's
 * DeviceManager (the one UsbManager2 holds once the service runs). Pairing and forgetting a
 * device need the device link, which this build does not have: pairDevice fails with
 * PairingFailedException and forgetDevice only turns the device's reconnection off.
 */
package com.garmin.health;

import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.health.bluetooth.FailureCode;
import com.garmin.health.bluetooth.PairingFailedException;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each device call other than pairDevice goes through manager() and so throws
 * IllegalStateException while UsbManager2 has no instance.
 */
public final class HealthDeviceManager {
    /**
     * Its instance is built with the class and shared by every caller; get only decides whether it
     * may be handed out.
     */
    public static final Companion provider = new Companion();

    /**
     * One adapter per app callback, keyed by the callback's equals and hashCode, so stopScan can
     * give the DeviceManager the very adapter startScan gave it.
     */
    private final Map<HealthScanCallback, ScanCallbacks> scanCallbacks = new ConcurrentHashMap<>();
    /**
     * Same pairing for connection callbacks, used by removeConnectionCallback.
     */
    private final Map<HealthConnectionCallback, DeviceConnectionListener> connectionCallbacks = new ConcurrentHashMap<>();

    private HealthDeviceManager() {
    }

    public static final class Companion {
        private final HealthDeviceManager instance = new HealthDeviceManager();

        private Companion() {
        }

        /** Throws IllegalStateException while the SDK does not run. */
        public HealthDeviceManager get() {
            // Checked on each call rather than once, so get succeeds only while HealthSdkControl
            // reports initialization.
            if (!HealthSdkControl.isInitialized()) {
                throw new IllegalStateException("Garmin Health has not been initialized");
            }
            return instance;
        }
    }

    private static DeviceManager manager() {
        UsbManager2 usbManager = UsbManager2.getInstance();
        if (usbManager == null) {
            throw new IllegalStateException("Garmin Health service is not bound");
        }
        // The DeviceManager is read again on each call rather than kept, so a new UsbManager2
        // instance is picked up.
        return usbManager.deviceManager;
    }

    public void startScan(HealthScanCallback callback) {
        // Starting twice with one callback reuses its adapter instead of making a second.
        ScanCallbacks scan = scanCallbacks.computeIfAbsent(callback, HealthDeviceManager::scanAdapter);
        manager().c0(scan);
    }

    public void stopScan(HealthScanCallback callback) {
        // Removing first means an unknown or already stopped callback never reaches the
        // DeviceManager.
        ScanCallbacks scan = scanCallbacks.remove(callback);
        if (scan != null) {
            manager().b0(scan);
        }
    }

    /** The connected devices, or null when the service can't be asked. */
    public List<SyncDevice> getConnectedDevices() {
        Set devices = manager().c();
        if (devices == null) {
            return null;
        }
        // Copied into a new list, each element cast to SyncDevice; an element of another type
        // throws ClassCastException.
        List<SyncDevice> list = new ArrayList<>();
        for (Object device : devices) {
            list.add((SyncDevice) device);
        }
        return list;
    }

    public ListenableFuture<Boolean> forgetDevice(String address) {
        // The future is already complete when returned, holding the DeviceManager's answer.
        return Futures.immediateFuture(manager().n(address));
    }

    public Object pairDevice(ScannedDevice device, HealthPairingCallback callback) throws PairingFailedException {
        // Throws before using the device or callback, so no DeviceManager call is made and nothing
        // is returned.
        throw new PairingFailedException(1);
    }

    public void addConnectionCallback(HealthConnectionCallback callback) {
        // Adding one callback twice passes the same listener both times.
        manager().v(connectionCallbacks.computeIfAbsent(callback, HealthDeviceManager::connectionAdapter));
    }

    public void removeConnectionCallback(HealthConnectionCallback callback) {
        DeviceConnectionListener listener = connectionCallbacks.remove(callback);
        if (listener != null) {
            manager().w(listener);
        }
    }

    public void enableRealTimeData(String address, Set<RealTimeDataType> dataTypes) {
        // Address and types go to the DeviceManager as given; the disable, add and remove
        // real-time calls below do the same.
        manager().U(address, dataTypes);
    }

    public void disableRealTimeData(String address, Set<RealTimeDataType> dataTypes) {
        manager().V(address, dataTypes);
    }

    public void addRealTimeListener(RealTimeApi.RealTimeListener listener, Set<RealTimeDataType> dataTypes) {
        manager().u(listener, dataTypes);
    }

    public void removeRealTimeListener(RealTimeApi.RealTimeListener listener, Set<RealTimeDataType> dataTypes) {
        manager().t(listener, dataTypes);
    }

    /**
     * Forwards each of the four events to the app callback unchanged.
     */
    private static DeviceConnectionListener connectionAdapter(HealthConnectionCallback callback) {
        return new DeviceConnectionListener() {
            @Override
            public void onConnectionFailed(SyncDevice device, FailureCode failureCode) {
                callback.onConnectionFailed(device, failureCode);
            }

            @Override
            public void onConnected(SyncDevice device) {
                callback.onConnected(device);
            }

            @Override
            public void onDisconnected(SyncDevice device) {
                callback.onDisconnected(device);
            }

            @Override
            public void onServiceDisconnected() {
                callback.onServiceDisconnected();
            }
        };
    }

    private static ScanCallbacks scanAdapter(HealthScanCallback callback) {
        return new ScanCallbacks() {
            // Volatile, so a flag set by onScanStarted on one thread is seen by isScanning on
            // another.
            private volatile boolean scanning;

            @Override
            public void onScanStarted() {
                scanning = true;
            }

            @Override
            public boolean isScanning() {
                return scanning;
            }

            @Override
            public boolean isPairing() {
                // This adapter never reports pairing, and onPairingMode and onPairingStateChanged
                // below ignore their calls.
                return false;
            }

            @Override
            public void onDevicesFound(List scannedDevices) {
                callback.onDevicesFound(scannedDevices);
            }

            @Override
            public void onScanFinished(Integer result) {
                scanning = false;
                // Null or 0 ends the scan quietly; any other value, say 7, goes to
                // onScanFailed(7). Either way scanning turns false first.
                if (result != null && result != 0) {
                    callback.onScanFailed(result);
                }
            }

            @Override
            public void onDeviceFound(ScannedDevice device) {
                callback.onDeviceFound(device);
            }

            @Override
            public void onPairingMode(boolean enabled) {
            }

            @Override
            public void onPairingStateChanged(boolean isPairing) {
            }
        };
    }
}
