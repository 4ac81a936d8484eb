/*
 * Pairs a heart-rate reading with its timestamp and, when built from one, splits it into calendar
 * year, month and day.
 */
package com.peltevo.joiisports.pojo.exercise;

import java.util.Calendar;

public class HeartRateAndDateTime {
    private int year;
    private int month;
    private int day;
    private long timeLong;
    private int heartRate;

    public HeartRateAndDateTime() {
    }

    public HeartRateAndDateTime(long timeLong, int heartRate) {
        this.timeLong = timeLong;
        this.heartRate = heartRate;

        // Uses the default time zone, so the same timestamp can land on different days in
        // different zones.
        Calendar recordTime = Calendar.getInstance();
        recordTime.setTimeInMillis(timeLong);
        year = recordTime.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so a March timestamp gives 2 and is stored as 3.
        month = recordTime.get(Calendar.MONTH) + 1;
        day = recordTime.get(Calendar.DATE);
    }

    public int getDay() {
        return day;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getMonth() {
        return month;
    }

    public long getTimeLong() {
        return timeLong;
    }

    public int getYear() {
        return year;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * Each setter changes only its own field; year, month and day are not kept in step with
     * timeLong after construction.
     */
    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
