/*
 * Holds a stress breakdown for one user, date and source. It records seconds spent at low, medium,
 * high and rest levels, plus a map from Integer keys to Integer stress values. The constructor
 * fixes the three identity fields. The second totals and the map stay null until their setters
 * run.
 */
package com.peltevo.healthcenter.api.user;

import java.util.Date;
import java.util.Map;

public class GetUserDailyStressDetailApi {
    private Long userId;
    private Date recordDate;
    private String sourceName;
    private Integer lowTimeSec;
    private Integer mediumTimeSec;
    private Integer highTimeSec;
    private Integer restTimeSec;
    /**
     * Has no default and is stored by reference. getIntervalStress returns null until
     * setIntervalStress is called, and afterwards it reflects any changes the map's owner makes.
     */
    private Map<Integer, Integer> intervalStress;

    /**
     * The only constructor, so every instance starts with userId, recordDate and sourceName
     * assigned, though each can still be null if null is passed.
     */
    public GetUserDailyStressDetailApi(Long userId, Date recordDate, String sourceName) {
        this.userId = userId;
        this.recordDate = recordDate;
        this.sourceName = sourceName;
    }

    public Integer getHighTimeSec() {
        return highTimeSec;
    }

    public Map<Integer, Integer> getIntervalStress() {
        return intervalStress;
    }

    public Integer getLowTimeSec() {
        return lowTimeSec;
    }

    public Integer getMediumTimeSec() {
        return mediumTimeSec;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public Integer getRestTimeSec() {
        return restTimeSec;
    }

    public String getSourceName() {
        return sourceName;
    }

    public Long getUserId() {
        return userId;
    }

    public void setHighTimeSec(Integer highTimeSec) {
        this.highTimeSec = highTimeSec;
    }

    public void setIntervalStress(Map<Integer, Integer> intervalStress) {
        this.intervalStress = intervalStress;
    }

    public void setLowTimeSec(Integer lowTimeSec) {
        this.lowTimeSec = lowTimeSec;
    }

    public void setMediumTimeSec(Integer mediumTimeSec) {
        this.mediumTimeSec = mediumTimeSec;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }

    public void setRestTimeSec(Integer restTimeSec) {
        this.restTimeSec = restTimeSec;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
