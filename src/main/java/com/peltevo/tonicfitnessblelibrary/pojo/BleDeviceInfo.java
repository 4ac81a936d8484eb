/*
 * One device a bike scan found: its advertised name, address and signal strength.
 */
package com.peltevo.tonicfitnessblelibrary.pojo;

public class BleDeviceInfo {

    private final String deviceName;
    private final String deviceAddress;
    private final int deviceRssi;

    public BleDeviceInfo(String deviceName, String deviceAddress, int deviceRssi) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.deviceRssi = deviceRssi;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public int getDeviceRssi() {
        return deviceRssi;
    }
}
