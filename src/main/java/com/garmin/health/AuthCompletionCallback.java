/*
 * Remote side of an AuthCompletion: AuthCompletionImpl hands its ApiBase across a parcel, and the
 * copy on the other side reports the result or the expiry back through it.
 */
package com.garmin.health;

import android.os.IBinder;
import android.os.RemoteException;

public interface AuthCompletionCallback {
    void onResult(int result) throws RemoteException;

    void onExpired() throws RemoteException;

    IBinder asBinder();

    /** Local binder: client and service run in one process here, so calls go straight through. */
    abstract class ApiBase extends android.os.Binder implements AuthCompletionCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
