/*
 * Pairs a heart rate with a millisecond timestamp and, when both are passed to the constructor,
 * splits that timestamp into calendar year, month and day.
 */
package com.peltevo.exercise.pojo;

import java.util.Calendar;

public class HeartRateAndDateTime {

    private long timeLong; // epoch time
    private int heartRate;
    private int year;
    private int month;
    private int day;

    /**
     * The no-argument constructor leaves every field 0; the date fields are only filled from
     * timeLong by the two-argument constructor.
     */
    public HeartRateAndDateTime(){}

    public HeartRateAndDateTime(long timeLong, int heartRate) {
        this.timeLong = timeLong;
        this.heartRate = heartRate;

        // Calendar.getInstance uses the device's default time zone, so the same timeLong can yield
        // a different day in another zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeLong);
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 stores January as 1.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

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
     * Changing timeLong does not recompute year, month or day.
     */
    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
