/*
 * Carries one user's exercise totals for a single day, plus a list of individual exercise records
 * for that day. The totals mirror the weekly and monthly carriers and add pai, weekDay, and
 * yearAndWeek and yearAndMonth labels. The labels are stored independently of exerciseDate and are
 * never derived from it. Records reach the list either one at a time through addRecord or all at
 * once through setDetail. Both paths and getDetail share the same list object.
 */
package com.peltevo.healthcenter.api.user;

import com.peltevo.healthcenter.api.UserExerciseViewApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetUserExerciseTypeDailyApi {

    private Long userId;

    /**
     * Date is mutable, and it is stored and returned by reference. A caller who changes the Date
     * after setting it also changes this object's exerciseDate.
     */
    private Date exerciseDate;

    /**
     * weekDay is a plain Integer with no range check, so any value, null included, is kept as
     * given.
     */
    private Integer weekDay;

    private Integer duration;

    private Double distance;

    private Integer calorie;

    private Integer effectTime;

    private Integer effectCalorie;

    private Integer exerciseClassId;

    private Integer exerciseTimes;

    private Integer metsMin;

    private Double pai;

    private Double totalElevation;

    private Integer validCount;

    private Integer validDuration;

    /**
     * yearAndWeek and yearAndMonth are free-form strings. Nothing keeps them consistent with
     * exerciseDate or with each other, so the caller must set all three together.
     */
    private String yearAndWeek;

    private String yearAndMonth;

    /**
     * Starts as an empty ArrayList, so addRecord works on a freshly built object without any setup
     * call.
     */
    private List<UserExerciseViewApi> detail = new ArrayList<>();

    /**
     * Appends to the end of the current list. Duplicates and null records are accepted, and
     * insertion order is kept. If setDetail has stored null, this call throws
     * NullPointerException.
     */
    public void addRecord(UserExerciseViewApi record) {
        this.detail.add(record);
    }

    public Integer getCalorie() {
        return calorie;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through the returned reference
     * changes this object's detail.
     */
    public List<UserExerciseViewApi> getDetail() {
        return detail;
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

    public Date getExerciseDate() {
        return exerciseDate;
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

    public Integer getValidCount() {
        return validCount;
    }

    public Integer getValidDuration() {
        return validDuration;
    }

    public Integer getWeekDay() {
        return weekDay;
    }

    public Long getUserId() {
        return userId;
    }

    public String getYearAndMonth() {
        return yearAndMonth;
    }

    public String getYearAndWeek() {
        return yearAndWeek;
    }

    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
    }

    /**
     * Replaces the list reference without copying it. Later addRecord calls then write into the
     * caller's list, and passing null makes getDetail return null.
     */
    public void setDetail(List<UserExerciseViewApi> detail) {
        this.detail = detail;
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

    public void setExerciseDate(Date exerciseDate) {
        this.exerciseDate = exerciseDate;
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

    public void setValidCount(Integer validCount) {
        this.validCount = validCount;
    }

    public void setValidDuration(Integer validDuration) {
        this.validDuration = validDuration;
    }

    public void setWeekDay(Integer weekDay) {
        this.weekDay = weekDay;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setYearAndMonth(String yearAndMonth) {
        this.yearAndMonth = yearAndMonth;
    }

    public void setYearAndWeek(String yearAndWeek) {
        this.yearAndWeek = yearAndWeek;
    }
}
