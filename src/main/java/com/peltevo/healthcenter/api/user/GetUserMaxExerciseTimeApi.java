/*
 * Carries a set of Double values in one object: times for 800 m, 3000 m, 5000 m, 10000 m, 21 km
 * and 42 km, plus vo2max, vmax, vt1, vt2, sdi, cv and arc. Unlike the other carriers here it has
 * no user id field, so which user it belongs to must be tracked by the caller. Every field is a
 * nullable Double with a plain getter and setter. No value is computed from another inside this
 * class.
 */
package com.peltevo.healthcenter.api.user;

public class GetUserMaxExerciseTimeApi {

    /**
     * The time fields are declared out of distance order, with time21km first. Each is reached
     * only through its own accessor, so the order has no effect.
     */
    private Double time21km;

    private Double time800m;

    private Double time3000m;

    private Double time5000m;

    private Double time10000m;

    private Double time42km;

    /**
     * vo2max, vmax, vt1, vt2, sdi, cv and arc are independent Doubles. Setting one never updates
     * or checks another.
     */
    private Double vo2max;

    private Double vmax;

    private Double vt2;

    private Double vt1;

    private Double sdi;

    private Double cv;

    private Double arc;

    /**
     * Getters return the stored Double directly. An unset value is null, and unboxing it into a
     * double throws NullPointerException.
     */
    public Double getArc() {
        return arc;
    }

    public Double getCv() {
        return cv;
    }

    public Double getSdi() {
        return sdi;
    }

    public Double getTime10000m() {
        return time10000m;
    }

    public Double getTime21km() {
        return time21km;
    }

    public Double getTime3000m() {
        return time3000m;
    }

    public Double getTime42km() {
        return time42km;
    }

    public Double getTime5000m() {
        return time5000m;
    }

    public Double getTime800m() {
        return time800m;
    }

    public Double getVmax() {
        return vmax;
    }

    public Double getVo2max() {
        return vo2max;
    }

    public Double getVt1() {
        return vt1;
    }

    public Double getVt2() {
        return vt2;
    }

    /**
     * Setters accept any Double, including null, NaN, infinity or a negative number, and store it
     * unchanged.
     */
    public void setArc(Double arc) {
        this.arc = arc;
    }

    public void setCv(Double cv) {
        this.cv = cv;
    }

    public void setSdi(Double sdi) {
        this.sdi = sdi;
    }

    public void setTime10000m(Double time10000m) {
        this.time10000m = time10000m;
    }

    public void setTime21km(Double time21km) {
        this.time21km = time21km;
    }

    public void setTime3000m(Double time3000m) {
        this.time3000m = time3000m;
    }

    public void setTime42km(Double time42km) {
        this.time42km = time42km;
    }

    public void setTime5000m(Double time5000m) {
        this.time5000m = time5000m;
    }

    public void setTime800m(Double time800m) {
        this.time800m = time800m;
    }

    public void setVmax(Double vmax) {
        this.vmax = vmax;
    }

    public void setVo2max(Double vo2max) {
        this.vo2max = vo2max;
    }

    public void setVt1(Double vt1) {
        this.vt1 = vt1;
    }

    public void setVt2(Double vt2) {
        this.vt2 = vt2;
    }
}
