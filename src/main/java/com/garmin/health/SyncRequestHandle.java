/*
 * Remote handle on one requested sync (SyncRequestResult implements it).
 */
package com.garmin.health;

import android.os.RemoteException;

public interface SyncRequestHandle {
    boolean isQueued() throws RemoteException;
    boolean isRunning() throws RemoteException;
    boolean isPaused() throws RemoteException;
    long getQueuePosition() throws RemoteException;
    long getProgress() throws RemoteException;
    boolean isComplete() throws RemoteException;
    GHException getError() throws RemoteException;
    long getTotal() throws RemoteException;
    long getStartTime() throws RemoteException;
    long getId() throws RemoteException;
    long getEndTime() throws RemoteException;
    FutureHandle getFuture() throws RemoteException;
    boolean isRequested() throws RemoteException;

    /** Local binder: client and service run in one process here, so calls go straight through. */
    abstract class Stub extends android.os.Binder implements SyncRequestHandle {
    }
}
