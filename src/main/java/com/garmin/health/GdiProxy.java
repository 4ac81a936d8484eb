/*
 * The sync library's view of the device layer: which files to download from a device.
 */
package com.garmin.health;

public interface GdiProxy {
    long getDownloadBitMask(String macAddress);
}
