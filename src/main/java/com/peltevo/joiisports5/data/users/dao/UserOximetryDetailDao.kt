/*
 * Provides Room access to UserOximetryDetail rows identified by a Long record time plus
 * measureType. query returns at most one such row, or null, and saveOrUpdate replaces on key
 * conflict.
 */
package com.peltevo.joiisports5.data.users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports5.data.users.model.UserOximetryDetail

@Dao
interface UserOximetryDetailDao {
    /**
     * Returns every detail row, in no guaranteed order.
     */
    @Query("SELECT * FROM user_oximetry_detail")
    fun queryAll(): List<UserOximetryDetail>?

    @Query("SELECT * FROM user_oximetry_detail where record_time = :measureTime and measureType = :measureType order by record_time desc limit 1")
    fun query(measureTime: Long, measureType: Int): UserOximetryDetail?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(userOximetry: UserOximetryDetail?)

    /**
     * Removes rows matching both time and type, so other types at the same time remain.
     */
    @Query("DELETE FROM user_oximetry_detail where record_time = :measureTime and measureType = :measureType")
    fun delete(measureTime: Long, measureType: Int)

    @Query("DELETE FROM user_oximetry_detail")
    fun deleteAll()
}
