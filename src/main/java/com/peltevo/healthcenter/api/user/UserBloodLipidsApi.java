/*
 * Holds one blood-lipid measurement: four lipid values plus a measurement type and three time
 * strings. The times are kept as plain strings and never parsed, so their format is whatever the
 * producer wrote. All values are wrapper types that read null until set, and no method checks or
 * derives anything.
 */
package com.peltevo.healthcenter.api.user;

import com.peltevo.healthcenter.enums.api.MeasureType;

/**
 * 血脂数据(单次)
 */
public class UserBloodLipidsApi {

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 高密度脂蛋白
     */
    private Float HDL;

    /**
     * 低密度脂蛋白
     */
    private Float LDL;

    /**
     * 测量时间
     */
    private String measureTime;

    /**
     * 测量类型
     */
    private MeasureType measureType;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 总胆固醇
     */
    private Float TC;

    /**
     * 甘油三酯
     */
    private Float TG;

    /**
     * gEndTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * gHDL
     */
    public Float getHDL() {
        // Returns null if setHDL was never called, and unboxing that null into a float throws
        // NullPointerException.
        return HDL;
    }

    /**
     * gLDL
     */
    public Float getLDL() {
        return LDL;
    }

    /**
     * gMeasureTime
     */
    public String getMeasureTime() {
        return measureTime;
    }

    /**
     * gMeasureType
     */
    public MeasureType getMeasureType() {
        // Null when no type was set.
        return measureType;
    }

    /**
     * gStartTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * gTC
     */
    public Float getTC() {
        return TC;
    }

    /**
     * gTG
     */
    public Float getTG() {
        return TG;
    }

    /**
     * sEndTime
     */
    public void setEndTime(String endTime) {
        // Stores the string as given; nothing checks that it falls after startTime.
        this.endTime = endTime;
    }

    /**
     * sHDL
     */
    public void setHDL(Float HDL) {
        this.HDL = HDL;
    }

    /**
     * sLDL
     */
    public void setLDL(Float LDL) {
        this.LDL = LDL;
    }

    /**
     * sMeasureTime
     */
    public void setMeasureTime(String measureTime) {
        // measureTime is independent of startTime and endTime, and setting one never updates the
        // others.
        this.measureTime = measureTime;
    }

    /**
     * sMeasureType
     */
    public void setMeasureType(MeasureType measureType) {
        this.measureType = measureType;
    }

    /**
     * sStartTime
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * sTC
     */
    public void setTC(Float TC) {
        this.TC = TC;
    }

    /**
     * sTG
     */
    public void setTG(Float TG) {
        this.TG = TG;
    }
}
