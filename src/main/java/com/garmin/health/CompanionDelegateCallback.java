/*
 * A client's remote companion-device delegate.
 */
package com.garmin.health;

import android.os.RemoteException;

import com.garmin.health.internal.InitArgs;

public interface CompanionDelegateCallback {
    boolean pairCompanionDevice(String macAddress, InitArgs initArgs) throws RemoteException;
    int[] requestPermissions(String[] permissions) throws RemoteException;
    boolean isCompanionDevice(String macAddress) throws RemoteException;
    boolean unpairCompanionDevice(String macAddress) throws RemoteException;
}
