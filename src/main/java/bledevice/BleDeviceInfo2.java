package bledevice;

/**
 * A BLE device the HN watch scan found (or one named by a stored address): its advertised name,
 * its address and the signal strength it was heard with.
 */
public class BleDeviceInfo2 {

    private final String deviceName;
    private final String deviceAddress;
    private final int rssi;

    public BleDeviceInfo2(String deviceName, String deviceAddress, int rssi) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.rssi = rssi;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getAddress() {
        return deviceAddress;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return "BleDeviceInfo2(" + deviceName + ", " + deviceAddress + ", " + rssi + ")";
    }
}
