/*
 * A client's remote listener of USB connection changes.
 */
package com.garmin.health;

import android.os.RemoteException;

import com.garmin.health.usb.ConnectionStateMap;

/**
 * Receives the connection state map on registration, then reconnect, disconnect and no-reconnect
 * notices keyed by a USB handle. getId identifies the listener, and every call may throw
 * RemoteException.
 */
public interface UsbConnectionListener {
    long getId() throws RemoteException;
    boolean onRegistered(ConnectionStateMap connectionStates) throws RemoteException;
    boolean onReconnect(long usbHandle, int usbMask, int transferId) throws RemoteException;
    boolean onUnregister() throws RemoteException;
    boolean onDisconnect(long usbHandle, int reason) throws RemoteException;
    boolean onNoReconnect(long usbHandle, int reason) throws RemoteException;
}
