/*
 * Room DAO for weekly floor summaries looked up by a year-and-week key.
 */
package com.peltevo.joiisports.data.Users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports.data.Users.model.UserFloorWeekly
import javax.inject.Singleton

@Singleton
@Dao
interface UserFloorWeeklyDao {

    /**
     * Returns the row for one yearAndWeek key, or null when that week is not stored.
     */
    @Query("SELECT * FROM UserFloorWeekly WHERE yearAndWeek = :yearAndWeek")
    fun getAll(yearAndWeek:String): UserFloorWeekly?

    //删除所有数据
    @Query("DELETE FROM UserFloorWeekly")
    fun clear()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(data: UserFloorWeekly)

    @Insert
    fun saveOrUpdate(dataList: List<UserFloorWeekly>)
}
