/*
 * Carries the summary numbers of one exercise session as plain int fields: average, maximum and
 * minimum heart rate, total and effective calories, effective time, and five zone counters. Every
 * field starts at zero, and the accessors store and return values unchanged. Nothing here checks
 * that minimum is at most average and average at most maximum, or that any counter is
 * non-negative, so any such rule must be kept by whoever fills the object.
 */
package com.peltevo.joiisports.pojo;

public class SyncExerciseData {
    int averageHR;
    /**
     * effectiveCalories and totalCalorie are set separately, and no code here relates one to the
     * other.
     */
    int effectiveCalories;
    int effectiveTime;
    int exerciseMaxHeartrate;
    int exerciseMinHeartrate;
    int totalCalorie;
    /**
     * The five counters z0Count, z15Count, z1Count, z2Count and z3Count are independent fields.
     * z15Count is not computed from z1Count or z2Count.
     */
    int z0Count;
    int z15Count;
    int z1Count;
    int z2Count;
    int z3Count;


    public int getAverageHR() {
        return averageHR;
    }

    public int getEffectiveCalories() {
        return effectiveCalories;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public int getExerciseMaxHeartrate() {
        return exerciseMaxHeartrate;
    }

    public int getExerciseMinHeartrate() {
        return exerciseMinHeartrate;
    }

    public int getTotalCalorie() {
        return totalCalorie;
    }

    public int getZ0Count() {
        return z0Count;
    }

    public int getZ15Count() {
        return z15Count;
    }

    public int getZ1Count() {
        return z1Count;
    }

    public int getZ2Count() {
        return z2Count;
    }

    public int getZ3Count() {
        return z3Count;
    }

    public void setAverageHR(int averageHR) {
        this.averageHR = averageHR;
    }

    public void setEffectiveCalories(int effectiveCalories) {
        this.effectiveCalories = effectiveCalories;
    }

    public void setEffectiveTime(int effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExerciseMaxHeartrate(int exerciseMaxHeartrate) {
        this.exerciseMaxHeartrate = exerciseMaxHeartrate;
    }

    public void setExerciseMinHeartrate(int exerciseMinHeartrate) {
        this.exerciseMinHeartrate = exerciseMinHeartrate;
    }

    public void setTotalCalorie(int totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public void setZ0Count(int z0Count) {
        this.z0Count = z0Count;
    }

    public void setZ15Count(int z15Count) {
        this.z15Count = z15Count;
    }

    public void setZ1Count(int z1Count) {
        this.z1Count = z1Count;
    }

    public void setZ2Count(int z2Count) {
        this.z2Count = z2Count;
    }

    public void setZ3Count(int z3Count) {
        this.z3Count = z3Count;
    }
}
