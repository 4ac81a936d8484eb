package com.peltevo.tonicfitnessblelibrary.listener;

import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode;

/**
 * Riding data callback
 */
public interface CyclingInfoListener {
    /**
     * Return device error callback
     * @param errorCode error code
     */
    void receiveError(TonicFitnessErrorCode errorCode);

    /**
     * Callback with the firmware version number returned after the zero command is written to the device
     * @param firmwareVersion returns the current firmware version number
     */
    void receiveWriteZeroReturnFirmwareVersion(float firmwareVersion);

    /**
     * return the current cadence in rpm callback
     * @param cadenceInRpm current cadence in rpm
     */
    void receiveCadenceInRPM(int cadenceInRpm);

    /**
     * return the current mileage callback
     * @param distanceInKm current mileage
     */
    void receiveDistanceInKm(float distanceInKm);

    /**
     * return the current resistance callback
     * @param resistance current resistance
     */
    void receiveResistance(int resistance);

    /**
     * Return the current calorie consumption callback
     * @param calories current calorie consumption
     */
    void receiveCalories(int calories);

    /**
     * return the current driving speed callback
     * @param speedInKmPh the current driving speed
     */
    void receiveSpeedInKmPH(float speedInKmPh);

    /**
     * Return the current wattage callback
     * @param power current wattage
     */
    void receivePower(float power);

    /**
     * Return to average wattage callback
     * @param avgPower average wattage
     */
    void receiveAvgPower(float avgPower);

    /**
     * Returns the maximum wattage callback
     * @param maxPower maximum wattage
     */
    void receiveMaxPower(float maxPower);

    /**
     * Return the total load callback
     * @param totalWork total load
     */
    void receiveTotalWork(float totalWork);
}
