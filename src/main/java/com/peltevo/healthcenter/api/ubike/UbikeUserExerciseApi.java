/*
 * Describes one Ubike exercise session: its id, start date and times, duration, effective time and
 * calories, distance, device flags, whether it qualified and a fail reason.
 * UbikeUserExerciseDailyReptApi groups these in its exerciseList. Each of the three Boolean flags
 * has two getter names and two setter names over one field, so bean tools see both the isX and the
 * X property names, and either setter changes the same value.
 */
package com.peltevo.healthcenter.api.ubike;

import com.peltevo.healthcenter.enums.api.FailReasonForExercise;

import java.util.Date;

public class UbikeUserExerciseApi {

    /**
     * The boxed Boolean fields can be null as well as true or false, and none of the accessors
     * turns null into false.
     */
    private Boolean isDataFromHRDevice;

    private Float distance;

    private Integer duration;

    private Integer effectCalorie;

    private Integer effectTime;

    private Date endTime;

    private FailReasonForExercise failReason;

    private Boolean isQualified;

    private Boolean isUseHRDevice;

    /**
     * startDate and startTime are separate Date fields. Nothing here ties them together or checks
     * that endTime comes after startTime.
     */
    private Date startDate;

    private Date startTime;

    private Long ubikeUserExerciseId;

    /**
     * Reads the same field as getIsDataFromHRDevice, so either property name resolves to one
     * value.
     */
    public Boolean getDataFromHRDevice() {
        return isDataFromHRDevice;
    }

    public Float getDistance() {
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

    public Date getEndTime() {
        return endTime;
    }

    public FailReasonForExercise getFailReason() {
        return failReason;
    }

    public Boolean getIsDataFromHRDevice() {
        return isDataFromHRDevice;
    }

    public Boolean getIsQualified() {
        return isQualified;
    }

    public Boolean getIsUseHRDevice() {
        return isUseHRDevice;
    }

    /**
     * Returns the same isQualified value as getIsQualified.
     */
    public Boolean getQualified() {
        return isQualified;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Long getUbikeUserExerciseId() {
        return ubikeUserExerciseId;
    }

    /**
     * Returns the same isUseHRDevice value as getIsUseHRDevice.
     */
    public Boolean getUseHRDevice() {
        return isUseHRDevice;
    }

    /**
     * Writes the same field as setIsDataFromHRDevice, so whichever of the two is called last
     * decides the value.
     */
    public void setDataFromHRDevice(Boolean dataFromHRDevice) {
        isDataFromHRDevice = dataFromHRDevice;
    }

    public void setDistance(Float distance) {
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

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setFailReason(FailReasonForExercise failReason) {
        this.failReason = failReason;
    }

    public void setIsDataFromHRDevice(Boolean dataFromHRDevice) {
        isDataFromHRDevice = dataFromHRDevice;
    }

    public void setIsQualified(Boolean qualified) {
        isQualified = qualified;
    }

    public void setIsUseHRDevice(Boolean useHRDevice) {
        isUseHRDevice = useHRDevice;
    }

    /**
     * Writes the same field as setIsQualified, and whichever runs last sets the value.
     */
    public void setQualified(Boolean qualified) {
        isQualified = qualified;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setUbikeUserExerciseId(Long ubikeUserExerciseId) {
        this.ubikeUserExerciseId = ubikeUserExerciseId;
    }

    /**
     * Writes the same field as setIsUseHRDevice.
     */
    public void setUseHRDevice(Boolean useHRDevice) {
        isUseHRDevice = useHRDevice;
    }

    /**
     * Prints the id first, then the times, totals, device flags, qualification and fail reason;
     * null fields print as null.
     */
    @Override
    public String toString() {
        return "UbikeUserExerciseApi{" +
                "ubikeUserExerciseId=" + ubikeUserExerciseId +
                ", startDate=" + startDate +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", duration=" + duration +
                ", effectTime=" + effectTime +
                ", effectCalorie=" + effectCalorie +
                ", distance=" + distance +
                ", isUseHRDevice=" + isUseHRDevice +
                ", isDataFromHRDevice=" + isDataFromHRDevice +
                ", isQualified=" + isQualified +
                ", failReason=" + failReason +
                '}';
    }
}
