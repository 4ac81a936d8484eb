/*
 * Carries one cycling exercise result for a user: identity and profile fields, the bike and
 * classroom, time span, distance and speed, heart-rate zone ratios, heart-rate and cadence peaks
 * and averages, work and power figures, and effect values. Every field is a boxed or reference
 * type, so each stays null until its setter runs. No method derives one value from another or
 * checks ranges. It implements Serializable so the whole object can pass through Java
 * serialization.
 */
package com.peltevo.healthcenter.dto;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Date;

@Keep
public class GetCyclingExercise implements Serializable {
    /**
     * userId and userExerciseId are Long, so null is a legal value, and unboxing a null into a
     * long would throw.
     */
    private Long userId;
    private Long userExerciseId;
    private String bikeId;
    private Date birthday;
    /**
     * gender's integer values carry no meaning inside this class; any coding is up to the code
     * that fills it.
     */
    private Integer gender;
    /**
     * startTime, endTime and birthday are Date objects stored and returned by reference, so
     * changing a returned Date changes this object too.
     */
    private Date startTime;
    private Date endTime;
    /**
     * duration is set independently of startTime and endTime; nothing checks that they agree.
     */
    private Integer duration;
    private Integer calorie;
    private String userAlias;
    /**
     * distance and velocity are Float and, like duration, are never derived from each other here.
     */
    private Float distance;
    private Integer classroomId;
    private String classroomName;
    private String companyName;
    private Float velocity;
    /**
     * The five zone ratio fields, including zone25HRRatio, are separate Integers; no code checks
     * that they add up to any total or lie in a range.
     */
    private Integer zone1HRRatio;
    private Integer zone2HRRatio;
    private Integer zone25HRRatio;
    private Integer zone3HRRatio;
    private Integer zone4HRRatio;
    /**
     * maxHR and avgHR, and the cadence pair below, are stored as given; nothing enforces that an
     * average stays at or below its maximum.
     */
    private  Integer maxHR;
    private Integer avgHR;
    private Integer maxCadenceRPM;
    private Integer avgCadenceRPM;
    private Integer validHRTime;
    /**
     * totalWorkKJ, powerAvgWat and powerMaxWat are Integers, so any fractional value must be
     * rounded or cut before it is set.
     */
    private Integer totalWorkKJ;
    private Integer powerAvgWat;
    private Integer powerMaxWat;
    /**
     * effectTime and effectCalorie sit beside duration and calorie but are filled separately
     * through their own setters.
     */
    private Integer effectTime;
    private Integer effectCalorie;

    public Integer getEffectCalorie() {
        return effectCalorie;
    }

    public void setEffectCalorie(Integer effectCalorie) {
        this.effectCalorie = effectCalorie;
    }

    public Integer getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(Integer effectTime) {
        this.effectTime = effectTime;
    }

    public Integer getPowerMaxWat() {
        return powerMaxWat;
    }

    public void setPowerMaxWat(Integer powerMaxWat) {
        this.powerMaxWat = powerMaxWat;
    }

    public Integer getPowerAvgWat() {
        return powerAvgWat;
    }

    public void setPowerAvgWat(Integer powerAvgWat) {
        this.powerAvgWat = powerAvgWat;
    }

    public Integer getTotalWorkKJ() {
        return totalWorkKJ;
    }

    public void setTotalWorkKJ(Integer totalWorkKJ) {
        this.totalWorkKJ = totalWorkKJ;
    }

    public Integer getValidHRTime() {
        return validHRTime;
    }

    public void setValidHRTime(Integer validHRTime) {
        this.validHRTime = validHRTime;
    }

    public Integer getAvgCadenceRPM() {
        return avgCadenceRPM;
    }

    public void setAvgCadenceRPM(Integer avgCadenceRPM) {
        this.avgCadenceRPM = avgCadenceRPM;
    }

    public Integer getMaxCadenceRPM() {
        return maxCadenceRPM;
    }

    public void setMaxCadenceRPM(Integer maxCadenceRPM) {
        this.maxCadenceRPM = maxCadenceRPM;
    }

    public Integer getAvgHR() {
        return avgHR;
    }

    public void setAvgHR(Integer avgHR) {
        this.avgHR = avgHR;
    }

    public Integer getMaxHR() {
        return maxHR;
    }

    public void setMaxHR(Integer maxHR) {
        this.maxHR = maxHR;
    }

    public Integer getZone1HRRatio() {
        return zone1HRRatio;
    }

    public void setZone1HRRatio(Integer zone1HRRatio) {
        this.zone1HRRatio = zone1HRRatio;
    }

    public Integer getZone2HRRatio() {
        return zone2HRRatio;
    }

    public void setZone2HRRatio(Integer zone2HRRatio) {
        this.zone2HRRatio = zone2HRRatio;
    }

    public Integer getZone25HRRatio() {
        return zone25HRRatio;
    }

    public void setZone25HRRatio(Integer zone25HRRatio) {
        this.zone25HRRatio = zone25HRRatio;
    }

    public Integer getZone3HRRatio() {
        return zone3HRRatio;
    }

    public void setZone3HRRatio(Integer zone3HRRatio) {
        this.zone3HRRatio = zone3HRRatio;
    }

    public Integer getZone4HRRatio() {
        return zone4HRRatio;
    }

    public void setZone4HRRatio(Integer zone4HRRatio) {
        this.zone4HRRatio = zone4HRRatio;
    }


    public Float getVelocity() {
        return velocity;
    }

    public void setVelocity(Float velocity) {
        this.velocity = velocity;
    }

    public Date getBirthday() {
        return birthday;
    }

    public Integer getGender() {
        return gender;
    }

    public String getBikeId() {
        return bikeId;
    }

    public Long getUserExerciseId() {
        return userExerciseId;
    }

    public Long getUserId() {
        return userId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getCalorie() {
        return calorie;
    }

    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
    }

    public Float getDistance() {
        return distance;
    }

    public Integer getClassroomId() {
        return classroomId;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public void setBikeId(String bikeId) {
        this.bikeId = bikeId;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setClassroomId(Integer classroomId) {
        this.classroomId = classroomId;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }

    public void setUserExerciseId(Long userExerciseId) {
        this.userExerciseId = userExerciseId;
    }

    /**
     * Setters assign without checks, so a null or a repeated call simply replaces the previous
     * value.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
