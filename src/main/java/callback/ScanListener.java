/*
 * Devices that BleDeviceManagerService's heart-rate scans find.
 */
package callback;

/**
 * Receives a scan's results: new devices with signal, type and manufacturer, devices already
 * connected or paired, and the scan stopping.
 */
public interface ScanListener {
    void onScanStop();

    void onNewDeviceFound(String name, String address, int rssi, int deviceType, int manufacturerId);

    void onConnectedDeviceFound(String name, String address, int rssi);

    void onPairedDeviceFound(String name, String address);
}
