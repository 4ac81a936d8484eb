package com.peltevo.tonicfitnessblelibrary.listener;

import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode;

/**
 * Callback interface for Device Upload Immediate Data
 */
public interface BleDeviceImmediateDataListener {
    /**
     * Get the real-time heart rate value callback
     * @param heartrate real-time heart rate value
     */
    void onHeartrateReceived(int heartrate);

    /**
     * Get the callback of the current G-Sensor value (x, y, z axis)
     * @param xAxis x-axis
     * @param yAxis y-axis
     * @param zAxis z-axis
     */
    void onGSensorValueReceived(float xAxis, float yAxis, float zAxis);

    /**
     * Stop receiving immediate data
     */
    void onStopReceivedImmediateData();

    /**
     * Incoming immediate data error
     * @param errorCode error code
     */
    void onImmediateDataReceiveError(TonicFitnessErrorCode errorCode);
}
