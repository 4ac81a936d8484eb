/*
 * Holds one blood-oxygen session: a start timestamp, a duration, a measurement type, a Date, a
 * record-date string and a list of timed readings. Each PulseOximetryDetails entry pairs one
 * reading with its own start timestamp. The class does not check that the entries fall within the
 * session or are in order.
 */
package com.peltevo.healthcenter.api.user;

import com.peltevo.healthcenter.enums.api.MeasureType;

import java.util.Date;
import java.util.List;

/**
 * 血氧数据(单次)
 */
public class UserPulseOximetryPairApi {

    /**
     * details
     */
    private List<PulseOximetryDetails> details;

    /**
     * 持续时间
     */
    private Integer duration;

    /**
     * measureTime
     */
    private Date measureTime;

    /**
     * measureType
     */
    private MeasureType measureType;

    /**
     * recordDate
     */
    private String recordDate;

    /**
     * 起始时间戳
     */
    private Long startTimestamp;

    /**
     * gDetails
     */
    public List<PulseOximetryDetails> getDetails() {
        // Returns the stored list itself, so adding to it changes this object; it is null until
        // setDetails is called.
        return details;
    }

    /**
     * gDuration
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * gMeasureTime
     */
    public Date getMeasureTime() {
        return measureTime;
    }

    /**
     * gMeasureType
     */
    public MeasureType getMeasureType() {
        return measureType;
    }

    /**
     * gRecordDate
     */
    public String getRecordDate() {
        // recordDate is text while measureTime is a Date, and the two are stored independently.
        return recordDate;
    }

    /**
     * gStartTimestamp
     */
    public Long getStartTimestamp() {
        // The session start as a Long, separate from each detail's own timestamp.
        return startTimestamp;
    }

    /**
     * sDetails
     */
    public void setDetails(List<PulseOximetryDetails> details) {
        this.details = details;
    }

    /**
     * sDuration
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * sMeasureTime
     */
    public void setMeasureTime(Date measureTime) {
        // Keeps the caller's Date object itself, so later changes to it show up here.
        this.measureTime = measureTime;
    }

    /**
     * sMeasureType
     */
    public void setMeasureType(MeasureType measureType) {
        this.measureType = measureType;
    }

    /**
     * sRecordDate
     */
    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    /**
     * sStartTimestamp
     */
    public void setStartTimestamp(Long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }


    /**
     * PulseOximetryDetails
     */
    public static class PulseOximetryDetails {

        /**
         * Public like startTimestamp, so it can be read directly as well as through
         * getPulseOximetry.
         */
        public Float pulseOximetry;

        /**
         * Nullable Long; a reading without a timestamp is stored as is.
         */
        public Long startTimestamp;

        public Float getPulseOximetry() {
            return pulseOximetry;
        }

        public Long getStartTimestamp() {
            return startTimestamp;
        }

        public void setPulseOximetry(Float pulseOximetry) {
            this.pulseOximetry = pulseOximetry;
        }

        public void setStartTimestamp(Long startTimestamp) {
            this.startTimestamp = startTimestamp;
        }
    }



}
