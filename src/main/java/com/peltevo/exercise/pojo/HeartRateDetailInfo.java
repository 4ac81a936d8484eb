/*
 * Holds one heart-rate sample with the three g-sensor axis readings and a time value; each
 * accessor only stores or returns its field.
 */
package com.peltevo.exercise.pojo;

public class HeartRateDetailInfo {

    private int heartRate;
    private float gSensorX;
    private float gSensorY;
    private float gSensorZ;
    private long time;

    public float getGSensorX() {
        return gSensorX;
    }

    public float getGSensorY() {
        return gSensorY;
    }

    public float getGSensorZ() {
        return gSensorZ;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public long getTime() {
        return time;
    }

    /**
     * The setters take capitalised parameter names, so they assign the fields without "this"; the
     * getters use the same GSensor spelling.
     */
    public void setGSensorX(float GSensorX) {
        gSensorX = GSensorX;
    }

    public void setGSensorY(float GSensorY) {
        gSensorY = GSensorY;
    }

    public void setGSensorZ(float GSensorZ) {
        gSensorZ = GSensorZ;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
