/*
 * Data holder for the detailed stress picture of one two-hour slot: seconds spent in high, medium,
 * low and rest states, and the list of stress values for the interval. It also holds the record
 * date, source name and slot number, and its accessors pass references in and out with no checks.
 */
package com.peltevo.joiisports5.data.users.model;

import androidx.annotation.Keep;

import java.util.Date;
import java.util.List;

@Keep
public class UserDailyStressDetails {


    private Date recordDate;
     /**
      * Boxed Integer durations stay null when unset, so callers unboxing them into int must handle
      * null first.
      */
     Integer highTimeSec;//: 高壓力狀態秒數
     Integer lowTimeSec;//: 低壓力狀態秒數
     Integer mediumTimeSec;//: 中壓力狀態秒數
     Integer restTimeSec;//: 放鬆狀態秒數
    /**
     * The list is stored and returned as the same reference, so later changes a caller makes to it
     * show up in this object; it starts out null.
     */
    private List<Integer> intervalStress = null;//: 壓力值例
    private String sourceName;
    int timeSlot;//: 2小時的時間區間

    public Integer getHighTimeSec() {
        return highTimeSec;
    }

    public List<Integer> getIntervalStress() {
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

    public int getTimeSlot() {
        return timeSlot;
    }

    public void setHighTimeSec(Integer highTimeSec) {
        this.highTimeSec = highTimeSec;
    }

    public void setIntervalStress(List<Integer> intervalStress) {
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

    public void setTimeSlot(int timeSlot) {
        this.timeSlot = timeSlot;
    }
}
