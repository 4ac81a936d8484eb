/*
 * Holds one user's average stress for a single record date and source, over a window bounded by
 * startTime and endTime. Every field is a boxed value or reference, so each reads null until set.
 * Values are kept exactly as given, with no check that startTime comes before endTime.
 */
package com.peltevo.healthcenter.api.user;

import java.util.Date;

public class GetUserDailyStressApi {
    private Long userId;
    /**
     * Date is mutable and kept by reference, so later changes to the caller's Date object show
     * through getRecordDate.
     */
    private Date recordDate;
    private String sourceName;
    private Integer startTime;
    private Integer endTime;
    private Integer avgStress;

    public Integer getAvgStress() {
        return avgStress;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public String getSourceName() {
        return sourceName;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public Long getUserId() {
        return userId;
    }

    public void setAvgStress(Integer avgStress) {
        this.avgStress = avgStress;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
