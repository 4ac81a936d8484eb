/*
 * Extends an exercise figure with what a list of exercise types needs: a category, a menu order, a
 * trial code, selected and active flags and a background image id, on top of the inherited name,
 * images and display text.
 */
package com.peltevo.joiisports.pojo.exercise;

import com.peltevo.healthcenter.enums.api.ExerciseCategory;

public class ExerciseTypeInfo extends ExerciseInfo {
    private ExerciseCategory exerciseCategory;
    /**
     * Boxed, so null means no order was set; sorting by it must handle null before unboxing.
     */
    private Integer exerciseMenuOrder;
    private Integer trialCode;
    /**
     * Starts false, so nothing is selected until setSelected(true); nothing here keeps just one
     * entry selected across a list.
     */
    private boolean isSelected = false;
    private int backgroundImageId;
    private boolean isActive;

    public int getBackgroundImageId() {
        return backgroundImageId;
    }

    public ExerciseCategory getExerciseCategory() {
        return exerciseCategory;
    }

    public Integer getExerciseMenuOrder() {
        return exerciseMenuOrder;
    }

    public Integer getTrialCode() {
        return trialCode;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setBackgroundImageId(int backgroundImageId) {
        this.backgroundImageId = backgroundImageId;
    }

    public void setExerciseCategory(ExerciseCategory exerciseCategory) {
        this.exerciseCategory = exerciseCategory;
    }

    public void setExerciseMenuOrder(Integer exerciseMenuOrder) {
        this.exerciseMenuOrder = exerciseMenuOrder;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTrialCode(Integer trialCode) {
        this.trialCode = trialCode;
    }
}
