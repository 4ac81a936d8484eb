/*
 * Pairs an RR interval with a resting heart rate as boxed Integers, both null until their setters
 * run; no unit or range check is applied.
 */
package com.peltevo.joiisports.bodydashboard.pojo;

public class RestingHeartRate {

    private Integer RRInterval;

    private Integer restingHeartRate;

    public Integer getRRInterval() {
        return RRInterval;
    }

    public Integer getRestingHeartRate() {
        return restingHeartRate;
    }

    public void setRRInterval(Integer RRInterval) {
        this.RRInterval = RRInterval;
    }

    public void setRestingHeartRate(Integer restingHeartRate) {
        this.restingHeartRate = restingHeartRate;
    }
}
