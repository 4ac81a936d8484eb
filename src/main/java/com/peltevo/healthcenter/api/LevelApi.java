/*
 * Groups four Integer values for a level: the level number, calorie, effect calorie and steps,
 * each null until set. Nothing here ties these values to one another or checks their range.
 */
package com.peltevo.healthcenter.api;

public class LevelApi {
    private Integer calorie;
    private Integer effectCalorie;
    private  Integer level;
    private Integer steps;

    public Integer getCalorie() {
        return calorie;
    }

    public Integer getEffectCalorie() {
        return effectCalorie;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
    }

    public void setEffectCalorie(Integer effectCalorie) {
        this.effectCalorie = effectCalorie;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }
}
