/*
 * Remote view of a logging query's rows (CursorProxy implements it).
 */
package com.garmin.health;

import android.os.RemoteException;

public interface LoggingCursor {
    float getFloat(int rowIndex, int columnIndex) throws RemoteException;
    int getShort(int rowIndex, int columnIndex) throws RemoteException;
    String[] getColumnNames(int rowIndex) throws RemoteException;
    boolean isNull(int rowIndex, int columnIndex) throws RemoteException;
    void close() throws RemoteException;
    int getCount() throws RemoteException;
    int getInt(int rowIndex, int columnIndex) throws RemoteException;
    String getString(int rowIndex, int columnIndex) throws RemoteException;
    double getDouble(int rowIndex, int columnIndex) throws RemoteException;
    long getLong(int rowIndex, int columnIndex) throws RemoteException;

    /** Local binder: client and service run in one process here, so calls go straight through. */
    abstract class Stub extends android.os.Binder implements LoggingCursor {
    }
}
