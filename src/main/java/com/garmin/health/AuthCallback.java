/*
 * Remote completion of a device authentication (AuthCallbackAdapter implements it).
 */
package com.garmin.health;

import android.os.RemoteException;

public interface AuthCallback {
    void complete(int code) throws RemoteException;

    /** Local binder: client and service run in one process here, so calls go straight through. */
    abstract class Stub extends android.os.Binder implements AuthCallback {
    }
}
