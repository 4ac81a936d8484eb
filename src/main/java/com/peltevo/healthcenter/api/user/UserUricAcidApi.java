/*
 * Holds one uric acid reading with its measure type and time, exposed only through plain getters
 * and setters.
 */
package com.peltevo.healthcenter.api.user;

import com.peltevo.healthcenter.enums.api.MeasureType;

public class UserUricAcidApi {
    private Float uricAcid;
    private MeasureType measureType;
    /**
     * The Date is stored and returned as the same object, so mutating it from outside changes this
     * record.
     */
    private java.util.Date measureTime;

    public java.util.Date getMeasureTime() {
        return measureTime;
    }

    public MeasureType getMeasureType() {
        return measureType;
    }

    public Float getUricAcid() {
        return uricAcid;
    }

    public void setMeasureTime(java.util.Date measureTime) {
        this.measureTime = measureTime;
    }

    public void setMeasureType(MeasureType measureType) {
        this.measureType = measureType;
    }

    public void setUricAcid(Float uricAcid) {
        this.uricAcid = uricAcid;
    }

    /**
     * Lists uricAcid and measureTime only; measureType is not part of the output.
     */
    @Override
    public String toString() {
        return "UserUricAcidApi{" +
                "uricAcid=" + uricAcid +
                ", measureTime=" + measureTime +
                '}';
    }
}
