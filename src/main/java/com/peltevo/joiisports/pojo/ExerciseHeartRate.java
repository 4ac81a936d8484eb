/*
 * Plain holder for the personal inputs an exercise heart-rate calculation needs: age, gender,
 * height, weight, resting heart rate, per-second basal metabolic rate and a set of zone heart
 * rates. It computes nothing; getters return what the setters stored.
 */
package com.peltevo.joiisports.pojo;

import com.peltevo.healthcenter.enums.api.Gender;

public class ExerciseHeartRate {

    /**
     * Every field except the basal rate is boxed and starts as null, so unboxing any of them
     * before its setter runs throws a NullPointerException.
     */
    private Integer age;
    /**
     * This is the only field with a default: it reads 0 rather than null until set, so unboxing it
     * does not throw unless a setter stores null.
     */
    private Float basalMetabolicRatePerSec = 0F;
    private Gender gender;
    private Float height;
    private Integer restHeartRate;
    private Float weight;
    /**
     * Zone values are stored as given; nothing checks that they are in order or lie within any
     * range.
     */
    private Integer zone0Hr;
    private Integer zone15Hr;
    private Integer zone1Hr;
    private Integer zone2Hr;
    private Integer zone3Hr;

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
