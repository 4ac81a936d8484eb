/*
 * Remote supplier of a file path (FileSupplierProxy implements it).
 */
package com.garmin.health;

import android.os.RemoteException;

public interface FileSupplier {
    String getFilePath() throws RemoteException;

    /** Local binder: client and service run in one process here, so calls go straight through. */
    abstract class Stub extends android.os.Binder implements FileSupplier {
    }
}
