/*
 * Carries four counts for the end of a record sync: workouts, step records, all-day heart-rate
 * records and sleep records.
 */
package com.peltevo.joiisports.pojo.exercise;

public class SyncRecordEndInfo {
    private int workoutCount;
    private int stepInfoCount;
    private int allDayHrInfoCount;
    private int sleepInfoCount;

    /**
     * Leaves every count at 0, which looks the same as an empty sync, until the setters are
     * called.
     */
    public SyncRecordEndInfo() {
    }

    /**
     * Takes the counts in the order workout, step, all-day heart rate, sleep; all are int, so two
     * swapped arguments still compile.
     */
    public SyncRecordEndInfo(int workoutCount, int stepInfoCount, int allDayHrInfoCount, int sleepInfoCount) {
        this.workoutCount = workoutCount;
        this.stepInfoCount = stepInfoCount;
        this.allDayHrInfoCount = allDayHrInfoCount;
        this.sleepInfoCount = sleepInfoCount;
    }

    public int getAllDayHrInfoCount() {
        return allDayHrInfoCount;
    }

    public int getSleepInfoCount() {
        return sleepInfoCount;
    }

    public int getStepInfoCount() {
        return stepInfoCount;
    }

    public int getWorkoutCount() {
        return workoutCount;
    }

    public void setAllDayHrInfoCount(int allDayHrInfoCount) {
        this.allDayHrInfoCount = allDayHrInfoCount;
    }

    public void setSleepInfoCount(int sleepInfoCount) {
        this.sleepInfoCount = sleepInfoCount;
    }

    public void setStepInfoCount(int stepInfoCount) {
        this.stepInfoCount = stepInfoCount;
    }

    public void setWorkoutCount(int workoutCount) {
        this.workoutCount = workoutCount;
    }
}
