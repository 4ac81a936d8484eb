/*
 * Holds one blood-pressure reading to be saved: when it was recorded, systolic and diastolic
 * pressure, pulse and a measure type code.
 */
package com.peltevo.joiisports.pojo.dailyinfo;

public class SaveUserDailyBloodPressureInfo {
    /**
     * Kept as text, so its format is whatever the caller writes; nothing here parses or checks it.
     */
    private String recordTime;
    /**
     * Boxed Integer fields start as null rather than 0, so a missing value can be told from a
     * zero; unboxing one without a null check throws NullPointerException.
     */
    private Integer diastolic;
    private Integer systolic;
    private Integer measureType;
    private Integer pulse;

    public String getRecordTime() {
        return recordTime;
    }

    public Integer getDiastolic() {
        return diastolic;
    }

    public Integer getMeasureType() {
        return measureType;
    }

    public Integer getPulse() {
        return pulse;
    }

    public Integer getSystolic() {
        return systolic;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }

    public void setMeasureType(Integer measureType) {
        this.measureType = measureType;
    }

    public void setPulse(Integer pulse) {
        this.pulse = pulse;
    }

    public void setSystolic(Integer systolic) {
        this.systolic = systolic;
    }
}
