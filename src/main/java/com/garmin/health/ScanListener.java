/*
 * A client's remote scan listener.
 */
package com.garmin.health;

import android.os.RemoteException;

import java.util.List;

public interface ScanListener {
    long getId() throws RemoteException;
    void startScan() throws RemoteException;
    boolean isScanning() throws RemoteException;
    boolean isPairing() throws RemoteException;
    void onBleDevicesFound(List devices) throws RemoteException;
    void onScanFinished(int result) throws RemoteException;
    void onBleDeviceFound(ScannedBleDevice device) throws RemoteException;
    void setPairingScan(boolean enabled) throws RemoteException;
    void setPairingState(boolean isPairing) throws RemoteException;

    /** Local binder: client and service run in one process here, so calls go straight through. */
    abstract class Stub extends android.os.Binder implements ScanListener {
    }
}
