/*
 * A client's remote listener of device connection events.
 */
package com.garmin.health;

import android.os.RemoteException;

import com.garmin.health.bluetooth.FailureCode;

public interface DeviceConnectionCallback {
    long getId() throws RemoteException;
    void onConnectionFailed(RemoteDevice device, FailureCode failureCode) throws RemoteException;
    void onConnected(RemoteDevice device) throws RemoteException;
    void onDisconnected(RemoteDevice device) throws RemoteException;

    /** Local binder: client and service run in one process here, so calls go straight through. */
    abstract class Stub extends android.os.Binder implements DeviceConnectionCallback {
    }
}
