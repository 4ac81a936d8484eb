/*
 * Holds one heart-rate-recovery measurement: the raw and adjusted raw data as strings, three decay
 * parameters with a half-life, the two-minute heart-rate drop, resting heart rate, age, device
 * name and time strings. The fitted values sit beside the raw data but are never recomputed from
 * it here. Changing hrrRawData therefore does not update the decay fields or hrDropInTwoMin. The
 * raw data stay as strings that this class does not parse.
 */
package com.peltevo.healthcenter.api.user;

/**
 * 心率恢复原始数据(单次)
 */
public class UserHrrRawDataApi {

    /**
     * 年龄
     */
    private Integer age;

    /**
     * 衰减半衰期
     */
    private Double decayHalfLife;

    /**
     * 衰变参数 A
     */
    private Double decayParamA;

    /**
     * 衰变系数 B
     */
    private Double decayParamB;

    /**
     * 衰变参数 C
     */
    private Double decayParamC;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 两分钟内心率下降
     */
    private Integer hrDropInTwoMin;

    /**
     * HRR调整原始数据
     */
    private String hrrAdjustedRawData;

    /**
     * HRR 原始数据
     */
    private String hrrRawData;

    /**
     * measureDeviceName
     */
    private String measureDeviceName;

    /**
     * 测量时间
     */
    private String measureTime;

    /**
     * restHeartRate
     */
    private Integer restHeartRate;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * gAge
     */
    public Integer getAge() {
        return age;
    }

    /**
     * gDecayHalfLife
     */
    public Double getDecayHalfLife() {
        // Stored independently of the A, B and C parameters; nothing derives it from them.
        return decayHalfLife;
    }

    /**
     * gDecayParamA
     */
    public Double getDecayParamA() {
        // Each of the three parameters is a nullable Double, so a caller that uses them together
        // must check all three for null.
        return decayParamA;
    }

    /**
     * gDecayParamB
     */
    public Double getDecayParamB() {
        return decayParamB;
    }

    /**
     * gDecayParamC
     */
    public Double getDecayParamC() {
        return decayParamC;
    }

    /**
     * gEndTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * gHrDropInTwoMin
     */
    public Integer getHrDropInTwoMin() {
        // An Integer count held apart from the raw series, so it can disagree with hrrRawData if
        // the two are set separately.
        return hrDropInTwoMin;
    }

    /**
     * gHrrAdjustedRawData
     */
    public String getHrrAdjustedRawData() {
        // Kept in its own field, so the adjusted and unadjusted series can both be stored
        // together.
        return hrrAdjustedRawData;
    }

    /**
     * gHrrRawData
     */
    public String getHrrRawData() {
        // Returns the raw string unchanged; any parsing into samples happens outside this class.
        return hrrRawData;
    }

    /**
     * gMeasureDeviceName
     */
    public String getMeasureDeviceName() {
        return measureDeviceName;
    }

    /**
     * gMeasureTime
     */
    public String getMeasureTime() {
        return measureTime;
    }

    /**
     * gRestHeartRate
     */
    public Integer getRestHeartRate() {
        // Nullable Integer, so unboxing an unset value throws NullPointerException.
        return restHeartRate;
    }

    /**
     * gStartTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * sAge
     */
    public void setAge(Integer age) {
        // Age is kept on each measurement record, so two records can carry different ages.
        this.age = age;
    }

    /**
     * sDecayHalfLife
     */
    public void setDecayHalfLife(Double decayHalfLife) {
        this.decayHalfLife = decayHalfLife;
    }

    /**
     * sDecayParamA
     */
    public void setDecayParamA(Double decayParamA) {
        this.decayParamA = decayParamA;
    }

    /**
     * sDecayParamB
     */
    public void setDecayParamB(Double decayParamB) {
        this.decayParamB = decayParamB;
    }

    /**
     * sDecayParamC
     */
    public void setDecayParamC(Double decayParamC) {
        this.decayParamC = decayParamC;
    }

    /**
     * sEndTime
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * sHrDropInTwoMin
     */
    public void setHrDropInTwoMin(Integer hrDropInTwoMin) {
        this.hrDropInTwoMin = hrDropInTwoMin;
    }

    /**
     * sHrrAdjustedRawData
     */
    public void setHrrAdjustedRawData(String hrrAdjustedRawData) {
        this.hrrAdjustedRawData = hrrAdjustedRawData;
    }

    /**
     * sHrrRawData
     */
    public void setHrrRawData(String hrrRawData) {
        this.hrrRawData = hrrRawData;
    }

    /**
     * sMeasureDeviceName
     */
    public void setMeasureDeviceName(String measureDeviceName) {
        // Free-text device name, stored as given, with null allowed.
        this.measureDeviceName = measureDeviceName;
    }

    /**
     * sMeasureTime
     */
    public void setMeasureTime(String measureTime) {
        // One of three separate time strings; none is parsed or compared with the others.
        this.measureTime = measureTime;
    }

    /**
     * sRestHeartRate
     */
    public void setRestHeartRate(Integer restHeartRate) {
        this.restHeartRate = restHeartRate;
    }

    /**
     * sStartTime
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
