/*
 * Pairs one blood sugar reading with the DayParts period it was taken in, and validates the pair.
 * A missing reading or period returns the no-data message. Otherwise the period chooses the
 * allowed range and the message used when the reading falls outside it.
 */
package com.peltevo.joiisports.bodydashboard.pojo;

import android.content.Context;

import com.peltevo.healthcenter.enums.api.DayParts;

/**
 * 血糖
 */

public class BloodSugar{

    private Integer bloodSugar;

    private DayParts measureTimePeriod;
    public BloodSugar() {
    }

    public String getDataInvalidString(Context context){
        // A null or 0 reading and a null period are caught together here, so the switch below
        // never unboxes null or switches on null.
        if (bloodSugar==null||bloodSugar==0||measureTimePeriod==null){
            return context.getString(2131954278);
        }
        switch (measureTimePeriod){
            case EMPTY_STOMACH:{
                // Fasting readings allow 10-200 inclusive, and the four other listed periods allow
                // 10-400. For example, 250 fails as EMPTY_STOMACH but passes as AFTER_MEAL.
                if (bloodSugar<10||bloodSugar>200){
                    return context.getString(2131953907);
                }
            }break;
            case BEFORE_MEAL:{
                if (bloodSugar<10||bloodSugar>400){
                    return context.getString(2131951956);
                }
            }break;
            case AFTER_MEAL:{
                if (bloodSugar<10||bloodSugar>400){
                    return context.getString(2131951763);
                }
            }break;
            case BEFORE_EXERCISE:{
                if (bloodSugar<10||bloodSugar>400){
                    return context.getString(2131951954);
                }
            }break;
            case AFTER_EXERCISE:{
                if (bloodSugar<10||bloodSugar>400){
                    return context.getString(2131951761);
                }
            }break;
            // Any other DayParts value gets no range check and is reported as valid.
            default:
                break;
        }
        return "";
    }

    public BloodSugar(Integer bloodSugar, DayParts measureTimePeriod) {
        this.bloodSugar = bloodSugar;
        this.measureTimePeriod = measureTimePeriod;
    }

    public Integer getBloodSugar() {
        return bloodSugar;
    }

    public DayParts getMeasureTimePeriod() {
        return measureTimePeriod;
    }

    public void setBloodSugar(Integer bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    public void setMeasureTimePeriod(DayParts measureTimePeriod) {
        this.measureTimePeriod = measureTimePeriod;
    }
}
