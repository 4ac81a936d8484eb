/*
 * Provides Room access to a table read as a single awake-interval row. query returns the first row
 * or null, saveOrUpdate replaces a row on key conflict, and deleteAll clears the table.
 */
package com.peltevo.joiisports5.data.users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports5.data.users.model.UserAwakeInterval

@Dao
interface UserAwakeIntervalDao {
    @Query("SELECT * FROM user_awake_interval limit 1")
    fun query(): UserAwakeInterval?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(userAwakeInterval: UserAwakeInterval?)

    @Query("DELETE FROM user_awake_interval")
    fun deleteAll()
}
