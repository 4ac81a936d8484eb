package com.peltevo.tonicfitnessblelibrary.listener;

import com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo;
import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode;

/**
 * Callback interface for device scanning results
 */
public interface BleDeviceScanListener {
    /**
     * Return scan-to-device callback
     * @param bleDeviceInfo device information
     */
    void onScanDeviceFound(BleDeviceInfo bleDeviceInfo);

    /**
     * Callback for Scan Stop
     */
    void onScanStop();

    /**
     * Callback for Device Scan Error
     * @param errorCode error code
     */
    void onDeviceScanError(TonicFitnessErrorCode errorCode);
}
