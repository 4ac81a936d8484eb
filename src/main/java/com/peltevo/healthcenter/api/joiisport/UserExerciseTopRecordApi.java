/*
 * Carries one user's best single-exercise figures and running totals, plus two level values, as a
 * plain mutable record of getters and setters with no logic between fields. Every field is a boxed
 * type left null until its setter runs, so a reader cannot tell zero from never filled. Unboxing a
 * null getter result into an int or float throws NullPointerException. The same thirteen fields,
 * with the same names and types, also appear in UserStatisticsApi, so a change to one shape
 * usually needs the matching change in the other.
 */
package com.peltevo.healthcenter.api.joiisport;

public class UserExerciseTopRecordApi {
    /**
     * caloriesLevel and stepsLevel are stored as given; nothing here ties them to ttlCalorie or
     * ttlSteps, so keeping them consistent is up to whoever sets them.
     */
    private Integer caloriesLevel;
    private Integer exerciseMaxCalorie;
    /**
     * Distance and velocity are Float, unlike the Integer counters, so they carry single-precision
     * rounding and should not be compared for exact equality.
     */
    private Float exerciseMaxDistance;
    private Integer exerciseMaxDuration;
    private Integer exerciseMaxEffectCalorie;
    private Integer exerciseMaxEffectTime;
    private Float exerciseMaxVelocity;
    private Integer stepsLevel;
    /**
     * The ttl fields are separate from the exerciseMax fields and are not derived from them; the
     * class never checks that a total is at least its matching maximum.
     */
    private Integer ttlCalorie;
    private Integer ttlDuration;
    private Integer ttlEffectCalorie;
    private Integer ttlEffectTime;
    private Integer ttlSteps;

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
