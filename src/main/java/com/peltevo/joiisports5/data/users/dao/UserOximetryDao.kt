/*
 * Provides Room access to UserOximetry rows by recordTime. load includes startDate and excludes
 * endDate and sorts ascending, so consecutive day windows never overlap. The queryAll overload
 * with a time returns only rows at that exact time.
 */
package com.peltevo.joiisports5.data.users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports5.data.users.model.UserOximetry
import java.util.Date

@Dao
interface UserOximetryDao {

    @Query("SELECT * FROM UserOximetry ")
    fun queryAll(): List<UserOximetry>?

    @Query("SELECT * FROM UserOximetry where recordTime = :measureTime")
    fun queryAll(measureTime: Date): List<UserOximetry>?

    @Query("SELECT * FROM UserOximetry where  :startDate <= recordTime and  recordTime < :endDate order by recordTime")
    fun load(startDate: Date?, endDate: Date?): List<UserOximetry>

    /**
     * Returns the newest row, or null when the table is empty.
     */
    @Query("SELECT * FROM UserOximetry order by recordTime desc limit 1")
    fun loadLast(): UserOximetry?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(userOximetryList: List<UserOximetry>?)

    /**
     * Requires both time and measureType to match, so a different type measured at the same moment
     * survives.
     */
    @Query("DELETE FROM UserOximetry where recordTime = :measureTime and measureType = :measureType")
    fun delete(measureTime: Date?, measureType: Int)

    @Query("DELETE FROM UserOximetry")
    fun deleteAll()
}
