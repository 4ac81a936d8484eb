/*
 * Remote channel for sending data items to the device (ServiceBinder.getDataChannel).
 */
package com.garmin.health;

import android.os.RemoteException;
import java.util.List;

public interface DataChannel {
    void cancel() throws RemoteException;
    void send(List items, DataChannelCallback callback) throws RemoteException;

    /** Local binder: client and service run in one process here, so calls go straight through. */
    abstract class Stub extends android.os.Binder implements DataChannel {
    }
}
