/*
 * Summarizes a day's blood-oxygen data: an overall value, the lowest and highest values with the
 * timestamps of those extremes, a duration, a measurement type and a Date. Each extreme is split
 * into a value field and a timestamp field, so a producer that sets one must also set its partner
 * for the pair to stay meaningful. No method checks that the minimum is at most the overall value,
 * or that the overall value is at most the maximum.
 */
package com.peltevo.healthcenter.api.user;

import com.peltevo.healthcenter.enums.api.MeasureType;

import java.util.Date;

/**
 * 用户日血氧数据
 */
public class UserDailyPulseOximetryApi {

    /**
     * 持续时间
     */
    private Integer duration;

    /**
     * 最高血氧时间戳
     */
    private Long maxPo2Timestamp;

    /**
     * 最大氧气含量
     */
    private Float maxPulseOximetry;

    /**
     * 记录时间
     */
    private Date measureTime;

    /**
     * 测量方式
     */
    private MeasureType measureType;

    /**
     * 最低血氧时间戳
     */
    private Long minPo2Timestamp;

    /**
     * 最低氧气含量
     */
    private Float minPulseOximetry;

    /**
     * 氧气含量
     */
    private Float pulseOximetry;

    /**
     * gDuration
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * gMaxPo2Timestamp
     */
    public Long getMaxPo2Timestamp() {
        // This timestamp is a Long, while measureTime is a Date. The class never converts between
        // the two.
        return maxPo2Timestamp;
    }

    /**
     * gMaxPulseOximetry
     */
    public Float getMaxPulseOximetry() {
        return maxPulseOximetry;
    }

    /**
     * gMeasureTime
     */
    public Date getMeasureTime() {
        // Returns the stored Date object itself, so changes to it show up here.
        return measureTime;
    }

    /**
     * gMeasureType
     */
    public MeasureType getMeasureType() {
        return measureType;
    }

    /**
     * gMinPo2Timestamp
     */
    public Long getMinPo2Timestamp() {
        return minPo2Timestamp;
    }

    /**
     * gMinPulseOximetry
     */
    public Float getMinPulseOximetry() {
        return minPulseOximetry;
    }

    /**
     * gPulseOximetry
     */
    public Float getPulseOximetry() {
        return pulseOximetry;
    }

    /**
     * sDuration
     */
    public void setDuration(Integer duration) {
        // Stores the Integer as passed, including null.
        this.duration = duration;
    }

    /**
     * sMaxPo2Timestamp
     */
    public void setMaxPo2Timestamp(Long maxPo2Timestamp) {
        this.maxPo2Timestamp = maxPo2Timestamp;
    }

    /**
     * sMaxPulseOximetry
     */
    public void setMaxPulseOximetry(Float maxPulseOximetry) {
        // Nothing checks this against minPulseOximetry, so a maximum below the minimum is stored
        // as is.
        this.maxPulseOximetry = maxPulseOximetry;
    }

    /**
     * sMeasureTime
     */
    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    /**
     * sMeasureType
     */
    public void setMeasureType(MeasureType measureType) {
        this.measureType = measureType;
    }

    /**
     * sMinPo2Timestamp
     */
    public void setMinPo2Timestamp(Long minPo2Timestamp) {
        this.minPo2Timestamp = minPo2Timestamp;
    }

    /**
     * sMinPulseOximetry
     */
    public void setMinPulseOximetry(Float minPulseOximetry) {
        this.minPulseOximetry = minPulseOximetry;
    }

    /**
     * sPulseOximetry
     */
    public void setPulseOximetry(Float pulseOximetry) {
        this.pulseOximetry = pulseOximetry;
    }
}
