/*
 * Pairs one hand-temperature reading with the Date it was taken; the class only stores and returns
 * both values.
 */
package com.peltevo.healthcenter.api.user;

import java.util.Date;

/**
 * 用户日手部温度
 */
public class UserDailyHandTemperatureApi {

    /**
     * 日期时间
     */
    private Date measureTime;

    /**
     * 温度
     */
    private Float temperature;

    /**
     * gMeasureTime
     */
    public Date getMeasureTime() {
        return measureTime;
    }

    /**
     * gTemperature
     */
    public Float getTemperature() {
        return temperature;
    }

    /**
     * sMeasureTime
     */
    public void setMeasureTime(Date measureTime) {
        // Keeps the caller's Date object itself, so changing that object later also changes this
        // reading's time.
        this.measureTime = measureTime;
    }

    /**
     * sTemperature
     */
    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }


}
