/*
 * Provides Room access to stress advice that is looked up by record time, source name and time
 * slot, with replacing save and full clear.
 */
package com.peltevo.joiisports5.data.users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports5.data.users.model.UserDailyStressAdvice
import java.util.Date

@Dao
interface UserDailyStressAdviceDao {
    /**
     * Matches all three values exactly and returns at most one row, or null when none matches. A
     * null date or source never equals a stored value in SQL.
     */
    @Query("SELECT * FROM UserDailyStressAdvice where recordDate = :recordDate and sourceName = :sourceName and timeSlot = :timeSlot limit 1")
    fun queryByDate(recordDate: Date?, sourceName: String?, timeSlot: Int): UserDailyStressAdvice?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(userDailyStressAdvice: UserDailyStressAdvice?)

    @Query("DELETE FROM UserDailyStressAdvice")
    fun deleteAll()
}
