package com.peltevo.tonicfitnessblelibrary.listener;

import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode;

/**
 * Callback interface for basic information such as firmware numbers
 */
public interface DeviceInfoListener {
    /**
     * Return error callback
     * @param errorCode error code
     */
    void receiveError(TonicFitnessErrorCode errorCode);

    /**
     * returns the current firmware version number callback
     * @param firmwareVersion returns the current firmware version number
     */
    void receiveFirmwareVersion(float firmwareVersion);

    /**
     * returns the current device serial number callback
     * @param deviceSerialNumber returns the current device serial number
     */
    void receiveSerialNumber(String deviceSerialNumber);
}
