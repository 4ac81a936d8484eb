/*
 * Room DAO that stores diabetes readings and reads them back by exact measureTime or as the newest
 * row. The per-marker latest queries skip rows where that marker is null. For example, with a row
 * at time 1 holding hbA1c and a row at time 2 holding only fastingInsulin, getLatestHbA1c returns
 * time 1 while getLatestData returns time 2.
 */
package com.peltevo.joiisports.data.Users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports5.data.users.model.UserDiabetes
import javax.inject.Singleton

@Singleton
@Dao
interface UserDiabetesDao {
    @Query("SELECT * FROM UserDiabetes")
    fun getAll(): List<UserDiabetes>

    // 根据时间查询糖尿病指标数据
    @Query("SELECT * FROM UserDiabetes WHERE measureTime = :measureTime")
    fun findByTime(measureTime: Long): UserDiabetes?

    //删除制定时间的数据
    @Query("DELETE FROM UserDiabetes WHERE measureTime = :measureTime")
    fun deleteByTime(measureTime: Long)

    // 获取最近一次 HbA1c 数据
    @Query("SELECT * FROM UserDiabetes WHERE hbA1c IS NOT NULL ORDER BY measureTime DESC LIMIT 1")
    fun getLatestHbA1c(): UserDiabetes?

    // 获取最近一次 空腹胰岛素 数据
    @Query("SELECT * FROM UserDiabetes WHERE fastingInsulin IS NOT NULL ORDER BY measureTime DESC LIMIT 1")
    fun getLatestFastingInsulin(): UserDiabetes?

    // 获取最近一次 HOMA-IR 数据
    @Query("SELECT * FROM UserDiabetes WHERE homaIr IS NOT NULL ORDER BY measureTime DESC LIMIT 1")
    fun getLatestHomaIr(): UserDiabetes?

    // 获取最新一次数据（不管哪个指标，只要有数据）
    @Query("SELECT * FROM UserDiabetes ORDER BY measureTime DESC LIMIT 1")
    fun getLatestData(): UserDiabetes?

    //删除所有数据
    @Query("DELETE FROM UserDiabetes")
    fun clear()

    /**
     * REPLACE deletes any row with a clashing key and inserts the new one, so saving a single row
     * overwrites.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(dataList: UserDiabetes)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(data: List<UserDiabetes>)
}
