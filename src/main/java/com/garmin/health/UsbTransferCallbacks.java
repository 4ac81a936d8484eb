/*
 * Callbacks a USB transfer service calls back into.
 */
package com.garmin.health;

import com.garmin.health.usb.UsbError;
import com.garmin.health.utilities.DataType;
import com.garmin.health.utilities.UpdateFile;
import java.util.List;

/**
 * The in-process calls of a USB transfer, matching UsbTransferService's but without
 * RemoteException or getId. Data lists, types and counts of a transfer are read by USB handle and
 * transfer id. Update files are pushed, flags, path and target are set, transfers are stopped or
 * released, connection listeners are registered and errors are reported.
 */
public interface UsbTransferCallbacks {
    List getDataList(long usbHandle, int transferId);
    List getDataByType(DataType dataType, long usbHandle, int transferId);
    boolean pushUpdateFile(UpdateFile file, int usbMask, long groupId, String deviceType, long transferId, int updateTimeoutSec);
    boolean setUsbFlag(int flag, boolean enabled, long usbHandle, int transferId);
    void stopTransfer(long usbHandle);
    void releaseTransfer(long usbHandle);
    void setTransferFlag(long usbHandle, boolean enabled);
    String getTransferPath(int period, int timeout, long usbHandle, int transferId);
    /**
     * Integer, not int, so a null target can be passed; UsbTransferService's int version cannot
     * take one.
     */
    void setTransferTarget(long usbHandle, Integer target);
    boolean registerUsbConnection(UsbConnectionListener listener);
    boolean unregisterUsbConnection(UsbConnectionListener listener);
    void onUsbError(long usbHandle, Throwable err, UsbError error);
    List getDataCount(long usbHandle, int transferId);
}
