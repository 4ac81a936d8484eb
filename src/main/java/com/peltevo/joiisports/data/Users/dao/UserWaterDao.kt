/*
 * Room DAO for daily water records keyed by dailyDate, with range reads and a query for rows not
 * yet uploaded.
 */
package com.peltevo.joiisports.data.Users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports.data.Users.model.UserWater
import javax.inject.Singleton

@Singleton
@Dao
interface UserWaterDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(record: UserWater)

    @Insert
    fun saveOrUpdate(records: List<UserWater>)

    /**
     * With several rows on one dailyDate, limit 1 returns just one of them, while
     * deleteByDailyDate removes them all.
     */
    @Query("SELECT * FROM UserWater WHERE dailyDate = :dailyDate limit 1")
    fun getByDailyDate(dailyDate: Long): UserWater?

    @Query("DELETE FROM UserWater WHERE dailyDate = :dailyDate")
    fun deleteByDailyDate(dailyDate: Long)

    /**
     * BETWEEN includes both ends, so a range of 100 to 200 returns rows dated 100 and 200.
     */
    @Query("SELECT * FROM UserWater WHERE dailyDate BETWEEN :startDate AND :endDate")
    fun getByDateRange(startDate: Long, endDate: Long): List<UserWater>

    @Query("SELECT * FROM UserWater WHERE updateTimeStamp IS NULL")
    fun getUnUploadAll(): List<UserWater>

    //删除所有数据
    @Query("DELETE FROM UserWater")
    fun clear()
}
