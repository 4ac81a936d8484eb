/*
 * Holds one day of Ubike exercise: a report id, a start date, a yearAndWeek label, effectTime,
 * effectCalorie and distance values, and the sessions as UbikeUserExerciseApi items. The three
 * values are stored as set, and nothing here recomputes them from the list.
 * UbikeUserExerciseWeeklyReptApi holds a list of these days.
 */
package com.peltevo.healthcenter.api.ubike;

import java.util.Date;
import java.util.List;

public class UbikeUserExerciseDailyReptApi {
    private Long ubikeUserExerciseDailyReptId;

    private Date startDate;

    /**
     * A String, so this class does not parse or check its format; the weekly report carries a
     * field of the same name.
     */
    private String yearAndWeek;

    private Integer effectTime;

    private Integer effectCalorie;

    private Float distance;

    /**
     * The list is stored and returned as the same object, so changes made through the getter show
     * up in this report.
     */
    private List<UbikeUserExerciseApi> exerciseList;

    public Float getDistance() {
        return distance;
    }

    public Integer getEffectCalorie() {
        return effectCalorie;
    }

    public Integer getEffectTime() {
        return effectTime;
    }

    public List<UbikeUserExerciseApi> getExerciseList() {
        return exerciseList;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Long getUbikeUserExerciseDailyReptId() {
        return ubikeUserExerciseDailyReptId;
    }

    public String getYearAndWeek() {
        return yearAndWeek;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setEffectCalorie(Integer effectCalorie) {
        this.effectCalorie = effectCalorie;
    }

    public void setEffectTime(Integer effectTime) {
        this.effectTime = effectTime;
    }

    public void setExerciseList(List<UbikeUserExerciseApi> exerciseList) {
        this.exerciseList = exerciseList;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setUbikeUserExerciseDailyReptId(Long ubikeUserExerciseDailyReptId) {
        this.ubikeUserExerciseDailyReptId = ubikeUserExerciseDailyReptId;
    }

    public void setYearAndWeek(String yearAndWeek) {
        this.yearAndWeek = yearAndWeek;
    }

    /**
     * Includes exerciseList, so the output also contains each session's own toString text.
     */
    @Override
    public String toString() {
        return "UbikeUserExerciseDailyReptApi{" +
                "ubikeUserExerciseDailyReptId=" + ubikeUserExerciseDailyReptId +
                ", startDate=" + startDate +
                ", yearAndWeek='" + yearAndWeek + '\'' +
                ", effectTime=" + effectTime +
                ", effectCalorie=" + effectCalorie +
                ", distance=" + distance +
                ", exerciseList=" + exerciseList +
                '}';
    }
}
