/*
 * Room DAO for monthly floor summaries, read by a year-and-month key or as every month of one
 * year.
 */
package com.peltevo.joiisports.data.Users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports.data.Users.model.UserFloorMonthly
import javax.inject.Singleton

@Singleton
@Dao
interface UserFloorMonthlyDao {
    /**
     * Returns null when no row has that key, while getByYear returns an empty list instead.
     */
    @Query("SELECT * FROM UserFloorMonthly where yearAndMonth = :yearAndMonth")
    fun getByYearAndMonth(yearAndMonth: String): UserFloorMonthly?

    @Query("SELECT * FROM UserFloorMonthly where year = :year")
    fun getByYear(year: String): List<UserFloorMonthly>

    //删除所有数据
    @Query("DELETE FROM UserFloorMonthly")
    fun clear()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(data: UserFloorMonthly)

    /**
     * Plain insert, so one clashing key aborts the whole list.
     */
    @Insert
    fun saveOrUpdate(dataList: List<UserFloorMonthly>)


}
