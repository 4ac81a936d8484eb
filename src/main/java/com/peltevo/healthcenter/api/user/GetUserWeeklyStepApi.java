/*
 * Holds one user's weekly step totals as a plain data object: the week is identified three ways (a
 * year-and-week string, a week count and a start date) alongside the step, distance and calorie
 * figures. It does no computing or checking of its own. Each getter returns exactly what its
 * setter last stored, and every field is a wrapper type that stays null until set.
 */
package com.peltevo.healthcenter.api.user;

import java.util.Date;

/**
 * 获取某人周步数API
 */
public class GetUserWeeklyStepApi {

    /**
     * userId
     */
    private Long userId;

    /**
     * 年与周
     */
    private String yearAndWeek;

    /**
     * 卡路里
     */
    private Double calorie;

    /**
     * 距离
     */
    private Double distance;

    /**
     * 步数
     */
    private Integer steps;

    /**
     * An integer value for weeks since 2000
     */
    private Integer weekSince2000;

    /**
     * 周的起始日期
     */
    private Date weekStartDate;

    public Double getCalorie() {
        return calorie;
    }

    public Double getDistance() {
        return distance;
    }

    public Integer getSteps() {
        return steps;
    }

    public Long getUserId() {
        return userId;
    }

    public Integer getWeekSince2000() {
        return weekSince2000;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it also changes this
     * object's week start.
     */
    public Date getWeekStartDate() {
        return weekStartDate;
    }

    public String getYearAndWeek() {
        return yearAndWeek;
    }

    public void setCalorie(Double calorie) {
        this.calorie = calorie;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setWeekSince2000(Integer weekSince2000) {
        this.weekSince2000 = weekSince2000;
    }

    public void setWeekStartDate(Date weekStartDate) {
        this.weekStartDate = weekStartDate;
    }

    public void setYearAndWeek(String yearAndWeek) {
        this.yearAndWeek = yearAndWeek;
    }


}
