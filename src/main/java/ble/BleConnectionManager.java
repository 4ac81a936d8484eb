/*
 * BleDeviceManagerService's handle on the cycling-trainer library (part ble): scanning,
 * connecting and the cycling data sequence go through TonicFitnessManager. The scan starts when a
 * scan listener is registered and its finds are kept for getDeviceList.
 */
package ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceConnectionStateListener;
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceScanListener;
import com.peltevo.tonicfitnessblelibrary.listener.CyclingInfoListener;
import com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo;
import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode;
import com.peltevo.tonicfitnessblelibrary.sdk.TonicFitnessManager;

import java.util.ArrayList;
import java.util.List;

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
}
