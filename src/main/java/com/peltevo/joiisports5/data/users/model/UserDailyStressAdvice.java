/*
 * Data holder pairing an advice text with a stress level, language code, record date, source name
 * and two-hour slot; every field is set and read directly through accessors without validation.
 */
package com.peltevo.joiisports5.data.users.model;

import androidx.annotation.Keep;

import java.util.Date;

@Keep
public class UserDailyStressAdvice{

    String advice;
    /**
     * Language, stress level and time slot are primitive ints, so any that are not set default to
     * 0 rather than null.
     */
    int language;
    public int getStressLevel() {
        return stressLevel;
    }

    int    stressLevel;
    Date recordDate;
    String sourceName;
    int timeSlot;

    public String getAdvice() {
        return advice;
    }

    public int getLanguage() {
        return language;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getTimeSlot() {
        return timeSlot;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setStressLevel(int stressLevel) {
        this.stressLevel = stressLevel;
    }

    public void setTimeSlot(int timeSlot) {
        this.timeSlot = timeSlot;
    }
}
