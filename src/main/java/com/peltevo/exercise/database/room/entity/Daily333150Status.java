/*
 * Plain holder for one day's 333150 status: an exercise date string and a nullable integer status,
 * matching the columns of the Daily333150Status table created in Daily333150StatusDatabase_Impl.
 */
package com.peltevo.exercise.database.room.entity;

import androidx.annotation.Keep;

@Keep
public class Daily333150Status {
    /**
     * Primary key of that table, stored as NOT NULL TEXT, so a row must not be saved with this
     * left null.
     */
    private String exerciseDate;
    private Integer daily333150Status;

    public Integer getDaily333150Status() {
        return daily333150Status;
    }

    public String getExerciseDate() {
        return exerciseDate;
    }

    public void setDaily333150Status(Integer daily333150Status) {
        this.daily333150Status = daily333150Status;
    }

    public void setExerciseDate(String exerciseDate) {
        this.exerciseDate = exerciseDate;
    }
}
