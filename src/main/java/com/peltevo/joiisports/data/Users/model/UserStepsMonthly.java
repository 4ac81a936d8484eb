/*
 * Plain record of one month's step summary: step count, calorie and distance, labelled three ways:
 * by year, by a year-and-month string and by an int form of the same month. The setters are
 * independent, so the caller must keep year, yearAndMonth and yearAndMonthInt describing the same
 * month.
 */
package com.peltevo.joiisports.data.Users.model;

import androidx.annotation.Keep;

@Keep
public class UserStepsMonthly {
    private Float calorie;
    private Float distance;
    private Long id;
    private int step;
    private String year;
    private String yearAndMonth;
    /**
     * Int form of the month label, so months can be compared as numbers; it reads zero when never
     * set.
     */
    private int yearAndMonthInt;

    public Float getCalorie() {
        return calorie;
    }

    public Float getDistance() {
        return distance;
    }

    public Long getId() {
        return id;
    }

    public int getStep() {
        return step;
    }

    public String getYear() {
        return year;
    }

    public String getYearAndMonth() {
        return yearAndMonth;
    }

    public int getYearAndMonthInt() {
        return yearAndMonthInt;
    }

    public void setCalorie(Float calorie) {
        this.calorie = calorie;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setYearAndMonth(String yearAndMonth) {
        this.yearAndMonth = yearAndMonth;
    }

    public void setYearAndMonthInt(int yearAndMonthInt) {
        this.yearAndMonthInt = yearAndMonthInt;
    }
}
