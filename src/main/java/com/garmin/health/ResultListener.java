/*
 * Callback through which the service answers a client request (NamedServiceBase implements it).
 */
package com.garmin.health;

import android.os.RemoteException;
import com.garmin.health.customlog.AccelerometerConfiguration;
import com.garmin.health.customlog.LoggingConfiguration;
import com.garmin.health.customlog.LoggingError;
import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.customlog.ZeroCrossingConfiguration;
import com.garmin.health.service.result.ConnectIqItemsResult;
import com.garmin.health.service.result.StringSetResult;
import com.garmin.health.wifi.ScannedAccessPoint;
import com.garmin.health.wifi.ServerConfiguration;
import com.garmin.health.wifi.StoredAccessPoint;
import java.util.List;

/**
 * A request's listener hears the method that matches the type of its answer, or onError when the
 * request fails. Each method declares RemoteException, so any call on it may fail if the other
 * side is gone. RemoteDeviceHandle implements only the answers its own requests expect.
 */
public interface ResultListener {
    void acceptAccelerometerConfiguration(AccelerometerConfiguration configuration) throws RemoteException;
    void acceptZeroCrossingConfiguration(ZeroCrossingConfiguration configuration) throws RemoteException;
    void acceptServerConfiguration(ServerConfiguration configuration) throws RemoteException;
    void acceptBoolean(boolean result) throws RemoteException;
    void acceptStoredAccessPoint(StoredAccessPoint point) throws RemoteException;
    void acceptLoggingError(LoggingError error) throws RemoteException;
    void acceptStringSetResult(StringSetResult result) throws RemoteException;
    void acceptDevice(RemoteDevice device) throws RemoteException;
    void acceptLoggingCursor(LoggingCursor cursor) throws RemoteException;
    /**
     * RemoteDeviceHandle.requestCount reads Integer.MIN_VALUE here as "no count", so the sentinel
     * cannot also be a real count.
     */
    void acceptInteger(int result) throws RemoteException;
    /**
     * A raw list whose element type the signature leaves open; outcomeListener wraps it whole in
     * one LoggingSuccess.
     */
    void acceptActigraphyConfiguration(List configurations) throws RemoteException;
    void acceptConnectIqItems(ConnectIqItemsResult result) throws RemoteException;
    void acceptLoggingConfiguration(LoggingConfiguration configuration) throws RemoteException;
    void acceptLoggingResult(LoggingResult result) throws RemoteException;
    void acceptScannedAccessPoint(ScannedAccessPoint point) throws RemoteException;
    /**
     * The failure path for any request. It is the only method here that carries an error object,
     * apart from acceptLoggingError.
     */
    void onError(GHException error) throws RemoteException;

    /** Local binder: client and service run in one process here, so calls go straight through. */
    abstract class Stub extends android.os.Binder implements ResultListener {
    }
}
