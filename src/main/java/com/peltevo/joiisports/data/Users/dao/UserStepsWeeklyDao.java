/*
 * Declares the operations on the UserStepsWeekly table: an insert and an update that abort on
 * conflict, a delete of every row, an observable full listing, a lookup by week start date and an
 * inclusive range query.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.peltevo.joiisports.data.Users.model.UserStepsWeekly;

import java.util.Date;
import java.util.List;

/**
 * Data access object for the UserStepsWeekly entity
 */
@Dao
public interface UserStepsWeeklyDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(UserStepsWeekly userStepsWeekly);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(UserStepsWeekly userStepsWeekly);

    @Query("DELETE FROM UserStepsWeekly")
    void deleteAll();

    @Query("SELECT * FROM UserStepsWeekly")
    LiveData<List<UserStepsWeekly>> getAll();

    @Query("SELECT * FROM UserStepsWeekly WHERE weekStartDate = :weekStartDate ")
    UserStepsWeekly getUserStepsWeekly(Date weekStartDate);

    /**
     * The bounds are raw longs compared directly with the stored weekStartDate column, so callers
     * must pass them in the form the Date converter writes.
     */
    @Query("SELECT * FROM UserStepsWeekly WHERE weekStartDate >= :startWeekStartDate AND weekStartDate <=:endWeekStartDate")
    List<UserStepsWeekly> getUserStepsWeeklyList(long startWeekStartDate, long endWeekStartDate);


}
