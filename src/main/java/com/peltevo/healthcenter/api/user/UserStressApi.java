/*
 * Carries one stress record: date string, start timestamp, duration, source name and a list of
 * StressDetails points, each pairing a timestamp with a stress level. Nothing here computes,
 * checks or sorts these values.
 */
package com.peltevo.healthcenter.api.user;

import java.util.List;

public class UserStressApi {

    /**
     * Fields are public as well as wrapped by accessors, so both paths reach the same values.
     */
    public static class StressDetails {
        /**
         * This startTimestamp is separate from the outer record's startTimestamp, and no code
         * links the two.
         */
        public Long startTimestamp;
        public Integer stressLevel;

        public Long getStartTimestamp(){
            return this.startTimestamp;
        }
        public Integer getStressLevel(){
            return this.stressLevel;
        }

        public void setStartTimestamp(Long startTimestamp){
            this.startTimestamp = startTimestamp;
        }
        public void setStressLevel(Integer stressLevel){
            this.stressLevel = stressLevel;
        }
    }

    private String recordDate;
    private Long startTimestamp;
    private Integer duration;
    private String sourceName;
    /**
     * setDetails stores the given list itself and getDetails returns that same list, so edits
     * through either reference change this record; it is null until set.
     */
    private List<StressDetails> details;

    public List<StressDetails> getDetails() {
        return details;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getSourceName() {
        return sourceName;
    }

    public Long getStartTimestamp() {
        return startTimestamp;
    }

    public void setDetails(List<StressDetails> details) {
        this.details = details;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setStartTimestamp(Long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }
}
