/*
 * Holds a person's body data (gender, age, weight, height, resting heart rate) together with
 * heart-rate thresholds for zones 0, 15, 1, 2 and 3. The zone values are only stored as given; the
 * one derived value is the maximum heart rate, computed from age. Basal metabolic rate per second
 * starts at zero instead of null.
 */
package com.peltevo.exercise.pojo;

import com.peltevo.healthcenter.enums.api.Gender;

public class ExerciseHeartRate {
    private Gender gender;
    private Integer age;
    private Float weight;
    private Integer restHeartRate;
    private Float height;
    private Integer zone0Hr;
    private Integer zone15Hr;
    private Integer zone1Hr;
    private Integer zone2Hr;
    private Integer zone3Hr;
    /**
     * Starts at 0f, so reading it before it is set gives zero instead of null; every other field
     * starts as null.
     */
    private Float basalMetabolicRatePerSec=0f;

    public Integer getAge() {
        return age;
    }

    public Float getBasalMetabolicRatePerSec() {
        return basalMetabolicRatePerSec;
    }

    public Gender getGender() {
        return gender;
    }

    public Float getHeight() {
        return height;
    }

    /**
     * Computed on every call as 220 minus age, not stored; for age 30 it gives 190. If age was
     * never set, unboxing the null Integer throws a NullPointerException.
     */
    public Integer getMaxHeartRate() {
        return 220 - age;
    }

    public Integer getRestHeartRate() {
        return restHeartRate;
    }

    public Float getWeight() {
        return weight;
    }

    public Integer getZone0Hr() {
        return zone0Hr;
    }

    public Integer getZone15Hr() {
        return zone15Hr;
    }

    public Integer getZone1Hr() {
        return zone1Hr;
    }

    public Integer getZone2Hr() {
        return zone2Hr;
    }

    public Integer getZone3Hr() {
        return zone3Hr;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setBasalMetabolicRatePerSec(Float basalMetabolicRatePerSec) {
        this.basalMetabolicRatePerSec = basalMetabolicRatePerSec;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public void setRestHeartRate(Integer restHeartRate) {
        this.restHeartRate = restHeartRate;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    /**
     * Zone thresholds are kept exactly as passed, with no ordering check against each other or
     * against getMaxHeartRate.
     */
    public void setZone0Hr(Integer zone0Hr) {
        this.zone0Hr = zone0Hr;
    }

    public void setZone15Hr(Integer zone15Hr) {
        this.zone15Hr = zone15Hr;
    }

    public void setZone1Hr(Integer zone1Hr) {
        this.zone1Hr = zone1Hr;
    }

    public void setZone2Hr(Integer zone2Hr) {
        this.zone2Hr = zone2Hr;
    }

    public void setZone3Hr(Integer zone3Hr) {
        this.zone3Hr = zone3Hr;
    }
}
