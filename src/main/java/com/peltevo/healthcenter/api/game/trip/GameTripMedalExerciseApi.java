/*
 * Pairs a user uuid and an int medal id with a list of exercise views. The list is stored and
 * returned by reference, so changes made through either side show in both.
 */
package com.peltevo.healthcenter.api.game.trip;

import com.peltevo.healthcenter.api.UserExerciseViewApi;

import java.util.List;

public class GameTripMedalExerciseApi {
    private String userUuid;

    private int medalId;
    private List<UserExerciseViewApi> userExercise;

    public int getMedalId() {
        return medalId;
    }

    public List<UserExerciseViewApi> getUserExercise() {
        return userExercise;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setMedalId(int medalId) {
        this.medalId = medalId;
    }

    public void setUserExercise(List<UserExerciseViewApi> userExercise) {
        this.userExercise = userExercise;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    /**
     * Builds text from medalId and userExercise. List elements print through their own toString.
     */
    @Override
    public String toString() {
        return "GameTripMedalExerciseApi{" +
                ", medalId=" + medalId +
                ", userExercise=" + userExercise +
                "}";
    }
}
