/*
 * Carries one user's goal for one exercise class id: an enum goal type, an enum goal item, a float
 * target value and an updated time. All fields are nullable and independent. Each getter returns
 * exactly what its setter stored.
 */
package com.peltevo.healthcenter.api.user;

import com.peltevo.healthcenter.enums.GoalItem;
import com.peltevo.healthcenter.enums.GoalType;

import java.util.Date;

public class GetUserGoalApi {

    private Long userId;

    private Integer exerciseClassId;

    /**
     * goalType and goalItem hold GoalType and GoalItem constants. null is also accepted and means
     * no constant was set.
     */
    private GoalType goalType;

    private GoalItem goalItem;

    private Float goalValue;

    private Date updatedTime;

    public Integer getExerciseClassId() {
        return exerciseClassId;
    }

    public GoalItem getGoalItem() {
        return goalItem;
    }

    public GoalType getGoalType() {
        return goalType;
    }

    public Float getGoalValue() {
        return goalValue;
    }

    public Date getUpdatedTime() {
        return updatedTime;
    }

    public Long getUserId() {
        return userId;
    }

    public void setExerciseClassId(Integer exerciseClassId) {
        this.exerciseClassId = exerciseClassId;
    }

    public void setGoalItem(GoalItem goalItem) {
        this.goalItem = goalItem;
    }

    public void setGoalType(GoalType goalType) {
        this.goalType = goalType;
    }

    public void setGoalValue(Float goalValue) {
        this.goalValue = goalValue;
    }

    /**
     * updatedTime is never filled in automatically. It changes only when this setter is called,
     * and the Date is kept by reference.
     */
    public void setUpdatedTime(Date updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
