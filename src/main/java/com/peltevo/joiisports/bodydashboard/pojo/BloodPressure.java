/*
 * Holds systolic, diastolic and pulse values and validates them. getDataInvalidString returns a
 * resource message for the first problem it finds, or an empty string when none is found. Null and
 * 0 both count as not entered, and a value that is not entered skips its range check.
 */
package com.peltevo.joiisports.bodydashboard.pojo;

import android.content.Context;

/**
 * 血压
 *
 * 由收缩压、舒张压和脉搏三部分组成。
 */

public class BloodPressure{

    private Integer systolicBloodPressure;

    private Integer diastolicBloodPressure;

    private Integer beatingOfHeart;
    public BloodPressure() {
    }

    public String getDataInvalidString(Context context){
        // isOneNoZero is true only when both systolic and diastolic are entered. The no-data
        // message comes back only when that is false and the pulse is also missing, so a pulse
        // alone is enough to get past this step. For example, systolic 120 with diastolic null and
        // pulse null returns the no-data message.
        boolean isOneNoZero = systolicBloodPressure != null && systolicBloodPressure != 0 && diastolicBloodPressure != null && diastolicBloodPressure != 0;
        boolean isHeartZero = beatingOfHeart == null || beatingOfHeart == 0;
        if (!isOneNoZero && isHeartZero) return context.getString(2131954274);
        if (systolicBloodPressure != null && systolicBloodPressure != 0) {
            // Ranges are inclusive: systolic 1-240, diastolic 1-160, pulse 30-220. Because 0 is
            // skipped, the lower bound of 1 only rejects negative numbers.
            if (systolicBloodPressure < 1 || systolicBloodPressure > 240){
                return context.getString(2131955503);
            }
        }
        if (diastolicBloodPressure != null && diastolicBloodPressure != 0) {
            if (diastolicBloodPressure < 1||diastolicBloodPressure > 160){
                return context.getString(2131952516);
            }
        }
        if (beatingOfHeart!=null&&beatingOfHeart!=0){
            if (beatingOfHeart<30||beatingOfHeart>220){
                return context.getString(2131951938);
            }
        }
        return "";
    }


    public BloodPressure(Integer systolicBloodPressure, Integer diastolicBloodPressure, Integer beatingOfHeart) {
        this.systolicBloodPressure = systolicBloodPressure;
        this.diastolicBloodPressure = diastolicBloodPressure;
        this.beatingOfHeart = beatingOfHeart;
    }

    public Integer getBeatingOfHeart() {
        return beatingOfHeart;
    }

    public Integer getDiastolicBloodPressure() {
        return diastolicBloodPressure;
    }

    public Integer getSystolicBloodPressure() {
        return systolicBloodPressure;
    }

    public void setBeatingOfHeart(Integer beatingOfHeart) {
        this.beatingOfHeart = beatingOfHeart;
    }

    public void setDiastolicBloodPressure(Integer diastolicBloodPressure) {
        this.diastolicBloodPressure = diastolicBloodPressure;
    }

    public void setSystolicBloodPressure(Integer systolicBloodPressure) {
        this.systolicBloodPressure = systolicBloodPressure;
    }
}
