/*
 * Remote listener for USB connection changes (UsbConnectionListenerProxy implements it).
 */
package com.garmin.health;

import android.os.RemoteException;
import com.garmin.health.usb.ConnectionStateMap;

public interface IUsbConnectionListener {
    boolean onRegistered(ConnectionStateMap connectionStates) throws RemoteException;
    boolean onReconnect(long usbHandle, int usbMask, int transferId) throws RemoteException;
    long getId() throws RemoteException;
    boolean onUnregister() throws RemoteException;
    boolean onDisconnect(long usbHandle, int reason) throws RemoteException;
    boolean onNoReconnect(long usbHandle, int reason) throws RemoteException;

    /** Local binder: client and service run in one process here, so calls go straight through. */
    abstract class Stub extends android.os.Binder implements IUsbConnectionListener {
    }
}
