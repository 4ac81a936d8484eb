/*
 * Provides Room access to stress details for one record time, source name and time slot.
 * queryByDate returns one row or null. Because saveOrUpdate uses REPLACE, saving a row whose
 * primary key exists deletes the old row first.
 */
package com.peltevo.joiisports5.data.users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports5.data.users.model.UserDailyStressDetails
import java.util.Date

@Dao
interface UserDailyStressDetailsDao {
    @Query("SELECT * FROM UserDailyStressDetails where recordDate = :recordDate and sourceName = :sourceName and timeSlot = :timeSlot limit 1")
    fun queryByDate(recordDate: Date?, sourceName: String?, timeSlot: Int): UserDailyStressDetails?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(userDailyStressDetails: UserDailyStressDetails?)


    @Query("DELETE FROM UserDailyStressDetails")
    fun deleteAll()
}
