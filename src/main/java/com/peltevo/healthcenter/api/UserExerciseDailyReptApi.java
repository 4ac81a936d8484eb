/*
 * Carries one day's exercise summary for a user: the exercise date, a list of exercise views,
 * figures such as duration, effect time, calorie, effect calorie, pai, metsMin and distance, a
 * Meet333150Type value, a device flag and a year-and-week string. It only stores what a caller
 * sets. No figure is computed from exerciseList or checked against it, so callers must keep them
 * consistent.
 */
package com.peltevo.healthcenter.api;

import com.peltevo.healthcenter.enums.api.Meet333150Type;

import java.util.Date;
import java.util.List;

public class UserExerciseDailyReptApi {
    private Integer effectTime;

    private Integer duration;
    private Date exerciseDate;
    /**
     * The list is stored and returned by reference with no copy, so edits made through
     * getExerciseList change this report.
     */
    private List<UserExerciseViewApi> exerciseList;
    private Float pai;
    private Integer effectCalorie;
    private Integer calorie;
    private Integer metsMin;

    private Float distance;

    private Meet333150Type meet333150Type;
    /**
     * A boxed Boolean with three states: true, false, or null when never set; unboxing null into a
     * boolean throws NullPointerException.
     */
    private Boolean isHRDeviceActivated;
    /**
     * Kept as a free-form String; this class imposes no format on it.
     */
    private String yearAndWeek;

    public Integer getCalorie() {
        return calorie;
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

    public Date getExerciseDate() {
        return exerciseDate;
    }

    public List<UserExerciseViewApi> getExerciseList() {
        return exerciseList;
    }

    public Boolean getIsHRDeviceActivated() {
        return isHRDeviceActivated;
    }

    public Meet333150Type getMeet333150Type() {
        return meet333150Type;
    }

    public Integer getMetsMin() {
        return metsMin;
    }

    public Float getPai() {
        return pai;
    }

    public String getYearAndWeek() {
        return yearAndWeek;
    }

    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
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

    public void setExerciseDate(Date exerciseDate) {
        this.exerciseDate = exerciseDate;
    }

    public void setExerciseList(List<UserExerciseViewApi> exerciseList) {
        this.exerciseList = exerciseList;
    }

    public void setIsHRDeviceActivated(Boolean isHRDeviceActivated) {
        this.isHRDeviceActivated = isHRDeviceActivated;
    }

    public void setMeet333150Type(Meet333150Type meet333150Type) {
        this.meet333150Type = meet333150Type;
    }

    public void setMetsMin(Integer metsMin) {
        this.metsMin = metsMin;
    }

    public void setPai(Float pai) {
        this.pai = pai;
    }

    public void setYearAndWeek(String yearAndWeek) {
        this.yearAndWeek = yearAndWeek;
    }
}
