/*
 * Carries a user's aggregate exercise statistics in one object: per-exercise maximums for
 * duration, effect time, effect calories, calories, distance and velocity; running totals for
 * duration, effect time, effect calories, calories and steps; and points, a steps level, a
 * calories level and lastExerciseTimeLong. It has no user id field. Every field is a nullable
 * wrapper that changes only through its setter. No total is summed, no maximum is compared, and no
 * level is computed here.
 */
package com.peltevo.healthcenter.api.user;

public class GetUserStatisticsApi {

    /**
     * The exerciseMax fields are stored as given. Nothing here checks that a maximum is at least
     * as large as any single exercise, or that it does not exceed the matching ttl total.
     */
    private Integer exerciseMaxDuration;

    private Integer exerciseMaxEffectTime;

    private Integer exerciseMaxEffectCalorie;

    private Integer exerciseMaxCalorie;

    /**
     * exerciseMaxDistance and exerciseMaxVelocity are Float. Every other count and total is
     * Integer.
     */
    private Float exerciseMaxDistance;

    private Float exerciseMaxVelocity;

    /**
     * The ttl totals are Integer, so a running sum that the caller builds must stay within
     * 2,147,483,647. A larger sum in int arithmetic wraps to a negative value before it reaches
     * these setters.
     */
    private Integer ttlDuration;

    private Integer ttlEffectTime;

    private Integer ttlEffectCalorie;

    private Integer ttlCalorie;

    /**
     * points, stepsLevel and caloriesLevel are plain Integers that are set directly. No threshold
     * or formula links a level to ttlSteps or ttlCalorie in this class.
     */
    private Integer points;

    private Integer stepsLevel;

    private Integer caloriesLevel;

    private Integer ttlSteps;

    /**
     * lastExerciseTimeLong is a raw Long with no conversion to a date here. An unset value is
     * null, not zero.
     */
    private Long lastExerciseTimeLong;

    /**
     * Getters return the stored wrapper unchanged. Unboxing a never-set value into a primitive
     * throws NullPointerException.
     */
    public Integer getCaloriesLevel() {
        return caloriesLevel;
    }

    public Integer getExerciseMaxCalorie() {
        return exerciseMaxCalorie;
    }

    public Float getExerciseMaxDistance() {
        return exerciseMaxDistance;
    }

    public Integer getExerciseMaxDuration() {
        return exerciseMaxDuration;
    }

    public Integer getExerciseMaxEffectCalorie() {
        return exerciseMaxEffectCalorie;
    }

    public Integer getExerciseMaxEffectTime() {
        return exerciseMaxEffectTime;
    }

    public Float getExerciseMaxVelocity() {
        return exerciseMaxVelocity;
    }

    public Long getLastExerciseTimeLong() {
        return lastExerciseTimeLong;
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getStepsLevel() {
        return stepsLevel;
    }

    public Integer getTtlCalorie() {
        return ttlCalorie;
    }

    public Integer getTtlDuration() {
        return ttlDuration;
    }

    public Integer getTtlEffectCalorie() {
        return ttlEffectCalorie;
    }

    public Integer getTtlEffectTime() {
        return ttlEffectTime;
    }

    public Integer getTtlSteps() {
        return ttlSteps;
    }

    /**
     * Setters store the argument as is, null included, with no sign or range check.
     */
    public void setCaloriesLevel(Integer caloriesLevel) {
        this.caloriesLevel = caloriesLevel;
    }

    public void setExerciseMaxCalorie(Integer exerciseMaxCalorie) {
        this.exerciseMaxCalorie = exerciseMaxCalorie;
    }

    public void setExerciseMaxDistance(Float exerciseMaxDistance) {
        this.exerciseMaxDistance = exerciseMaxDistance;
    }

    public void setExerciseMaxDuration(Integer exerciseMaxDuration) {
        this.exerciseMaxDuration = exerciseMaxDuration;
    }

    public void setExerciseMaxEffectCalorie(Integer exerciseMaxEffectCalorie) {
        this.exerciseMaxEffectCalorie = exerciseMaxEffectCalorie;
    }

    public void setExerciseMaxEffectTime(Integer exerciseMaxEffectTime) {
        this.exerciseMaxEffectTime = exerciseMaxEffectTime;
    }

    public void setExerciseMaxVelocity(Float exerciseMaxVelocity) {
        this.exerciseMaxVelocity = exerciseMaxVelocity;
    }

    public void setLastExerciseTimeLong(Long lastExerciseTimeLong) {
        this.lastExerciseTimeLong = lastExerciseTimeLong;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setStepsLevel(Integer stepsLevel) {
        this.stepsLevel = stepsLevel;
    }

    public void setTtlCalorie(Integer ttlCalorie) {
        this.ttlCalorie = ttlCalorie;
    }

    public void setTtlDuration(Integer ttlDuration) {
        this.ttlDuration = ttlDuration;
    }

    public void setTtlEffectCalorie(Integer ttlEffectCalorie) {
        this.ttlEffectCalorie = ttlEffectCalorie;
    }

    public void setTtlEffectTime(Integer ttlEffectTime) {
        this.ttlEffectTime = ttlEffectTime;
    }

    public void setTtlSteps(Integer ttlSteps) {
        this.ttlSteps = ttlSteps;
    }
}
