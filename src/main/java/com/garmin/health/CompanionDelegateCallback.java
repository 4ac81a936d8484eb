/*
 * A client's remote companion-device delegate.
 */
package com.garmin.health;

import android.os.RemoteException;

import com.garmin.health.internal.InitArgs;

public interface CompanionDelegateCallback {
    long getId() throws RemoteException;
    boolean pairCompanionDevice(String macAddress, InitArgs initArgs) throws RemoteException;
    int[] requestPermissions(String[] permissions) throws RemoteException;
    boolean isCompanionDevice(String macAddress) throws RemoteException;
    boolean unpairCompanionDevice(String macAddress) throws RemoteException;

    /** Local binder: client and service run in one process here, so calls go straight through. */
    abstract class Stub extends android.os.Binder implements CompanionDelegateCallback {
    }
}
