/*
 * A client's remote listener of sync events.
 */
package com.garmin.health;

import android.os.RemoteException;

public interface SyncCallback {
    long getId() throws RemoteException;
    void onSyncStarted(RemoteDevice device) throws RemoteException;
    void onSyncComplete(RemoteDevice device) throws RemoteException;
    void onSyncProgress(RemoteDevice device, boolean isRequestComplete, FileSupplier last) throws RemoteException;
    void onSyncCount(RemoteDevice device, int syncCount) throws RemoteException;
    void onSyncFailed(RemoteDevice device, GHException exception) throws RemoteException;

    /** Local binder: client and service run in one process here, so calls go straight through. */
    abstract class Stub extends android.os.Binder implements SyncCallback {
    }
}
