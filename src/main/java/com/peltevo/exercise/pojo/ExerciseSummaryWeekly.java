/*
 * Extends the weekly per-exercise-type result with a list of daily results; the list starts null,
 * and the getter and setter share the list reference rather than copying it.
 */
package com.peltevo.exercise.pojo;

import com.peltevo.healthcenter.api.user.GetUserExerciseTypeDailyApi;
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeWeeklyApi;

import java.util.ArrayList;

public class ExerciseSummaryWeekly extends GetUserExerciseTypeWeeklyApi {
    private ArrayList<GetUserExerciseTypeDailyApi> dailySummaryList;

    public ArrayList<GetUserExerciseTypeDailyApi> getDailySummaryList() {
        return dailySummaryList;
    }

    public void setDailySummaryList(ArrayList<GetUserExerciseTypeDailyApi> dailySummaryList) {
        this.dailySummaryList = dailySummaryList;
    }
}
