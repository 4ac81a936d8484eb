/*
 * Holds one resting-heart-rate measurement: two raw-data strings, three Double statistics (FRATIO,
 * RMSSD and SDNN), age, device name and time strings. The statistics sit beside the raw strings
 * but are not derived from them here, so updating the raw data leaves them unchanged. The
 * uppercase field names are used as they are, which gives getters such as getFRATIO and getRMSSD.
 */
package com.peltevo.healthcenter.api.user;

/**
 * 用户静息心率原始数据(单次)
 */
public class UserRestHrRawDataApi {

    /**
     * 年龄
     */
    private Integer age;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * FRATIO
     */
    private Double FRATIO;

    /**
     * heartRateRawData
     */
    private String heartRateRawData;

    /**
     * measureDeviceName
     */
    private String measureDeviceName;

    /**
     * 测量时间
     */
    private String measureTime;

    /**
     * RMSSD
     */
    private Double RMSSD;

    /**
     * restHrRawData
     */
    private String restHrRawData;

    /**
     * SDNN
     */
    private Double SDNN;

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
     * gEndTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * gFRATIO
     */
    public Double getFRATIO() {
        return FRATIO;
    }

    /**
     * gHeartRateRawData
     */
    public String getHeartRateRawData() {
        // heartRateRawData and restHrRawData are two separate strings, and this class neither
        // parses them nor keeps them consistent with each other.
        return heartRateRawData;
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
     * gRMSSD
     */
    public Double getRMSSD() {
        // Nullable Double, so unboxing an unset value throws NullPointerException.
        return RMSSD;
    }

    /**
     * gRestHrRawData
     */
    public String getRestHrRawData() {
        return restHrRawData;
    }

    /**
     * gSDNN
     */
    public Double getSDNN() {
        return SDNN;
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
        // Stored per measurement, so records may carry different ages.
        this.age = age;
    }

    /**
     * sEndTime
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * sFRATIO
     */
    public void setFRATIO(Double FRATIO) {
        // Stores the value as passed, with no range check.
        this.FRATIO = FRATIO;
    }

    /**
     * sHeartRateRawData
     */
    public void setHeartRateRawData(String heartRateRawData) {
        this.heartRateRawData = heartRateRawData;
    }

    /**
     * sMeasureDeviceName
     */
    public void setMeasureDeviceName(String measureDeviceName) {
        // The device name is stored as given and may be null.
        this.measureDeviceName = measureDeviceName;
    }

    /**
     * sMeasureTime
     */
    public void setMeasureTime(String measureTime) {
        // measureTime is separate from startTime and endTime, and none of them is parsed.
        this.measureTime = measureTime;
    }

    /**
     * sRMSSD
     */
    public void setRMSSD(Double RMSSD) {
        this.RMSSD = RMSSD;
    }

    /**
     * sRestHrRawData
     */
    public void setRestHrRawData(String restHrRawData) {
        this.restHrRawData = restHrRawData;
    }

    /**
     * sSDNN
     */
    public void setSDNN(Double SDNN) {
        this.SDNN = SDNN;
    }

    /**
     * sStartTime
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
