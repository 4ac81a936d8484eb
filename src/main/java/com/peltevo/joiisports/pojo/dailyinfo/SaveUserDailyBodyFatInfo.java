/*
 * Holds one body-composition measurement to be saved: weight and height, fat, muscle, bone and
 * water figures, BMI, BMR, age, body age and a measure type code, keyed by a record date held as a
 * string.
 */
package com.peltevo.joiisports.pojo.dailyinfo;

public class SaveUserDailyBodyFatInfo {
    /**
     * Stored as text, not as a Date, so its format is whatever the caller writes; nothing here
     * parses or checks it.
     */
    private String recordDate;
    /**
     * Every measurement is a boxed Float or Integer, so each starts as null and stays null if the
     * caller never supplies it; unboxing one without a null check throws NullPointerException.
     */
    private Float weight;
    private Float height;
    private Float skeleton;
    private Float bfp;
    private Float bodyMuscle;
    private Float visceralBfp;
    private Float bodyBone;
    private Float bodyWater;
    /**
     * Stored as its own field and not worked out from weight and height here, so it holds whatever
     * was last set, even if it does not match them.
     */
    private Float bmi;
    private Integer bmr;
    private Integer age;
    private Integer bodyAge;

    private Integer measureType;

    public Integer getAge() {
        return age;
    }

    public Float getBfp() {
        return bfp;
    }

    public Float getBmi() {
        return bmi;
    }

    public Integer getBmr() {
        return bmr;
    }

    public Integer getBodyAge() {
        return bodyAge;
    }

    public Float getBodyBone() {
        return bodyBone;
    }

    public Float getBodyMuscle() {
        return bodyMuscle;
    }

    public Float getBodyWater() {
        return bodyWater;
    }

    public Float getHeight() {
        return height;
    }

    public Integer getMeasureType() {
        return measureType;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public Float getSkeleton() {
        return skeleton;
    }

    public Float getVisceralBfp() {
        return visceralBfp;
    }

    public Float getWeight() {
        return weight;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setBfp(Float bfp) {
        this.bfp = bfp;
    }

    public void setBmi(Float bmi) {
        this.bmi = bmi;
    }

    public void setBmr(Integer bmr) {
        this.bmr = bmr;
    }

    public void setBodyAge(Integer bodyAge) {
        this.bodyAge = bodyAge;
    }

    public void setBodyBone(Float bodyBone) {
        this.bodyBone = bodyBone;
    }

    public void setBodyMuscle(Float bodyMuscle) {
        this.bodyMuscle = bodyMuscle;
    }

    public void setBodyWater(Float bodyWater) {
        this.bodyWater = bodyWater;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public void setMeasureType(Integer measureType) {
        this.measureType = measureType;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setSkeleton(Float skeleton) {
        this.skeleton = skeleton;
    }

    public void setVisceralBfp(Float visceralBfp) {
        this.visceralBfp = visceralBfp;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }
}
