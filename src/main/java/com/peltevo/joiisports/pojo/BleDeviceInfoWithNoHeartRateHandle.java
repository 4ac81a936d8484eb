/*
 * Extends the device record to track heart-rate readings that arrive through the RSSI setter. It
 * keeps the last in-range value, a new-value flag and a counter of missed readings that callers
 * increment and clear.
 */
package com.peltevo.joiisports.pojo;

public class BleDeviceInfoWithNoHeartRateHandle extends BleDeviceInfo {

    public static boolean isHeartRateValid(int heartRate) {
        // The range is inclusive: 30 and 220 pass, while 29 and 221 do not.
        return heartRate >= 30 && heartRate <= 220;
    }

    private int lastHeartRateValue;
    private int noHeartRateCount;
    private boolean hasNewValue;

    public BleDeviceInfoWithNoHeartRateHandle() {
        lastHeartRateValue = 0;
        noHeartRateCount = 0;
        hasNewValue = true;
    }

    public void addNoHeartRateCount() {
        noHeartRateCount++;
    }

    public void clearNoHeartRateCount() {
        this.noHeartRateCount = 0;
    }

    public int getLastHeartRateValue() {
        return lastHeartRateValue;
    }

    public int getNoHeartRateCount() {
        return noHeartRateCount;
    }

    public boolean isHasNewValue() {
        return hasNewValue;
    }

    /**
     * The test is strictly greater than 30, so it first turns true after 31 addNoHeartRateCount
     * calls with no clear in between.
     */
    public boolean isNoHeartRateOverLimit() {
        return noHeartRateCount > 30;
    }

    @Override
    public void setDeviceRssi(int deviceRssi) {
        super.setDeviceRssi(deviceRssi);
        // Out-of-range values are still stored as the RSSI but leave the last value and the flag
        // as they were.
        if (isHeartRateValid(deviceRssi)) {
            setHasNewValue(true);
            setLastHeartRateValue(deviceRssi);
        }
    }

    public void setHasNewValue(boolean hasNewValue) {
        this.hasNewValue = hasNewValue;
    }

    public void setLastHeartRateValue(int lastHeartRateValue) {
        this.lastHeartRateValue = lastHeartRateValue;
    }

    public void setNoHeartRateCount(int noHeartRateCount) {
        this.noHeartRateCount = noHeartRateCount;
    }
}
