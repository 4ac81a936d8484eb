/*
 * Holds one user's best exercise records as a plain carrier of values: the user id, an integer
 * effect-time record, and float records for distance, elevation, several fixed race distances and
 * running distance. Every field is a boxed wrapper that starts as null. A record that was never
 * set therefore reads back as null rather than zero, and unboxing it into a primitive throws
 * NullPointerException. The setters store whatever they receive without checks, so the order of
 * calls does not matter.
 */
package com.peltevo.healthcenter.api.user;

public class GetUserExerciseBestRecordApi {

    private Long userId;

    private Integer effectTimeRecord;

    private Float distanceRecord;

    private Float elevationRecord;

    /**
     * The race-distance fields from threekm to onekm are not declared in distance order. Each one
     * is read and written only through its own getter and setter, so their position carries no
     * meaning.
     */
    private Float threekm;

    private Float fivekm;

    private Float tenkm;

    private Float halfMarathon;

    private Float marathon;

    private Float onekm;

    private Float runningDistance;

    public Float getDistanceRecord() {
        return distanceRecord;
    }

    public Integer getEffectTimeRecord() {
        return effectTimeRecord;
    }

    public Float getElevationRecord() {
        return elevationRecord;
    }

    public Float getFivekm() {
        return fivekm;
    }

    public Float getHalfMarathon() {
        return halfMarathon;
    }

    public Float getMarathon() {
        return marathon;
    }

    public Float getOnekm() {
        return onekm;
    }

    public Float getRunningDistance() {
        return runningDistance;
    }

    public Float getTenkm() {
        return tenkm;
    }

    public Float getThreekm() {
        return threekm;
    }

    public Long getUserId() {
        return userId;
    }

    public void setDistanceRecord(Float distanceRecord) {
        this.distanceRecord = distanceRecord;
    }

    public void setEffectTimeRecord(Integer effectTimeRecord) {
        this.effectTimeRecord = effectTimeRecord;
    }

    public void setElevationRecord(Float elevationRecord) {
        this.elevationRecord = elevationRecord;
    }

    public void setFivekm(Float fivekm) {
        this.fivekm = fivekm;
    }

    public void setHalfMarathon(Float halfMarathon) {
        this.halfMarathon = halfMarathon;
    }

    public void setMarathon(Float marathon) {
        this.marathon = marathon;
    }

    public void setOnekm(Float onekm) {
        this.onekm = onekm;
    }

    public void setRunningDistance(Float runningDistance) {
        this.runningDistance = runningDistance;
    }

    public void setTenkm(Float tenkm) {
        this.tenkm = tenkm;
    }

    public void setThreekm(Float threekm) {
        this.threekm = threekm;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
