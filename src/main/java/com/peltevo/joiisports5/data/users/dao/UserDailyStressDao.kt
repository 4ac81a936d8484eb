/*
 * Provides Room access to daily stress rows filtered by time slot. queryByDate excludes both range
 * ends, while queryByDateSourceName includes endDate and sorts oldest first. For example, with
 * start and end at consecutive midnights, a row stamped exactly at the end midnight appears only
 * in the second query. saveOrUpdate replaces rows whose primary key already exists.
 */
package com.peltevo.joiisports5.data.users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports5.data.users.model.UserDailyStress
import java.util.Date

@Dao
interface UserDailyStressDao {
    @Query("SELECT * FROM user_daily_stress where time_slot = :timeSlot")
    fun queryAll(timeSlot: Int): List<UserDailyStress>

    @Query("SELECT * FROM user_daily_stress where :startDate < record_time and record_time < :endDate and time_slot = :timeSlot")
    fun queryByDate(startDate: Date?, endDate: Date?,timeSlot: Int): List<UserDailyStress>

    @Query("SELECT * FROM user_daily_stress where :startDate < record_time and record_time <= :endDate and sourceName = :sourceName and time_slot = :timeSlot order by record_time asc")
    fun queryByDateSourceName(startDate: Date?, endDate: Date?,sourceName: String?,timeSlot: Int): List<UserDailyStress>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(userDailyStressList: List<UserDailyStress?>?)

    /**
     * Removes every row matching all three values, so other slots or sources on the same date
     * stay.
     */
    @Query("DELETE FROM user_daily_stress where record_time = :recordDate and sourceName = :sourceName and time_slot = :timeSlot")
    fun delete(recordDate: Date?, sourceName: String?,timeSlot: Int)

    @Query("DELETE FROM user_daily_stress")
    fun deleteAll()
}
