/*
 * Holds one result of analysing a user's exercise over an observation window: the window as both
 * Date bounds and week counts, its length in weeks, an achievement rate, and whether resting heart
 * rate fell. Every field is a nullable boxed or reference type that stays null until its setter
 * runs. No method checks that the Date bounds, week numbers and observeWeeks agree with each
 * other.
 */
package com.peltevo.healthcenter.api;

import java.util.Date;

public class UserExerciseResultAnalApi {

    private Integer exerciseAchiveRate;

    private Boolean isRestHRDown;

    private Date observeEndDate;

    private Integer observeEndWeekSince2000;

    private Date observeStartDate;

    private Integer observeStartWeekSince2000;

    private Integer observeWeeks;

    public Integer getExerciseAchiveRate() {
        return exerciseAchiveRate;
    }

    public Boolean getIsRestHRDown() {
        return isRestHRDown;
    }

    public Date getObserveEndDate() {
        return observeEndDate;
    }

    public Integer getObserveEndWeekSince2000() {
        return observeEndWeekSince2000;
    }

    public Date getObserveStartDate() {
        return observeStartDate;
    }

    public Integer getObserveStartWeekSince2000() {
        return observeStartWeekSince2000;
    }

    public Integer getObserveWeeks() {
        return observeWeeks;
    }

    public void setExerciseAchiveRate(Integer exerciseAchiveRate) {
        this.exerciseAchiveRate = exerciseAchiveRate;
    }

    public void setIsRestHRDown(Boolean isRestHRDown) {
        this.isRestHRDown = isRestHRDown;
    }

    /**
     * Stores the caller's Date reference itself, so later changes to that Date object show through
     * getObserveEndDate.
     */
    public void setObserveEndDate(Date observeEndDate) {
        this.observeEndDate = observeEndDate;
    }

    public void setObserveEndWeekSince2000(Integer observeEndWeekSince2000) {
        this.observeEndWeekSince2000 = observeEndWeekSince2000;
    }

    public void setObserveStartDate(Date observeStartDate) {
        this.observeStartDate = observeStartDate;
    }

    public void setObserveStartWeekSince2000(Integer observeStartWeekSince2000) {
        this.observeStartWeekSince2000 = observeStartWeekSince2000;
    }

    public void setObserveWeeks(Integer observeWeeks) {
        this.observeWeeks = observeWeeks;
    }
}
