/*
 * Describes one medal as plain data: its game type and level, the goal it measures (goal id, score
 * item id, target value, consecutive weeks), the points it grants, its image path and name, its
 * published and active flags, and a list of rule strings. Accessors only pass values through, so
 * nulls and out-of-range numbers are kept as given.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.api.ExerciseGameType;

import java.util.List;

public class CMedalApi {
    private ExerciseGameType gameType;
    private Integer level;
    private Integer medalGoalConsecutiveWeeks;
    private Integer medalGoalId;
    private Integer medalGoalScoreItemId;
    private Integer medalGoalValue;
    /**
     * Because the field itself is called getPoints, its accessors become getGetPoints and
     * setGetPoints, and JavaBeans tooling sees a property named getPoints.
     */
    private Integer getPoints;
    private String imgPath;
    private String objName;
    /**
     * The accessors for isPublished and isActive are getPublished/setPublished and
     * getActive/setActive, so their JavaBeans property names are published and active, not the
     * field names.
     */
    private Boolean isPublished;
    private Boolean isActive;
    /**
     * The rules list is kept by reference; setRules does not copy it, and getRules hands back the
     * same list.
     */
    private List<String> rules;

    public Boolean getActive() {
        return isActive;
    }

    public ExerciseGameType getGameType() {
        return gameType;
    }

    public Integer getGetPoints() {
        return getPoints;
    }

    public String getImgPath() {
        return imgPath;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getMedalGoalConsecutiveWeeks() {
        return medalGoalConsecutiveWeeks;
    }

    public Integer getMedalGoalId() {
        return medalGoalId;
    }

    public Integer getMedalGoalScoreItemId() {
        return medalGoalScoreItemId;
    }

    public Integer getMedalGoalValue() {
        return medalGoalValue;
    }

    public String getObjName() {
        return objName;
    }

    public Boolean getPublished() {
        return isPublished;
    }

    public List<String> getRules() {
        return rules;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public void setGameType(ExerciseGameType gameType) {
        this.gameType = gameType;
    }

    public void setGetPoints(Integer getPoints) {
        this.getPoints = getPoints;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setMedalGoalConsecutiveWeeks(Integer medalGoalConsecutiveWeeks) {
        this.medalGoalConsecutiveWeeks = medalGoalConsecutiveWeeks;
    }

    public void setMedalGoalId(Integer medalGoalId) {
        this.medalGoalId = medalGoalId;
    }

    public void setMedalGoalScoreItemId(Integer medalGoalScoreItemId) {
        this.medalGoalScoreItemId = medalGoalScoreItemId;
    }

    public void setMedalGoalValue(Integer medalGoalValue) {
        this.medalGoalValue = medalGoalValue;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public void setPublished(Boolean published) {
        isPublished = published;
    }

    public void setRules(List<String> rules) {
        this.rules = rules;
    }
}
