/*
 * Plain record of one week's step summary: step count, calorie and distance. The week is
 * identified three ways: by a count named weekSince2000, by a start date and by a yearAndWeek
 * string. No setter checks one form against another or derives one from another, so callers must
 * set all three consistently.
 */
package com.peltevo.joiisports.data.Users.model;

import androidx.annotation.Keep;

import java.util.Date;

@Keep
public class UserStepsWeekly {
    private Float calorie;
    private Float distance;
    private Long id;
    private int step;
    /**
     * Primitive int, so it is zero when unset, unlike the nullable weekStartDate below.
     */
    private int weekSince2000;
    /**
     * Holds the caller's Date object itself, so later changes to that object show up here.
     */
    private Date weekStartDate;
    private String yearAndWeek;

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

    public int getWeekSince2000() {
        return weekSince2000;
    }

    public Date getWeekStartDate() {
        return weekStartDate;
    }

    public String getYearAndWeek() {
        return yearAndWeek;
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

    public void setWeekSince2000(int weekSince2000) {
        this.weekSince2000 = weekSince2000;
    }

    public void setWeekStartDate(Date weekStartDate) {
        this.weekStartDate = weekStartDate;
    }

    public void setYearAndWeek(String yearAndWeek) {
        this.yearAndWeek = yearAndWeek;
    }
}
