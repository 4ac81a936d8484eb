/*
 * Declares the same write, bulk-delete and read operations for UserStepsMonthly rows, with one
 * lookup by yearMonth text and a list bounded by two int months.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.lifecycle.LiveData;

import com.peltevo.joiisports.data.Users.model.UserStepsMonthly;

import java.util.List;

public interface UserStepsMonthlyDao {

    void insert(UserStepsMonthly userStepsMonthly);

    void update(UserStepsMonthly userStepsMonthly);

    void deleteAll();

    LiveData getAll();

    UserStepsMonthly getUserStepsMonthly(String yearMonth);

    List<UserStepsMonthly> getUserStepsMonthlyList(int startMonth, int endMonth);

}
