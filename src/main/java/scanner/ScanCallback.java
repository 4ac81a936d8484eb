package scanner;

import bledevice.BleDeviceInfo2;

/** What BleManager.startScan reports: each device heard, and how the scan ended. */
public interface ScanCallback {
    void onScanStop();

    void onScanTimeout();

    void onScanError();

    void onDeviceFound(BleDeviceInfo2 deviceInfo);
}
