/*
 * Declares the write, bulk-delete and read operations for UserStepsDaily rows, with lookups keyed
 * by exerciseDateStr text or by two long bounds.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.lifecycle.LiveData;

import com.peltevo.joiisports.data.Users.model.UserStepsDaily;

import java.util.List;

public interface UserStepsDailyDao {

    void insert(UserStepsDaily userStepsDaily);

    void update(UserStepsDaily userStepsDaily);

    void deleteAll();

    LiveData getAll();

    UserStepsDaily getUserStepsDaily(String exerciseDateStr);

    List<UserStepsDaily> getUserStepsDailyList(long startDate, long endDate);

}
