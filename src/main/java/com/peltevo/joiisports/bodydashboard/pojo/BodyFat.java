/*
 * Holds body-composition readings and validates them: getDataInvalidString returns a resource
 * message for the first problem or an empty string when none is found. Only weight, bodyFat,
 * visceralFat, skeletalMuscle, bodyAge, bmi and bmr take part in validation and the all-argument
 * constructor. bodyWater, bodyBone and bodyMuscle are set only through setters and are never
 * checked.
 */
package com.peltevo.joiisports.bodydashboard.pojo;

import android.content.Context;

/**
 * 体脂
 */

public class BodyFat{

    /**
     * 体重
     */
    private Float weight;

    /**
     * 体脂率（%）
     */
    private Float bodyFat;

    /**
     * 内脏脂肪等级
     */
    private Float visceralFat;

    /**
     * 骨骼肌
     */
    private Float skeletalMuscle;

    /**
     * 身体年龄
     */
    private Integer bodyAge;

    private Float bodyWater;

    private Float bmi;

    private Float bodyBone;

    private Float bodyMuscle;

    /**
     * An Integer, unlike most readings here, so its range check compares whole numbers.
     */
    private Integer bmr;


    public String getDataInvalidString(Context context){
        // This passes when at least one of the seven checked readings is non-null and non-zero.
        // Because && binds tighter than ||, each pair tests one field. For example, bmr 1500 alone
        // is enough to go on to the range checks.
        boolean isOneNoZero = weight != null && weight != 0 || bodyFat != null && bodyFat != 0 || visceralFat != null && visceralFat != 0 || skeletalMuscle != null && skeletalMuscle != 0 || bodyAge != null && bodyAge != 0 || bmi != null && bmi != 0 || bmr != null && bmr != 0;
        if (!isOneNoZero){
            return context.getString(2131954273);
        }
        // Inclusive ranges follow in this order: weight 10-200, bodyFat 1-100, visceralFat 1-50,
        // skeletalMuscle 1-100, bodyAge 1-150, bmi 1-50. The first field out of range decides the
        // message.
        if (weight!=null&&weight!=0){
            // Float values compare exactly, so 9.99 fails, 200.0 passes and 200.01 fails.
            if (weight<10||weight>200){
                return context.getString(2131955957);
            }
        }
        if (bodyFat!=null&&bodyFat!=0){
            if (bodyFat<1||bodyFat>100){
                return context.getString(2131952102);
            }
        }
        if (visceralFat!=null&&visceralFat!=0){
            if (visceralFat<1||visceralFat>50){
                return context.getString(2131955826);
            }
        }
        if (skeletalMuscle!=null&&skeletalMuscle!=0){
            if (skeletalMuscle<1||skeletalMuscle>100){
                return context.getString(2131955213);
            }
        }
        if (bodyAge!=null&&bodyAge!=0){
            if (bodyAge<1||bodyAge>150){
                return context.getString(2131952083);
            }
        }
        if (bmi!=null&&bmi!=0){
            if (bmi<1||bmi>50){
                return context.getString(2131952074);
            }
        }
        if (bmr!=null&&bmr!=0){
            // The upper bound is exclusive here, unlike the bounds above: 3999 passes but 4000
            // fails.
            if (bmr<1||bmr>=4000){
                return context.getString(2131952080);
            }
        }
        return "";
    }

    public BodyFat() {
    }

    /**
     * Leaves bodyWater, bodyBone and bodyMuscle null.
     */
    public BodyFat(Float weight, Float bodyFat, Float visceralFat, Float skeletalMuscle, Integer bodyAge, Float bmi, Integer bmr) {
        this.weight = weight;
        this.bodyFat = bodyFat;
        this.visceralFat = visceralFat;
        this.skeletalMuscle = skeletalMuscle;
        this.bodyAge = bodyAge;
        this.bmi = bmi;
        this.bmr = bmr;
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

    public Float getBodyFat() {
        return bodyFat;
    }

    public Float getBodyMuscle() {
        return bodyMuscle;
    }

    public Float getBodyWater() {
        return bodyWater;
    }

    public Float getSkeletalMuscle() {
        return skeletalMuscle;
    }

    public Float getVisceralFat() {
        return visceralFat;
    }

    public Float getWeight() {
        return weight;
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

    public void setBodyFat(Float bodyFat) {
        this.bodyFat = bodyFat;
    }

    public void setBodyMuscle(Float bodyMuscle) {
        this.bodyMuscle = bodyMuscle;
    }

    public void setBodyWater(Float bodyWater) {
        this.bodyWater = bodyWater;
    }

    public void setSkeletalMuscle(Float skeletalMuscle) {
        this.skeletalMuscle = skeletalMuscle;
    }

    public void setVisceralFat(Float visceralFat) {
        this.visceralFat = visceralFat;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }
}
