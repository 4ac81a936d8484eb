/*
 * Adds display state to ExerciseInfo: a background image id, a category, and active and selected
 * flags, each with a plain accessor pair and no checks.
 */
package com.peltevo.exercise.pojo;

import com.peltevo.healthcenter.enums.api.ExerciseCategory;
import com.peltevo.joiisports.pojo.exercise.ExerciseInfo;

public class ExerciseTypeInfo extends ExerciseInfo {

    private int backgroundImageId;
    private ExerciseCategory exerciseCategory;
    private boolean isActive;
    /**
     * Set to false explicitly, matching the boolean default; setActive and setSelected drop the is
     * prefix, so accessor-based property names come out as active and selected.
     */
    private boolean isSelected = false;

    public int getBackgroundImageId() {
        return backgroundImageId;
    }

    public ExerciseCategory getExerciseCategory() {
        return exerciseCategory;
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

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
