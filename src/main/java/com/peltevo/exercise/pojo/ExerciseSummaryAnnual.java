/*
 * Extends the annual per-exercise-type result with a list of monthly results; the list is null
 * until set, and the getter returns the stored list itself.
 */
package com.peltevo.exercise.pojo;

import com.peltevo.healthcenter.api.user.GetUserExerciseTypeAnnualApi;
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeMonthlyApi;

import java.util.ArrayList;

public class ExerciseSummaryAnnual extends GetUserExerciseTypeAnnualApi {
    private ArrayList<GetUserExerciseTypeMonthlyApi> monthlySummary;

    public ArrayList<GetUserExerciseTypeMonthlyApi> getMonthlySummary() {
        return monthlySummary;
    }

    public void setMonthlySummary(ArrayList<GetUserExerciseTypeMonthlyApi> monthlySummary) {
        this.monthlySummary = monthlySummary;
    }
}
