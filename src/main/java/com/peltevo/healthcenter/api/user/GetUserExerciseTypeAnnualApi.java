/*
 * Carries one user's yearly exercise totals, tagged with a year string and an exercise class id:
 * duration, distance, calories, effect time and calories, exercise count, metsMin, total
 * elevation, and valid count and duration. All fields are nullable wrappers with no defaults. Each
 * getter returns exactly what its setter last stored, and no total is computed or checked against
 * another.
 */
package com.peltevo.healthcenter.api.user;

public class GetUserExerciseTypeAnnualApi {

    private Long userId;

    /**
     * The year is kept as text and is never parsed or format-checked. Any string, empty or
     * malformed included, is accepted and returned unchanged.
     */
    private String year;

    private Integer duration;

    /**
     * Only distance and totalElevation are Double. The other measures are Integer, so a fractional
     * amount must be rounded before it is stored in them.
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
     * Getters hand back the stored wrapper directly. An unset field yields null, and assigning
     * that to an int throws NullPointerException.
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

    /**
     * Setters accept null, which clears a value stored earlier. No setter validates sign or range,
     * so negative totals pass through.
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
}
