/*
 * Gathers the inputs and outputs of one cardiovascular risk assessment. The inputs are personal
 * and family history, blood pressure and cholesterol readings and lifestyle codes, and the outputs
 * are the resulting score and risk, plus measurement and period time strings. The class only holds
 * values: score and risk are stored, never computed from the other fields, so they keep whatever
 * was last set even when the inputs change. Smoke, drink, education, gender and cancer family
 * history are Integer codes rather than Booleans, and their meanings are not defined here. Every
 * field is a wrapper, so any can be null.
 */
package com.peltevo.healthcenter.api.user;

/**
 * 心血管弗雷明汉风险评估
 */
public class UserFraminghamRiskScoreApi {

    /**
     * Integer, null until set, and kept apart from occurAge, which has its own field.
     */
    private Integer age;

    /**
     * 是否携带Ap0e4
     */
    private Boolean ap0e4;

    /**
     * 癌症家族史
     */
    private Integer cancerFamilyHistory;

    /**
     * 是否糖尿病
     */
    private Boolean diabetes;

    /**
     * 糖尿病家族史
     */
    private Boolean diabetesFamilyHistory;

    /**
     * 舒张压
     */
    private Integer diastolic;

    /**
     * 饮酒
     */
    private Integer drink;

    /**
     * 教育程度
     */
    private Integer education;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 性别/gender
     */
    private Integer gender;

    /**
     * 高密度脂蛋白
     */
    private Integer HDL;

    /**
     * 测量时间
     */
    private String measureTime;

    /**
     * occurAge
     */
    private Integer occurAge;

    /**
     * 风险
     */
    private Float risk;

    /**
     * 分数
     */
    private Integer score;

    /**
     * 吸烟
     */
    private Integer smoke;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 收缩压
     */
    private Integer systolic;

    /**
     * 总胆固醇
     */
    private Integer TC;

    /**
     * gAge
     */
    public Integer getAge() {
        return age;
    }

    /**
     * gAp0e4
     */
    public Boolean getAp0e4() {
        // As a Boolean wrapper it has three states: true, false, or null when never set. Using it
        // unchecked in a condition throws NullPointerException on null.
        return ap0e4;
    }

    /**
     * gCancerFamilyHistory
     */
    public Integer getCancerFamilyHistory() {
        // Unlike diabetesFamilyHistory this is an Integer, not a Boolean, so it can hold more than
        // a yes or no.
        return cancerFamilyHistory;
    }

    /**
     * g糖尿病
     */
    public Boolean getDiabetes() {
        return diabetes;
    }

    /**
     * g糖尿病家族史
     */
    public Boolean getDiabetesFamilyHistory() {
        return diabetesFamilyHistory;
    }

    /**
     * g舒张压
     */
    public Integer getDiastolic() {
        return diastolic;
    }

    /**
     * gDrink
     */
    public Integer getDrink() {
        return drink;
    }

    /**
     * g教育
     */
    public Integer getEducation() {
        return education;
    }

    /**
     * gEndTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * g性别
     */
    public Integer getGender() {
        return gender;
    }

    /**
     * g高密度脂蛋白
     */
    public Integer getHDL() {
        // HDL and TC are Integer here, while UserBloodLipidsApi keeps them as Float, so copying
        // between the two needs a conversion that drops fractions.
        return HDL;
    }

    /**
     * g测量时间
     */
    public String getMeasureTime() {
        return measureTime;
    }

    /**
     * gOccurAge
     */
    public Integer getOccurAge() {
        return occurAge;
    }

    /**
     * g风险
     */
    public Float getRisk() {
        // risk is a Float and score an Integer. Both are stored as set and are never kept in step
        // with each other.
        return risk;
    }

    /**
     * gScore
     */
    public Integer getScore() {
        return score;
    }

    /**
     * g烟
     */
    public Integer getSmoke() {
        return smoke;
    }

    /**
     * gStartTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * g收缩压
     */
    public Integer getSystolic() {
        return systolic;
    }

    /**
     * g總膽固醇
     */
    public Integer getTC() {
        return TC;
    }

    /**
     * sAge
     */
    public void setAge(Integer age) {
        this.age = age;
    }

    /**
     * sAp0e4
     */
    public void setAp0e4(Boolean ap0e4) {
        this.ap0e4 = ap0e4;
    }

    /**
     * sCancerFamilyHistory
     */
    public void setCancerFamilyHistory(Integer cancerFamilyHistory) {
        this.cancerFamilyHistory = cancerFamilyHistory;
    }

    /**
     * 设置糖尿病
     */
    public void setDiabetes(Boolean diabetes) {
        this.diabetes = diabetes;
    }

    /**
     * 设置糖尿病家族史
     */
    public void setDiabetesFamilyHistory(Boolean diabetesFamilyHistory) {
        this.diabetesFamilyHistory = diabetesFamilyHistory;
    }

    /**
     * 设置舒张压
     */
    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }

    /**
     * sDrink
     */
    public void setDrink(Integer drink) {
        this.drink = drink;
    }

    /**
     * 设置教育
     */
    public void setEducation(Integer education) {
        this.education = education;
    }

    /**
     * sEndTime
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * 设置性别
     */
    public void setGender(Integer gender) {
        // Gender is an Integer code, and the values it may take are not defined in this class.
        this.gender = gender;
    }

    /**
     * 设置高密度脂蛋白
     */
    public void setHDL(Integer HDL) {
        this.HDL = HDL;
    }

    /**
     * 设置测量时间
     */
    public void setMeasureTime(String measureTime) {
        // measureTime, startTime and endTime are separate strings, with no parsing or ordering
        // check.
        this.measureTime = measureTime;
    }

    /**
     * sOccurAge
     */
    public void setOccurAge(Integer occurAge) {
        // Stored as given; nothing relates it to age.
        this.occurAge = occurAge;
    }

    /**
     * 设置风险
     */
    public void setRisk(Float risk) {
        this.risk = risk;
    }

    /**
     * sScore
     */
    public void setScore(Integer score) {
        this.score = score;
    }

    /**
     * 设置烟
     */
    public void setSmoke(Integer smoke) {
        this.smoke = smoke;
    }

    /**
     * sStartTime
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置收缩压
     */
    public void setSystolic(Integer systolic) {
        // Nothing checks that systolic exceeds diastolic, because each setter stores its own value
        // alone.
        this.systolic = systolic;
    }

    /**
     * 设置總膽固醇
     */
    public void setTC(Integer TC) {
        this.TC = TC;
    }
}
