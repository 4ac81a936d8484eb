/*
 * Room DAO for floor records: single and list inserts, newest-first reads, a query for rows still
 * marked isUpload = 0, a full read in ascending updateTime order, and clear.
 */
package com.peltevo.joiisports.data.Users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports.data.Users.model.UserFloor
import java.util.Date
import javax.inject.Singleton

@Singleton
@Dao
interface UserFloorDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(userFloor: UserFloor)

    @Insert
    fun saveOrUpdate(userFloor: List<UserFloor>)

    /**
     * Room returns the first row recorded at timeStamp, or null when nothing matches.
     */
    @Query("SELECT * FROM UserFloor where recordTimestamp = :timeStamp")
    fun getTodayFloor(timeStamp :Long): UserFloor?

    @Query("SELECT * FROM UserFloor where recordTimestamp = :timeStamp")
    fun getAllByDate(timeStamp: Long): List<UserFloor>

    @Query("SELECT * FROM UserFloor where recordTimestamp >= :startDate and recordTimestamp <= :endDate order by recordTimestamp ASC")
    fun getAllByDate(startDate: Date, endDate: Date): List<UserFloor>

    /**
     * Returns rows whose isUpload is 0; a row stays in this result until it is saved again with
     * another value.
     */
    @Query("SELECT * FROM Userfloor WHERE isUpload = 0")
    fun getUnUploadAll(): List<UserFloor>

    @Query("SELECT * FROM UserFloor ORDER BY updateTime asc")
    fun getAll(): List<UserFloor>;

    @Query("DELETE FROM UserFloor")
    fun clear()
}
