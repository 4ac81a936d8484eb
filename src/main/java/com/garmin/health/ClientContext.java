/*
 * A client's remote pairing listener, registered through ServiceBinder.registerPairingListener.
 */
package com.garmin.health;

import android.os.RemoteException;

public interface ClientContext {
    long getId() throws RemoteException;
    void onUnpaired(String macAddress) throws RemoteException;
    void onPaired(RemoteDevice device) throws RemoteException;
    void onPairingStarted(RemoteDevice device) throws RemoteException;
    boolean authenticate(RemoteDevice device, AuthCallback callback) throws RemoteException;

    /** Local binder: client and service run in one process here, so calls go straight through. */
    abstract class Stub extends android.os.Binder implements ClientContext {
    }
}
