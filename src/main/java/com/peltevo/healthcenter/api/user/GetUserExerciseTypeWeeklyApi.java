/*
 * Carries one user's weekly exercise totals for one exercise class id. The week is identified
 * three ways: a yearAndWeek string, an integer weekSince2000 and a weekStartDate. The measures
 * match the daily carrier, including pai, but without a per-record detail list. Every field is an
 * independent nullable wrapper. The three week identifiers are never derived from one another, so
 * the caller must keep them consistent.
 */
package com.peltevo.healthcenter.api.user;

import java.util.Date;

public class GetUserExerciseTypeWeeklyApi {

    private Long userId;

    /**
     * yearAndWeek is stored as text with no parsing, so its format is whatever the caller
     * supplies.
     */
    private String yearAndWeek;

    /**
     * weekSince2000 is a plain Integer. No conversion to or from weekStartDate happens here, and
     * no range check is made.
     */
    private Integer weekSince2000;

    /**
     * The Date is kept and returned by reference. A later change to that Date object by its owner
     * also changes this record's weekStartDate.
     */
    private Date weekStartDate;

    private Integer duration;

    private Double distance;

    private Integer calorie;

    private Integer effectTime;

    private Integer effectCalorie;

    private Integer exerciseClassId;

    private Integer exerciseTimes;

    private Integer metsMin;

    /**
     * pai is a Double like distance and totalElevation. The remaining measures are Integer.
     */
    private Double pai;

    private Double totalElevation;

    private Integer validCount;

    private Integer validDuration;

    /**
     * Getters return the stored wrapper directly. An unset field is null, and unboxing it throws
     * NullPointerException.
     */
    public Integer getCalorie() {
        return calorie;
    }

    public Double getDistance() {
        return distance;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getEffectCalorie() {
        return effectCalorie;
    }

    public Integer getEffectTime() {
        return effectTime;
    }

    public Integer getExerciseClassId() {
        return exerciseClassId;
    }

    public Integer getExerciseTimes() {
        return exerciseTimes;
    }

    public Integer getMetsMin() {
        return metsMin;
    }

    public Double getPai() {
        return pai;
    }

    public Double getTotalElevation() {
        return totalElevation;
    }

    public Long getUserId() {
        return userId;
    }

    public Integer getValidCount() {
        return validCount;
    }

    public Integer getValidDuration() {
        return validDuration;
    }

    public Integer getWeekSince2000() {
        return weekSince2000;
    }

    public Date getWeekStartDate() {
        return weekStartDate;
    }

    public String getYearAndWeek() {
        return yearAndWeek;
    }

    /**
     * Setters accept null, which clears a value. Nothing limits sign or range, so any value is
     * stored as given.
     */
    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setEffectCalorie(Integer effectCalorie) {
        this.effectCalorie = effectCalorie;
    }

    public void setEffectTime(Integer effectTime) {
        this.effectTime = effectTime;
    }

    public void setExerciseClassId(Integer exerciseClassId) {
        this.exerciseClassId = exerciseClassId;
    }

    public void setExerciseTimes(Integer exerciseTimes) {
        this.exerciseTimes = exerciseTimes;
    }

    public void setMetsMin(Integer metsMin) {
        this.metsMin = metsMin;
    }

    public void setPai(Double pai) {
        this.pai = pai;
    }

    public void setTotalElevation(Double totalElevation) {
        this.totalElevation = totalElevation;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setValidCount(Integer validCount) {
        this.validCount = validCount;
    }

    public void setValidDuration(Integer validDuration) {
        this.validDuration = validDuration;
    }

    public void setWeekSince2000(Integer weekSince2000) {
        this.weekSince2000 = weekSince2000;
    }

    public void setWeekStartDate(Date weekStartDate) {
        this.weekStartDate = weekStartDate;
    }

    public void setYearAndWeek(String yearAndWeek) {
        this.yearAndWeek = yearAndWeek;
    }
}
