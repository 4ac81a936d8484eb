/*
 * Carries one week of Ubike exercise: a report id, a yearAndWeek label, effectTime, effectCalorie
 * and distance values, and the days as UbikeUserExerciseDailyReptApi items, each with its own
 * session list. The three values are stored as set, and nothing here sums them from the days.
 */
package com.peltevo.healthcenter.api.ubike;

import java.util.List;

public class UbikeUserExerciseWeeklyReptApi {

    private Long ubikeUserExerciseWeeklyReptId;

    private String yearAndWeek;

    private Integer effectTime;

    private Integer effectCalorie;

    private Float distance;

    /**
     * Nesting runs week, then day, then session, so one weekly report reaches every session
     * through dailyList and each day's exerciseList.
     */
    private List<UbikeUserExerciseDailyReptApi> dailyList;

    public List<UbikeUserExerciseDailyReptApi> getDailyList() {
        return dailyList;
    }

    public Float getDistance() {
        return distance;
    }

    public Integer getEffectCalorie() {
        return effectCalorie;
    }

    public Integer getEffectTime() {
        return effectTime;
    }

    public Long getUbikeUserExerciseWeeklyReptId() {
        return ubikeUserExerciseWeeklyReptId;
    }

    public String getYearAndWeek() {
        return yearAndWeek;
    }

    public void setDailyList(List<UbikeUserExerciseDailyReptApi> dailyList) {
        this.dailyList = dailyList;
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

    public void setUbikeUserExerciseWeeklyReptId(Long ubikeUserExerciseWeeklyReptId) {
        this.ubikeUserExerciseWeeklyReptId = ubikeUserExerciseWeeklyReptId;
    }

    public void setYearAndWeek(String yearAndWeek) {
        this.yearAndWeek = yearAndWeek;
    }

    /**
     * Printing dailyList calls each day's toString, which in turn prints that day's sessions, so
     * the text grows with every session in the week.
     */
    @Override
    public String toString() {
        return "UbikeUserExerciseWeeklyReptApi{" +
                "ubikeUserExerciseWeeklyReptId=" + ubikeUserExerciseWeeklyReptId +
                ", yearAndWeek='" + yearAndWeek + '\'' +
                ", effectTime=" + effectTime +
                ", effectCalorie=" + effectCalorie +
                ", distance=" + distance +
                ", dailyList=" + dailyList +
                '}';
    }
}
