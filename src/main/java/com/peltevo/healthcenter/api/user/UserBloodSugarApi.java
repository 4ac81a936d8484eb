/*
 * Holds one blood-glucose reading with its dayParts code, measurement type and three time strings.
 * It only holds values: every field is a nullable wrapper or string, and the getters hand back
 * exactly what the setters stored, with no conversion or checks.
 */
package com.peltevo.healthcenter.api.user;

import com.peltevo.healthcenter.enums.api.MeasureType;

/**
 * 血糖数据(单次)
 */
public class UserBloodSugarApi {


    /**
     * 血糖值
     */
    private Float bloodSugar;

    /**
     * dayParts
     */
    private Integer dayParts;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 测量时间
     */
    private String measureTime;

    /**
     * measureType
     */
    private MeasureType measureType;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * gBloodSugar
     */
    public Float getBloodSugar() {
        // Null when unset, so callers that unbox it to a float must check it first.
        return bloodSugar;
    }

    /**
     * gDayParts
     */
    public Integer getDayParts() {
        // Returns the raw Integer, which is null until set. This class has no mapping from its
        // values to named parts.
        return dayParts;
    }

    /**
     * gEndTime
     */
    public String getEndTime() {
        return endTime;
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
        return measureType;
    }

    /**
     * gStartTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * sBloodSugar
     */
    public void setBloodSugar(Float bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    /**
     * sDayParts
     */
    public void setDayParts(Integer dayParts) {
        this.dayParts = dayParts;
    }

    /**
     * sEndTime
     */
    public void setEndTime(String endTime) {
        // Stored as the text given; nothing compares it with startTime.
        this.endTime = endTime;
    }

    /**
     * sMeasureTime
     */
    public void setMeasureTime(String measureTime) {
        // Kept separately from the start and end strings.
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
}
