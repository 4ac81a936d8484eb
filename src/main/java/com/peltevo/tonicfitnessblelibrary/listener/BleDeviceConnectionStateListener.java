package com.peltevo.tonicfitnessblelibrary.listener;

import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode;

/**
 * Callback interface for device connection status
 */
public interface BleDeviceConnectionStateListener {
    /**
     * Get a callback after the device is connected
     */
    void onDeviceConnected();

    /**
     * Get a callback after the device is reconnected successfully
     */
    void onDeviceReConnected();

    /**
     * Get the callback when the device is connecting (reconnecting)
     */
    void onDeviceConnecting();

    /**
     * Get a callback when the device is disconnected
     */
    void onDeviceDisconnected();

    /**
     * Current device error callback
     * @param errorCode error code
     */
    void onDeviceConnectionError(TonicFitnessErrorCode errorCode);
}
