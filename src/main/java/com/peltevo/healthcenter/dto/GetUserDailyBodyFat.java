/*
 * Holds one user's body composition reading: identity fields, record time as a number and a
 * string, weight, height, bmi, bmr, bfp, skeleton, visceralBfp, bodyAge and a measure type code.
 * Every accessor just stores or returns its field.
 */
package com.peltevo.healthcenter.dto;

import java.io.Serializable;

public class GetUserDailyBodyFat implements Serializable {
    /**
     * All fields are boxed, so each reads null until its setter is called.
     */
    private Long userId;
    private String email;
    private String userAlias;
    /**
     * recordTime and recordTimeStr are independent fields; updating one leaves the other
     * unchanged.
     */
    private Long recordTime;
    private String recordTimeStr;
    private Float weight;
    private Float height;
    /**
     * bmi is stored as given; changing weight or height never recomputes it.
     */
    private Float bmi;
    /**
     * bmr and bodyAge are Integers while the other measures are Float, so those two hold whole
     * numbers only.
     */
    private Integer bmr;
    private Float bfp;
    private Float skeleton;
    private Float visceralBfp;
    private Integer bodyAge;
    /**
     * measureType is a plain Integer code with no range check.
     */
    private Integer measureType;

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

    public String getEmail() {
        return email;
    }

    public Float getHeight() {
        return height;
    }

    public Integer getMeasureType() {
        return measureType;
    }

    public Long getRecordTime() {
        return recordTime;
    }

    public String getRecordTimeStr() {
        return recordTimeStr;
    }

    public Float getSkeleton() {
        return skeleton;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public Long getUserId() {
        return userId;
    }

    public Float getVisceralBfp() {
        return visceralBfp;
    }

    public Float getWeight() {
        return weight;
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

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public void setMeasureType(Integer measureType) {
        this.measureType = measureType;
    }

    public void setRecordTime(Long recordTime) {
        this.recordTime = recordTime;
    }

    public void setRecordTimeStr(String recordTimeStr) {
        this.recordTimeStr = recordTimeStr;
    }

    public void setSkeleton(Float skeleton) {
        this.skeleton = skeleton;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setVisceralBfp(Float visceralBfp) {
        this.visceralBfp = visceralBfp;
    }

    /**
     * Setters accept null and any value, including zero or negatives; nothing here rejects them.
     */
    public void setWeight(Float weight) {
        this.weight = weight;
    }
}
