/*
 * Gives apps one shared entry point to the BLE library. Each public method takes the CommonMethod
 * held by the shared instance, forwards the request to it and hands over the caller's listener for
 * the results. The boolean return reports only whether the request was forwarded. false means no
 * CommonMethod is attached or, for connecting and scanning, the listener was null. getInstance
 * must run first, since it creates the instance and its CommonMethod.
 * startToGetCyclingInfoSequence and stopToGetCyclingInfoSequence form a pair around the repeating
 * reads.
 */
package com.peltevo.tonicfitnessblelibrary.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.peltevo.tonicfitnessblelibrary.bleclass.CommonMethod;
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceConnectionStateListener;
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceScanListener;
import com.peltevo.tonicfitnessblelibrary.listener.CyclingInfoListener;
import com.peltevo.tonicfitnessblelibrary.listener.DeviceInfoListener;

import java.util.ArrayList;
import java.util.List;

public class TonicFitnessManager {

    /**
     * Lazily created shared instance. Every public method reads bleCommonMethod through this
     * static field rather than through this.
     */
    private static TonicFitnessManager instance;
    private CommonMethod bleCommonMethod;

    /**
     * Only the first call builds the CommonMethod, so the context passed on any later call is
     * ignored.
     */
    public static TonicFitnessManager getInstance(Context context) {
        if (instance == null) {
            instance = new TonicFitnessManager();
            instance.bleCommonMethod = new CommonMethod(context);
        }
        return instance;
    }

    /**
     * Cancel the device discovery
     */
    public boolean cancelDiscovery() {
        // Returns false only when the shared instance has no CommonMethod. true means
        // cancelDiscovery was called, not that a discovery was running.
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        bleCommonMethod.cancelDiscovery();
        return true;
    }

    /**
     * To connect to BLE devices
     * @param deviceMacAddress the MAC address of the device to be connected
     * @param connectionStateListener Callback interface for device connection status
     */
    public boolean connectDevice(String deviceMacAddress, BleDeviceConnectionStateListener connectionStateListener) {
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }
        // Unlike the read methods, connecting and scanning reject a null listener and return false
        // without calling CommonMethod.
        if (connectionStateListener == null) {
            return false;
        }

