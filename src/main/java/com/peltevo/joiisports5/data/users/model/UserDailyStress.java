/*
 * Plain data holder for one two-hour slot of a day's stress record: the average stress, the first
 * and last reading times, the record date, the data source and the slot number. All of it is read
 * and written only through paired getters and setters with no checks.
 */
package com.peltevo.joiisports5.data.users.model;

import androidx.annotation.Keep;

import java.util.Date;

/***
 * 一天24小時中，每兩個小時做為一個時間段，2小時內的平均壓力值
 * */
@Keep
public class UserDailyStress {


    /**
     * Primitive int, so an unset average reads as 0, the same as a real average of 0.
     */
    int    avgStress;//: 每2小時內壓力的平均值
    String endTime;//: 2小時內最後一筆數據紀錄時間
    Date   recordDate;//: 紀錄日期
    String sourceName;
    String startTime;//: 2小時內第一筆數據的開始時間
    int    timeSlot;//: 2小時的時間區間

    public int getAvgStress() {
        return avgStress;
    }

    public String getEndTime() {
        return endTime;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTimeSlot() {

        return timeSlot;
    }

    public void setAvgStress(int avgStress) {
        this.avgStress = avgStress;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeSlot(int timeSlot) {
        this.timeSlot = timeSlot;
    }
}
