/*
 * Remote view of one paired device (DeviceServiceBase implements it).
 */
package com.garmin.health;

import android.os.RemoteException;
import com.garmin.device.realtime.AccelerometerSamplingRate;
import com.garmin.health.customlog.ActigraphyConfiguration;
import com.garmin.health.customlog.LoggingType;
import com.garmin.health.settings.SupportStatus;
import java.util.List;

/**
 * Every method declares RemoteException, so callers must handle a failed remote call, even though
 * Stub calls run in the same process here.
 */
public interface RemoteDevice {
    /**
     * Returns a raw List whose element type the interface does not fix; getEnabledFeatures does
     * the same, so callers must cast the elements themselves.
     */
    List getSupportedFeatures() throws RemoteException;
    int requestZeroCrossingConfiguration(ResultListener listener) throws RemoteException;
    SupportStatus getLoggingSupport() throws RemoteException;
    int setZeroCrossingLogging(boolean enabled, int minutes, ResultListener listener) throws RemoteException;
    ConnectionState getConnectionState() throws RemoteException;
    int setAccelerometerLogging(boolean enabled, ResultListener listener) throws RemoteException;
    SyncRequestHandle requestSync() throws RemoteException;
    int getBatteryLevel() throws RemoteException;
    SupportStatus getRealTimeSupport() throws RemoteException;
    boolean isSyncing() throws RemoteException;
    String getFirmwareVersion() throws RemoteException;
    GHException getError() throws RemoteException;
    /**
     * Unlike the other configuration setters, this one takes no ResultListener and returns
     * nothing, so its outcome is not reported back through this interface.
     */
    void setAccelerometerSamplingRate(AccelerometerSamplingRate rate) throws RemoteException;
    SupportStatus getWifiSupport() throws RemoteException;
    int requestCount(ResultListener listener) throws RemoteException;
    List getEnabledFeatures() throws RemoteException;
    SupportStatus getZeroCrossingSupport() throws RemoteException;
    int requestActigraphyConfiguration(ResultListener listener) throws RemoteException;
    long getUnitId() throws RemoteException;
    String getFriendlyName() throws RemoteException;
    DeviceModel getModel() throws RemoteException;
    String getAddress() throws RemoteException;
    int requestAccelerometerConfiguration(ResultListener listener) throws RemoteException;
    int getSoftwareVersion() throws RemoteException;
    /**
     * The three configurations are passed through in order; their separate roles are not named by
     * the interface, so the argument order must match what the implementation expects.
     */
    int setActigraphyConfiguration(ActigraphyConfiguration configuration, ActigraphyConfiguration configuration1, ActigraphyConfiguration configuration2, ResultListener listener) throws RemoteException;
    SetupState getSetupState() throws RemoteException;
    int startLogging(LoggingType type, ResultListener listener) throws RemoteException;
    /**
     * Same as startLogging plus a canCancel flag; startLoggingWithRetry adds maxAttempts on top of
     * that.
     */
    int startLoggingAsync(LoggingType type, boolean canCancel, ResultListener listener) throws RemoteException;
    boolean isConnected() throws RemoteException;
    /**
     * maxAttempts is handed to the implementation as given; the interface sets no range for it.
     */
    int startLoggingWithRetry(LoggingType type, boolean canCancel, int maxAttempts, ResultListener listener) throws RemoteException;

    /** Local binder: client and service run in one process here, so calls go straight through. */
    abstract class Stub extends android.os.Binder implements RemoteDevice {
    }
}
