/*
 * Declares the data operations for UserStepsAnnual records: list all as observable LiveData, look
 * one up by a string, insert, update and delete all.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.lifecycle.LiveData;

import com.peltevo.joiisports.data.Users.model.UserStepsAnnual;

import java.util.List;

public interface UserStepsAnnualDao {
    void deleteAll();

    LiveData<List<UserStepsAnnual>> getAll();

    UserStepsAnnual getUserStepsAnnual(String year);

    void insert(UserStepsAnnual userStepsAnnual);

    void update(UserStepsAnnual userStepsAnnual);
}
