/*
 * Holds one user's summary of a single exercise session as a mutable bean. It records who
 * exercised and on which equipment, body data, heart-rate zone figures, seconds spent per zone,
 * calories, end time and a sorted heart-rate series. Every field is a boxed type, so any of them
 * may be null, and no accessor checks or converts a value. Callers fill the object through setters
 * and read it back through getters. No field is linked to another, so endTime and endTimeLong, or
 * the zone seconds and hrMap, agree only if whoever fills the object keeps them so.
 */
package com.peltevo.healthcenter.api.joiifit;

import java.io.Serializable;
import java.util.Date;
import java.util.TreeMap;

/**
 * Serializable works because every field type (String, boxed numbers, Date, TreeMap) is
 * serializable. No serialVersionUID is declared, so the JVM derives one from the class shape, and
 * adding, removing or retyping a field changes it.
 */
public class JoiiFitUserExerciseApi implements Serializable {
    private String classroomId;
    private String bikeId;
    private String userUuid;
    /**
     * weight, age and sex are stored exactly as given; no unit or coding for sex is applied in
     * this class.
     */
    private Float weight;
    private Integer age;
    private Integer sex;
    /**
     * There are four Float zone values but five zone duration counters; nothing here ties either
     * list to the other or to the heart-rate figures.
     */
    private Float zone1;
    private Float zone2;
    private Float zone3;
    private Float zone4;
    /**
     * maxHeartRate is an Integer while avgHeartRate is a Float, so an average keeps its fraction
     * and a maximum does not.
     */
    private Integer maxHeartRate;
    private Float avgHeartRate;
    /**
     * Per-zone durations are whole seconds in Integer; their sum is not checked against the
     * session length or the hrMap span.
     */
    private Integer zone1Sec;
    private Integer zone2Sec;
    private Integer zone3Sec;
    private Integer zone4Sec;
    private Integer zone5Sec;
    private Float caloriesKcal;
    private Date endTime;
    /**
     * endTimeLong is a separate field from endTime; setting one never updates the other.
     */
    private Long endTimeLong;
    /**
     * A TreeMap keeps its Long keys in ascending order, so iterating hrMap walks the series from
     * the smallest key up, with Short values per key.
     */
    private TreeMap<Long, Short> hrMap;
    /**
     * userId is the one field that toString leaves out.
     */
    private Long userId;

    public Integer getAge() {
        return age;
    }

    public Float getAvgHeartRate() {
        return avgHeartRate;
    }

    public String getBikeId() {
        return bikeId;
    }

    public Float getCaloriesKcal() {
        return caloriesKcal;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Long getEndTimeLong() {
        return endTimeLong;
    }

    /**
     * Returns the stored map itself, so changes made through the result alter this object.
     */
    public TreeMap<Long, Short> getHrMap() {
        return hrMap;
    }

    public Integer getMaxHeartRate() {
        return maxHeartRate;
    }

    public Integer getSex() {
        return sex;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public Float getWeight() {
        return weight;
    }

    public Float getZone1() {
        return zone1;
    }

    public Integer getZone1Sec() {
        return zone1Sec;
    }

    public Float getZone2() {
        return zone2;
    }

    public Integer getZone2Sec() {
        return zone2Sec;
    }

    public Float getZone3() {
        return zone3;
    }

    public Integer getZone3Sec() {
        return zone3Sec;
    }

    public Float getZone4() {
        return zone4;
    }

    public Integer getZone4Sec() {
        return zone4Sec;
    }

    public Integer getZone5Sec() {
        return zone5Sec;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvgHeartRate(Float avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setBikeId(String bikeId) {
        this.bikeId = bikeId;
    }

    public void setCaloriesKcal(Float caloriesKcal) {
        this.caloriesKcal = caloriesKcal;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    /**
     * Stores the caller's Date reference; Date is mutable, so later changes to that object show
     * here.
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeLong(Long endTimeLong) {
        this.endTimeLong = endTimeLong;
    }

    /**
     * Keeps the caller's map reference rather than a copy, so the caller and this object share one
     * map.
     */
    public void setHrMap(TreeMap<Long, Short> hrMap) {
        this.hrMap = hrMap;
    }

    public void setMaxHeartRate(Integer maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public void setZone1(Float zone1) {
        this.zone1 = zone1;
    }

    public void setZone1Sec(Integer zone1Sec) {
        this.zone1Sec = zone1Sec;
    }

    public void setZone2(Float zone2) {
        this.zone2 = zone2;
    }

    public void setZone2Sec(Integer zone2Sec) {
        this.zone2Sec = zone2Sec;
    }

    public void setZone3(Float zone3) {
        this.zone3 = zone3;
    }

    public void setZone3Sec(Integer zone3Sec) {
        this.zone3Sec = zone3Sec;
    }

    public void setZone4(Float zone4) {
        this.zone4 = zone4;
    }

    public void setZone4Sec(Integer zone4Sec) {
        this.zone4Sec = zone4Sec;
    }

    public void setZone5Sec(Integer zone5Sec) {
        this.zone5Sec = zone5Sec;
    }

    @Override
    public String toString() {
        // Prints every field except userId, with string fields in single quotes and null fields as
        // "null". hrMap prints all its entries, so a long series yields a long string.
        return "JoiiFitUserExerciseApi{" +
                "classroomId='" + classroomId + '\'' +
                ", bikeId='" + bikeId + '\'' +
                ", userUuid='" + userUuid + '\'' +
                ", weight=" + weight +
                ", age=" + age +
                ", sex=" + sex +
                ", zone1=" + zone1 +
                ", zone2=" + zone2 +
                ", zone3=" + zone3 +
                ", zone4=" + zone4 +
                ", maxHeartRate=" + maxHeartRate +
                ", avgHeartRate=" + avgHeartRate +
                ", zone1Sec=" + zone1Sec +
                ", zone2Sec=" + zone2Sec +
                ", zone3Sec=" + zone3Sec +
                ", zone4Sec=" + zone4Sec +
                ", zone5Sec=" + zone5Sec +
                ", caloriesKcal=" + caloriesKcal +
                ", endTime=" + endTime +
                ", endTimeLong=" + endTimeLong +
                ", hrMap=" + hrMap +
                '}';
    }
}
