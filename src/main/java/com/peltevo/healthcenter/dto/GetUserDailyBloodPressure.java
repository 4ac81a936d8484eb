/*
 * Holds one user's blood pressure reading: identity fields, a record time in two forms, systolic,
 * diastolic, pulse and a measure type code, read and written through plain accessors.
 */
package com.peltevo.healthcenter.dto;

import java.io.Serializable;

public class GetUserDailyBloodPressure implements Serializable {
    private Long userId;
    private String email;
    private String userAlias;
    /**
     * recordTime and recordTimeStr are separate fields; setting one never updates the other, so
     * callers must keep both in step.
     */
    private Long recordTime;
    private String recordTimeStr;
    /**
     * Systolic, diastolic and pulse are boxed Integers; null means not set, and no check keeps
     * systolic above diastolic.
     */
    private Integer systolic;
    private Integer diastolic;
    private Integer pulse;
    /**
     * measureType is a raw Integer here, unlike the MeasureType enum in UserUricAcidApi, so no
     * range of codes is enforced.
     */
    private Integer measureType;

    public Integer getDiastolic() {
        return diastolic;
    }

    public String getEmail() {
        return email;
    }

    public Integer getMeasureType() {
        return measureType;
    }

    public Integer getPulse() {
        return pulse;
    }

    public Long getRecordTime() {
        return recordTime;
    }

    public String getRecordTimeStr() {
        return recordTimeStr;
    }

    public Integer getSystolic() {
        return systolic;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public Long getUserId() {
        return userId;
    }

    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMeasureType(Integer measureType) {
        this.measureType = measureType;
    }

    public void setPulse(Integer pulse) {
        this.pulse = pulse;
    }

    public void setRecordTime(Long recordTime) {
        this.recordTime = recordTime;
    }

    public void setRecordTimeStr(String recordTimeStr) {
        this.recordTimeStr = recordTimeStr;
    }

    public void setSystolic(Integer systolic) {
        this.systolic = systolic;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
