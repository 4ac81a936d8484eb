/*
 * Holds one day's entry for display: the label text to show, the date and that day's 333150 result
 * as a Meet333150Type value. All three fields start as null until set.
 */
package com.peltevo.exercise.pojo;

import com.peltevo.healthcenter.enums.api.Meet333150Type;

import java.util.Date;

public class DailyExerciseStatus {
    private String dayTextToShown;
    private Date exerciseDate;
    /**
     * Held as the enum type, while the stored Daily333150Status row keeps this status as a
     * nullable integer.
     */
    private Meet333150Type exercise333150Status;

    public String getDayTextToShown() {
        return dayTextToShown;
    }

    public Meet333150Type getExercise333150Status() {
        return exercise333150Status;
    }

    public Date getExerciseDate() {
        return exerciseDate;
    }

    public void setDayTextToShown(String dayTextToShown) {
        this.dayTextToShown = dayTextToShown;
    }

    public void setExercise333150Status(Meet333150Type exercise333150Status) {
        this.exercise333150Status = exercise333150Status;
    }

    public void setExerciseDate(Date exerciseDate) {
        this.exerciseDate = exerciseDate;
    }
}
