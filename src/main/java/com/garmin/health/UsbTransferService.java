/*
 * A client's remote USB transfer service, driven through ServiceBinder.startUsbTransfer.
 */
package com.garmin.health;

import android.os.RemoteException;

import com.garmin.health.usb.UsbError;
import com.garmin.health.utilities.DataType;
import com.garmin.health.utilities.UpdateFile;

import java.util.List;

/**
 * The remote form of a USB transfer's calls; each may throw RemoteException, and getId identifies
 * the service. Most calls name the transfer's USB handle, and the data and flag reads add a
 * transfer id. Stub extends android.os.Binder and declares nothing, so a subclass implements every
 * call itself.
 */
public interface UsbTransferService {
    long getId() throws RemoteException;
    List getDataList(long usbHandle, int transferId) throws RemoteException;
    List getDataByType(DataType dataType, long usbHandle, int transferId) throws RemoteException;
    List getDataCount(long usbHandle, int transferId) throws RemoteException;
    /**
     * transferId is a long here, where the data calls take an int.
     */
    boolean pushUpdateFile(UpdateFile file, int usbMask, long groupId, String deviceType, long transferId, int updateTimeoutSec) throws RemoteException;
    boolean setUsbFlag(int flag, boolean enabled, long usbHandle, int transferId) throws RemoteException;
    void stopTransfer(long usbHandle) throws RemoteException;
    void releaseTransfer(long usbHandle) throws RemoteException;
    void setTransferFlag(long usbHandle, boolean enabled) throws RemoteException;
    String getTransferPath(int period, int timeout, long usbHandle, int transferId) throws RemoteException;
    void setTransferTarget(long usbHandle, int target) throws RemoteException;
    /**
     * Takes IUsbConnectionListener, not the UsbConnectionListener type that UsbTransferCallbacks
     * registers.
     */
    boolean registerUsbConnection(IUsbConnectionListener listener) throws RemoteException;
    boolean unregisterUsbConnection(IUsbConnectionListener listener) throws RemoteException;
    /**
     * The error crosses as a GHException, where UsbTransferCallbacks.onUsbError accepts any
     * Throwable.
     */
    void onUsbError(long usbHandle, GHException err, UsbError error) throws RemoteException;

    /** Local binder: client and service run in one process here, so calls go straight through. */
    abstract class Stub extends android.os.Binder implements UsbTransferService {
    }
}
