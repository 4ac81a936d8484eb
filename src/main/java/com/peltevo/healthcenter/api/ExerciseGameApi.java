/*
 * Holds one game entry for an exercise: a game id, a medal string and an ExerciseGameType. It is
 * filled either all at once through the three-argument constructor or field by field through
 * setters.
 */
package com.peltevo.healthcenter.api;

import com.peltevo.healthcenter.enums.api.ExerciseGameType;

public class ExerciseGameApi {
    private String gameId;
    private ExerciseGameType type;
    private String medal;

    public ExerciseGameApi(String gameId, ExerciseGameType type, String medal){
        this.gameId =gameId;
        this.type = type;
        this.medal = medal;
    }

    /**
     * Leaves every field null, so a caller building the object with setters must set each field it
     * later reads.
     */
    public ExerciseGameApi(){

    }

    public String getGameId() {
        return gameId;
    }

    public String getMedal() {
        return medal;
    }

    public ExerciseGameType getType() {
        return type;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public void setType(ExerciseGameType type) {
        this.type = type;
    }
}