        // true only means connectDevice was called; the outcome is left to
        // connectionStateListener. deviceMacAddress is passed on without any check here.
        bleCommonMethod.connectDevice(deviceMacAddress, connectionStateListener);
        return true;
    }

    /**
     * Disconnect the current device
     */
    public boolean disconnectDevice() {
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        bleCommonMethod.disconnectDevice();
        return true;
    }

    /**
     * Get the current connected device list
     */
    public List<BluetoothDevice> getConnectedDevices() {
        // Starts from an empty list, so callers get a non-null empty result when no CommonMethod
        // is attached. Otherwise the list from CommonMethod is returned as it comes.
        List<BluetoothDevice> connectedDevices = new ArrayList<>();
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod != null) {
            connectedDevices = bleCommonMethod.getConnectedDevices();
        }

        return connectedDevices;
    }

    /**
     * Read average power callback
     */
    public boolean readAvgPower(CyclingInfoListener cyclingInfoListener) {
        // The read methods pass cyclingInfoListener on unchecked, so a null listener still yields
        // true.
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        bleCommonMethod.readAvgPower(cyclingInfoListener);
        return true;
    }

    /**
     * Read real-time cadence (rpm) callback
     */
    public boolean readCadenceInRPM(CyclingInfoListener cyclingInfoListener) {
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        bleCommonMethod.readCadenceInRPM(cyclingInfoListener);
        return true;
    }

    /**
     * Read calories callback
     */
    public boolean readCalories(CyclingInfoListener cyclingInfoListener) {
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        bleCommonMethod.readCalories(cyclingInfoListener);
        return true;
    }

    /**
     * Read mileage (km) callback
     */
    public boolean readDistanceInKm(CyclingInfoListener cyclingInfoListener) {
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        // Forwards to readDistanceKm on CommonMethod, whose name differs from this method's.
        bleCommonMethod.readDistanceKm(cyclingInfoListener);
        return true;
    }

    /**
     * Reading firmware versions
     */
    public boolean readFirmwareVersion(DeviceInfoListener deviceInfoListener) {
        // Device-info reads take a DeviceInfoListener instead of a CyclingInfoListener, as
        // readSerialNumber does too.
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        bleCommonMethod.readFirmwareVersion(deviceInfoListener);
        return true;
    }

    /**
     * Maximum power callback
     */
    public boolean readMaxPower(CyclingInfoListener cyclingInfoListener) {
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        bleCommonMethod.readMaxPower(cyclingInfoListener);
        return true;
    }

    /**
     * Real-time power callback
     */
    public boolean readPower(CyclingInfoListener cyclingInfoListener) {
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        bleCommonMethod.readPower(cyclingInfoListener);
        return true;
    }

    /**
     * Read Resistance Value
     */
    public boolean readResistance(CyclingInfoListener cyclingInfoListener) {
        // Same guard as the other reads: false only without a CommonMethod, whatever the listener.
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        bleCommonMethod.readResistance(cyclingInfoListener);
        return true;
    }

    /**
     * Reading the serial number of the current device
     */
    public boolean readSerialNumber(DeviceInfoListener deviceInfoListener) {
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        bleCommonMethod.readSerialNumber(deviceInfoListener);
        return true;
    }

    /**
     * Read real-time speeds (km/h)
     */
    public boolean readSpeedInKmPH(CyclingInfoListener cyclingInfoListener) {
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        bleCommonMethod.readSpeedInKmPH(cyclingInfoListener);
        return true;
    }

    /**
     * Read a total of loading forces
     */
    public boolean readTotalWork(CyclingInfoListener cyclingInfoListener) {
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        bleCommonMethod.readTotalWork(cyclingInfoListener);
        return true;
    }

    /**
     * Start scanning for bluetooth devices
     * @param waitTimeInMS Scanning waiting duration, in milliseconds
     * @param scanDeviceListener Callback interface for device scanning results
     */
    public boolean startScanDevice(int waitTimeInMS, BleDeviceScanListener scanDeviceListener) {
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        if (scanDeviceListener == null) {
            return false;
        }

        // The second argument is always false from this entry point. waitTimeInMS is forwarded
        // without any range check.
        bleCommonMethod.startScanDevice(waitTimeInMS, false, scanDeviceListener);
        return true;
    }

    /**
     * Continuously sending sequences so that the device can transmit cycling information in a loop
     */
    public boolean startToGetCyclingInfoSequence(CyclingInfoListener cyclingInfoListener) {
        // Starts the repeating read sequence in CommonMethod. stopToGetCyclingInfoSequence is the
        // matching call that ends it.
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        bleCommonMethod.startToGetCyclingInfoSequence(cyclingInfoListener);
        return true;
    }

    /**
     * to manually stop scanning devices
     */
    public boolean stopScanDevice() {
        // Returns true whenever a CommonMethod exists, whether or not a scan is running.
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        bleCommonMethod.stopScanDevice();
        return true;
    }

    /**
     * Manually stop device acquisition information
     */
    public boolean stopToGetCyclingInfoSequence() {
        // Same contract as stopScanDevice: true even if no sequence was started.
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        bleCommonMethod.stopToGetCyclingInfoSequence();
        return true;
    }

    /**
     * Write 0 command to the device
     */
    public boolean writeZeroToDevice(CyclingInfoListener cyclingInfoListener) {
        CommonMethod bleCommonMethod = instance.bleCommonMethod;
        if (bleCommonMethod == null) {
            return false;
        }

        // Also returns true for a null cyclingInfoListener, as only the CommonMethod is checked.
        bleCommonMethod.writeZeroToDevice(cyclingInfoListener);
        return true;
    }
}
