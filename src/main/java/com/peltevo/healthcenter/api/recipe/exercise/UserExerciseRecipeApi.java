/*
 * Holds one user's exercise recipe record as boxed values: calories, effective and total exercise
 * time, time goals, an hrFileName, a type id, a UTC time value and weekPlanDays. There is no
 * logic, so every field is null until its setter is called.
 */
package com.peltevo.healthcenter.api.recipe.exercise;

public class UserExerciseRecipeApi {

    private Integer calorie;

    private Integer effectiveCalorie;

    /**
     * In seconds like exerciseTimeSec, so the two compare directly, though nothing here keeps it
     * below the total.
     */
    private Integer effectiveTimeSec;

    private Integer exerciseTimeSec;

    /**
     * Unlike the two time fields above, the goal fields carry no Sec suffix, so this class does
     * not fix their unit.
     */
    private Integer goalEffectiveTime;

    private Integer goalTime;

    private String hrFileName;

    private Integer typeId;

    /**
     * Stored as a long without conversion, so its unit and epoch are whatever the caller used.
     */
    private Long utcTimeLong;

    private Integer weekPlanDays;

    public Integer getCalorie() {
        return calorie;
    }

    public Integer getEffectiveCalorie() {
        return effectiveCalorie;
    }

    public Integer getEffectiveTimeSec() {
        return effectiveTimeSec;
    }

    public Integer getExerciseTimeSec() {
        return exerciseTimeSec;
    }

    public Integer getGoalEffectiveTime() {
        return goalEffectiveTime;
    }

    public Integer getGoalTime() {
        return goalTime;
    }

    public String getHrFileName() {
        return hrFileName;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public Long getUtcTimeLong() {
        return utcTimeLong;
    }

    public Integer getWeekPlanDays() {
        return weekPlanDays;
    }

    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
    }

    public void setEffectiveCalorie(Integer effectiveCalorie) {
        this.effectiveCalorie = effectiveCalorie;
    }

    public void setEffectiveTimeSec(Integer effectiveTimeSec) {
        this.effectiveTimeSec = effectiveTimeSec;
    }

    public void setExerciseTimeSec(Integer exerciseTimeSec) {
        this.exerciseTimeSec = exerciseTimeSec;
    }

    public void setGoalEffectiveTime(Integer goalEffectiveTime) {
        this.goalEffectiveTime = goalEffectiveTime;
    }

    public void setGoalTime(Integer goalTime) {
        this.goalTime = goalTime;
    }

    public void setHrFileName(String hrFileName) {
        this.hrFileName = hrFileName;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public void setUtcTimeLong(Long utcTimeLong) {
        this.utcTimeLong = utcTimeLong;
    }

    public void setWeekPlanDays(Integer weekPlanDays) {
        this.weekPlanDays = weekPlanDays;
    }
}
