/*
 * Plain record of one day's step summary: calorie, distance, step count and source name, plus a
 * set of detail_ fields holding one detail entry's step count, duration, source name and start
 * timestamp. The day is stored twice, as a long in exerciseDate and as text in exerciseDateStr.
 * Nothing here keeps the two in step, so whoever sets one must also set the other.
 */
package com.peltevo.joiisports.data.Users.model;

import androidx.annotation.Keep;

@Keep
public class UserStepsDaily {
    private Float calorie;
    /**
     * The detail_ fields are boxed, so null means the value was never set, unlike step, which
     * reads zero when unset.
     */
    private Integer detail_detail_step;
    private Integer detail_duration;
    private String detail_sourceName;
    private Long detail_startTimestamp;
    private Float distance;
    /**
     * Primitive long, so an unset date reads as zero rather than null.
     */
    private long exerciseDate;
    private String exerciseDateStr;
    private Long id;
    private String sourceName;
    /**
     * Day total; a primitive, so it is zero when never set.
     */
    private int step;

    public Float getCalorie() {
        return calorie;
    }

    public Integer getDetail_detail_step() {
        return detail_detail_step;
    }

    public Integer getDetail_duration() {
        return detail_duration;
    }

    public String getDetail_sourceName() {
        return detail_sourceName;
    }

    public Long getDetail_startTimestamp() {
        return detail_startTimestamp;
    }

    public Float getDistance() {
        return distance;
    }

    public long getExerciseDate() {
        return exerciseDate;
    }

    public String getExerciseDateStr() {
        return exerciseDateStr;
    }

    public Long getId() {
        return id;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getStep() {
        return step;
    }

    public void setCalorie(Float calorie) {
        this.calorie = calorie;
    }

    public void setDetail_detail_step(Integer detail_detail_step) {
        this.detail_detail_step = detail_detail_step;
    }

    public void setDetail_duration(Integer detail_duration) {
        this.detail_duration = detail_duration;
    }

    public void setDetail_sourceName(String detail_sourceName) {
        this.detail_sourceName = detail_sourceName;
    }

    public void setDetail_startTimestamp(Long detail_startTimestamp) {
        this.detail_startTimestamp = detail_startTimestamp;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setExerciseDate(long exerciseDate) {
        this.exerciseDate = exerciseDate;
    }

    public void setExerciseDateStr(String exerciseDateStr) {
        this.exerciseDateStr = exerciseDateStr;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setStep(int step) {
        this.step = step;
    }

}
