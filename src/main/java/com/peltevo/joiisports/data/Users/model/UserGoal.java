/*
 * Plain holder for one user goal: the exercise class it belongs to, its type, item and value as
 * strings, a local id and the time it was last updated. The goal repository matches stored goals
 * on exercise class id, goal item and goal type.
 */
package com.peltevo.joiisports.data.Users.model;

import androidx.annotation.Keep;

import java.util.Date;

@Keep
public class UserGoal {
    /**
     * Null until the goal has been stored; saveOrUpdate copies the stored id onto a newer copy
     * before updating it.
     */
    private Long id;

    private String exerciseClassId;
    private String goalType;
    private String goalItem;
    private String goalValue;

    /**
     * Stored as passed; saveOrUpdate compares its getTime() against the stored goal's, so it must
     * be set before saving.
     */
    private Date updatedTime;

    public String getExerciseClassId() {
        return exerciseClassId;
    }

    public void setExerciseClassId(String exerciseClassId) {
        this.exerciseClassId = exerciseClassId;
    }

    public String getGoalType() {
        return goalType;
    }

    public void setGoalType(String goalType) {
        this.goalType = goalType;
    }

    public String getGoalItem() {
        return goalItem;
    }

    public void setGoalItem(String goalItem) {
        this.goalItem = goalItem;
    }

    public String getGoalValue() {
        return goalValue;
    }

    public void setGoalValue(String goalValue) {
        this.goalValue = goalValue;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(Date updatedTime) {
        this.updatedTime = updatedTime;
    }
}
