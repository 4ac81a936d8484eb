/*
 * The user settings a Tanita scale keeps for one person (LiveData.sendSettings sends them, the
 * scale hands them back in onUserInfoResult/onUserInfoRead): date, nickname, birth date, gender,
 * height and weight with their units, activity level, figure, area, step level, tare, observer
 * values and unit system, and the body fat and stride values the scale keeps beside them.
 */
package tntble;

import java.util.Date;

/**
 * Holds one person's scale settings as plain mutable fields, with no checks on any value. Measured
 * amounts such as height, weight, tare, body fat and the two strides are kept as strings, each
 * beside an int that names its unit, so a number and its unit travel as a pair and nothing here
 * parses them.
 */
public class UserInfo {
    private Date date;
    private String nickname;
    private Date birthDate;
    private int gender;
    private String height;
    private int heightUnit;
    private String weight;
    private int weightUnit;
    private int activityLevel;
    private int figure;
    private int area;
    private int stepDistinctionLevel;
    private String tareValue;
    private int tareUnit;
    private Observer observer;
    private int unit;
    private String bodyFatValue;
    private int bodyFatUnit;
    private String strideRunningValue;
    private int strideRunningUnit;
    private String strideWalkingValue;
    private int strideWalkingUnit;

    public Date getDate() {
        return date;
    }

    /**
     * The Date is stored by reference, not copied; Date is mutable, so a caller that changes it
     * later changes this object's date too.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    /**
     * As with setDate, the caller's Date object itself is kept.
     */
    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getHeightUnit() {
        return heightUnit;
    }

    public void setHeightUnit(int heightUnit) {
        this.heightUnit = heightUnit;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public int getActivityLevel() {
        return activityLevel;
    }

    public void setActivityLevel(int activityLevel) {
        this.activityLevel = activityLevel;
    }

    public int getFigure() {
        return figure;
    }

    public void setFigure(int figure) {
        this.figure = figure;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getStepDistinctionLevel() {
        return stepDistinctionLevel;
    }

    public void setStepDistinctionLevel(int stepDistinctionLevel) {
        this.stepDistinctionLevel = stepDistinctionLevel;
    }

    public String getTareValue() {
        return tareValue;
    }

    /** The tare, in the tare unit. */
    public void setTare(String tare) {
        // setTare writes tareValue, the field getTareValue reads; the two names differ but refer
        // to one field.
        this.tareValue = tare;
    }

    /**
     * No method of this class writes tareUnit, so on an instance filled only through these setters
     * it stays 0.
     */
    public int getTareUnit() {
        return tareUnit;
    }

    /**
     * The Observer is kept by reference and has no getter here; later calls to its setters change
     * what this object holds.
     */
    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * The body fat and both stride pairs from here down have getters only, so on an instance
     * filled only through this class's setters they stay null and 0.
     */
    public String getBodyFatValue() {
        return bodyFatValue;
    }

    public int getBodyFatUnit() {
        return bodyFatUnit;
    }

    public String getStrideRunningValue() {
        return strideRunningValue;
    }

    public int getStrideRunningUnit() {
        return strideRunningUnit;
    }

    public String getStrideWalkingValue() {
        return strideWalkingValue;
    }

    public int getStrideWalkingUnit() {
        return strideWalkingUnit;
    }
}
