/*
 * Holds waist, hip and waist-to-hip ratio and validates them. All three must be present and
 * non-zero, and then waist and hip must each lie in 10-200 inclusive. The ratio is checked only
 * for presence. The first failure decides the returned message, and an empty string means valid.
 */
package com.peltevo.joiisports.bodydashboard.pojo;

import android.content.Context;

public class BodyShape{
    /**
     * 腰围
     */
    private Float waist;

    /**
     * 臀围
     */
    private Float hip;

    /**
     * 腰臀比
     */
    private Float waistHipRatio;

    public String getDataInvalidString(Context context){
        // A single missing value returns the no-data message here. For example, waist 80 and hip
        // 95 with a null ratio fail at this step.
        if (waist==null || waist == 0 || hip == null || hip == 0 || waistHipRatio == null || waistHipRatio == 0){
            return context.getString(2131954279);
        }
        if (waist!=null&&waist!=0){
            if (waist<10||waist>200){
                return context.getString(2131955861);
            }
        }
        if (hip!=null&&hip!=0){
            if (hip<10||hip>200){
                return context.getString(2131953240);
            }
        }
        return "";
    }

    public BodyShape() {
    }

    public BodyShape(Float waist, Float hip, Float waistHipRatio) {
        this.waist = waist;
        this.hip = hip;
        this.waistHipRatio = waistHipRatio;
    }

    public Float getHip() {
        return hip;
    }

    public Float getWaist() {
        return waist;
    }

    public Float getWaistHipRatio() {
        return waistHipRatio;
    }

    public void setHip(Float hip) {
        this.hip = hip;
    }

    public void setWaist(Float waist) {
        this.waist = waist;
    }

    public void setWaistHipRatio(Float waistHipRatio) {
        this.waistHipRatio = waistHipRatio;
    }
}
