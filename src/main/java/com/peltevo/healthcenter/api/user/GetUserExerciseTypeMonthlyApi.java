/*
 * Carries one user's monthly exercise totals for one exercise class id, tagged with both a year
 * string and a yearAndMonth string. The measures match the yearly carrier: duration, distance,
 * calories, effect time and calories, exercise count, metsMin, total elevation, and valid count
 * and duration. All fields are nullable wrappers. Nothing is derived, summed or validated here, so
 * each getter returns what its setter last stored.
 */
package com.peltevo.healthcenter.api.user;

public class GetUserExerciseTypeMonthlyApi {

    private Long userId;

    /**
     * year and yearAndMonth are set separately and never compared. A caller can store a month
     * label whose year part differs from year, and this class will not notice.
     */
    private String year;

    private String yearAndMonth;

    private Integer duration;

    /**
     * distance and totalElevation are the only Double fields. Every other measure is an Integer,
     * and fractional input must be converted before it is set.
     */
    private Double distance;

    private Integer calorie;

    private Integer effectTime;

    private Integer effectCalorie;

    private Integer exerciseClassId;

    private Integer exerciseTimes;

    private Integer metsMin;

    private Double totalElevation;

    private Integer validCount;

    private Integer validDuration;

    /**
     * Getters return the stored wrapper as is. A never-set field gives null, and unboxing it
     * throws NullPointerException.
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

    public String getYear() {
        return year;
    }

    public String getYearAndMonth() {
        return yearAndMonth;
    }

    /**
     * Setters take null to clear a value and apply no range or sign check, so zero, negative or
     * duplicate values are stored unchanged.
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

    public void setYear(String year) {
        this.year = year;
    }

    public void setYearAndMonth(String yearAndMonth) {
        this.yearAndMonth = yearAndMonth;
    }
}
