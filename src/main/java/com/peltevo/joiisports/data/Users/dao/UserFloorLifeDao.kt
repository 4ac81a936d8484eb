/*
 * Room DAO for a lifetime floor summary, with save, clear and read-back.
 */
package com.peltevo.joiisports.data.Users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports.data.Users.model.UserFloorLife
import javax.inject.Singleton

@Singleton
@Dao
interface UserFloorLifeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(data: UserFloorLife)

    @Insert
    fun saveOrUpdate(dataList: List<UserFloorLife>)

    //删除所有数据
    @Query("DELETE FROM UserFloorLife")
    fun clear()

    /**
     * The query has no filter, so with several rows Room returns the first one, and it returns
     * null when the table is empty.
     */
    @Query("SELECT * FROM UserFloorLife")
    fun getFloors(): UserFloorLife?
}
