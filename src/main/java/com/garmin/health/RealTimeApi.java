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
    }

    public interface RemoteRealTimeListener {
        long getId() throws RemoteException;
        void onDataUpdate(String macAddress, RealTimeDataType dataType, RealTimeResult result) throws RemoteException;
    }
}
