/*
 * Holds one medal's data: class id, name, image path, rule texts, active flag, points, level,
 * source game and goal id. Each is a nullable field with a plain getter and setter, and a toString
 * prints every field.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.api.ExerciseGameType;

import java.util.List;

/**
 * 勋章Api
 */
public class MedalApi {

    private Integer objClassId;
    private String objName;
    private String imgPath;
    /**
     * rules is kept by reference and starts as null; getRules returns the same list that was
     * passed to setRules.
     */
    private List<String> rules;
    private Boolean isActive;
    /**
     * The field itself is named getPoints, so its getter is getGetPoints and its setter is
     * setGetPoints.
     */
    private Integer getPoints;
    private Integer level;
    private ExerciseGameType fromGame;
    private Integer medalGoalId;

    public ExerciseGameType getFromGame() {
        return fromGame;
    }

    public Integer getGetPoints() {
        return getPoints;
    }

    public String getImgPath() {
        return imgPath;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getMedalGoalId() {
        return medalGoalId;
    }

    public Integer getObjClassId() {
        return objClassId;
    }

    public String getObjName() {
        return objName;
    }

    public List<String> getRules() {
        return rules;
    }

    public void setFromGame(ExerciseGameType fromGame) {
        this.fromGame = fromGame;
    }

    public void setGetPoints(Integer getPoints) {
        this.getPoints = getPoints;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setMedalGoalId(Integer medalGoalId) {
        this.medalGoalId = medalGoalId;
    }

    public void setObjClassId(Integer objClassId) {
        this.objClassId = objClassId;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public void setRules(List<String> rules) {
        this.rules = rules;
    }

    @Override
    public String toString() {
        // Concatenates all nine fields in declaration order. objName and imgPath are wrapped in
        // single quotes and the others are not, and nulls print as the text null, so a null
        // objName gives objName='null'. rules prints through the list's own toString, for example
        // rules=[a, b].
        return "MedalApi{" +
                "objClassId=" + objClassId +
                ", objName='" + objName + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", rules=" + rules +
                ", isActive=" + isActive +
                ", getPoints=" + getPoints +
                ", level=" + level +
                ", fromGame=" + fromGame +
                ", medalGoalId=" + medalGoalId +
                '}';
    }
}
