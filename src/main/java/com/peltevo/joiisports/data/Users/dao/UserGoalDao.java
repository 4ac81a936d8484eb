/*
 * Declares the UserGoal operations: insert, update, delete all, lookups by exercise ID combined
 * with a label, period or goal item, the latest goal for an exercise, and all goals as a raw
 * LiveData.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.lifecycle.LiveData;

import com.peltevo.joiisports.data.Users.model.UserGoal;

import java.util.List;

public interface UserGoalDao {

    void insert(UserGoal userGoal);

    void update(UserGoal userGoal);

    void deleteAll();

    List<UserGoal> getUserGoalByExerciseId(String exerciseId);

    UserGoal getUserGoal(String exerciseId, String goalLabel, String period);

    List<UserGoal> getUserGoalByExerciseIdANDGoalItem(String exerciseId, String goalItem);

    UserGoal findTheLatestUserGoalByExerciseId(String exerciseId);

    LiveData getAllUserGoal();

}
