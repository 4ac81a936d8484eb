package com.peltevo.joiisports.pojo.exercise;

/**
 * Holds the figures for one stage of an exercise: distance in metres, time spent in seconds,
 * average speed in km/h, the position reached in km, and the highest and lowest heart rate within
 * the stage.
 */
public class ExerciseDataPerUnit {
    private long stageDistanceInM;
    private long stageSpentTimeInSec;
    /**
     * Stored, not computed from distance and time here; as a check, 1000 m over 300 s is 3.33 m/s,
     * which times 3.6 gives 12 km/h.
     */
    private float stageAverageSpeedInKmPerHr;
    /**
     * Held in km while the stage distance is in whole metres, so comparing the two needs a factor
     * of 1000.
     */
    private float currentPositionInKm;
    private int stageMaxHeartrate;
    private int stageMinHeartrate;


    public float getCurrentPositionInKm() {
        return currentPositionInKm;
    }

    public float getStageAverageSpeedInKmPerHr() {
        return stageAverageSpeedInKmPerHr;
    }

    public long getStageDistanceInM() {
        return stageDistanceInM;
    }

    public int getStageMaxHeartrate() {
        return stageMaxHeartrate;
    }

    public int getStageMinHeartrate() {
        return stageMinHeartrate;
    }

    public long getStageSpentTimeInSec() {
        return stageSpentTimeInSec;
    }

    public void setCurrentPositionInKm(float currentPositionInKm) {
        this.currentPositionInKm = currentPositionInKm;
    }

    public void setStageAverageSpeedInKmPerHr(float stageAverageSpeedInKmPerHr) {
        this.stageAverageSpeedInKmPerHr = stageAverageSpeedInKmPerHr;
    }

    public void setStageDistanceInM(long stageDistanceInM) {
        this.stageDistanceInM = stageDistanceInM;
    }

    public void setStageMaxHeartrate(int stageMaxHeartrate) {
        this.stageMaxHeartrate = stageMaxHeartrate;
    }

    public void setStageMinHeartrate(int stageMinHeartrate) {
        this.stageMinHeartrate = stageMinHeartrate;
    }

    public void setStageSpentTimeInSec(long stageSpentTimeInSec) {
        this.stageSpentTimeInSec = stageSpentTimeInSec;
    }
}
