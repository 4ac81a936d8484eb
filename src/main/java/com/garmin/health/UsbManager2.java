/*
 * The app's entry to the SDK's device and logging functions once the SDK runs: the last manager
 * made (AbstractServiceDeviceManager's subclass) is the instance.
 */
package com.garmin.health;

import java.util.Set;

public abstract class UsbManager2 {
    private static volatile UsbManager2 instance;

    protected final DeviceManager deviceManager;
    protected final LoggingManager loggingManager;

    protected UsbManager2(DeviceManager deviceManager, LoggingManager loggingManager) {
        this.deviceManager = deviceManager;
        this.loggingManager = loggingManager;
        instance = this;
    }

    /** Null until the SDK has made its manager. */
    public static UsbManager2 getInstance() {
        return instance;
    }

    /** The connected devices (SyncDevice handles), or null when the service can't be asked. */
    public Set getDevices() {
        return deviceManager.c();
    }

    /** Starts the service's USB transfer of the device, which calls back into the given connections. */
    public void initialize(ConnectionCallbacks callbacks, com.garmin.health.usb.UsbDeviceInfo info) throws UsbApi.GarminUsbException {
        deviceManager.Z(callbacks, info);
    }

    /** Whether the service takes a USB transfer of the device. */
    public boolean accept(com.garmin.health.usb.UsbDeviceInfo info) {
        return deviceManager.T(info);
    }
}
