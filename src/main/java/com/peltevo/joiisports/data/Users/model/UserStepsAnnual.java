/*
 * Plain record of one year's step summary: step count, calorie and distance, labelled by a year
 * string and an optional local id. Calorie and distance are boxed Floats that stay null until set,
 * while step is a primitive int that defaults to zero.
 */
package com.peltevo.joiisports.data.Users.model;

import androidx.annotation.Keep;

@Keep
public class UserStepsAnnual {
    private Float calorie;
    private Float distance;
    private Long id;
    private int step;
    private String year;

    public Float getCalorie() {
        return calorie;
    }

    public Float getDistance() {
        return distance;
    }

    public Long getId() {
        return id;
    }

    public int getStep() {
        return step;
    }

    public String getYear() {
        return year;
    }

    public void setCalorie(Float calorie) {
        this.calorie = calorie;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
