/*
 * Holds a waist and hip measurement with their ratio and three time strings, all set and read
 * exactly as given.
 */
package com.peltevo.healthcenter.api.user;

public class UserWaistHipApi {

    private Float waist;
    private Float hip;
    /**
     * Times are kept as raw strings; no parsing or format check happens here.
     */
    private String measureTime;
    /**
     * ratio is stored on its own; changing waist or hip never recalculates it, so callers must
     * keep it consistent.
     */
    private Float ratio;
    private String endTime;
    private String startTime;

    public String getEndTime() {
        return endTime;
    }

    public Float getHip() {
        return hip;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public Float getRatio() {
        return ratio;
    }

    public String getStartTime() {
        return startTime;
    }

    public Float getWaist() {
        return waist;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHip(Float hip) {
        this.hip = hip;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setRatio(Float ratio) {
        this.ratio = ratio;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWaist(Float waist) {
        this.waist = waist;
    }
}
