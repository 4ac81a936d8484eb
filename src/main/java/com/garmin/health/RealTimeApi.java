/*
 * Real-time data listeners: the connection handler's, and the client's remote one.
 */
package com.garmin.health;

import android.os.RemoteException;

import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.RealTimeResult;

public final class RealTimeApi {
    private RealTimeApi() {}

    public interface RealTimeListener {
        void onDataUpdate(String macAddress, RealTimeDataType dataType, RealTimeResult result);

        /** Told when the SDK's service has gone, so that no more data comes. */
        default void onServiceDisconnected() {}
    }

    public interface RemoteRealTimeListener {
        long getId() throws RemoteException;
        void onDataUpdate(String macAddress, RealTimeDataType dataType, RealTimeResult result) throws RemoteException;

        /** Local binder: client and service run in one process here, so calls go straight through. */
        abstract class Stub extends android.os.Binder implements RemoteRealTimeListener {
        }
    }
}
