/*
 * Room DAO for liver function readings keyed by measureTime, built the same way as the kidney DAO.
 * getLatestGPT and getLatestGOT return the newest row where that marker is not null. For example,
 * with a row at time 5 holding only got and a row at time 3 holding gpt, getLatestGPT gives time 3
 * and getLatestData gives time 5.
 */
package com.peltevo.joiisports.data.Users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex
import javax.inject.Singleton

/**
 * findByTime and deleteByTime match measureTime exactly; a delete that matches nothing changes
 * nothing and raises no error. All calls block and belong off the main thread.
 */
@Singleton
@Dao
interface UserLiverFunctionIndexDao {

    // ===========================================================================
    // 获取数据
    // ===========================================================================

    @Query("SELECT * FROM UserLiverFunctionIndex")
    fun getAll(): List<UserLiverFunctionIndex>

    // 根据时间查询
    @Query("SELECT * FROM UserLiverFunctionIndex WHERE measureTime = :measureTime")
    fun findByTime(measureTime: Long): UserLiverFunctionIndex?

    // ===========================================================================
    // 获取个别指标最新数据
    // ===========================================================================

    // 获取最近一次 GPT 数据
    @Query("SELECT * FROM UserLiverFunctionIndex WHERE gpt IS NOT NULL ORDER BY measureTime DESC LIMIT 1")
    fun getLatestGPT(): UserLiverFunctionIndex?

    // 获取最近一次 GOT 数据
    @Query("SELECT * FROM UserLiverFunctionIndex WHERE got IS NOT NULL ORDER BY measureTime DESC LIMIT 1")
    fun getLatestGOT(): UserLiverFunctionIndex?

    // ===========================================================================
    // 获取综合数据
    // ===========================================================================

    // 获取最新一次数据（不管哪个指标，只要有数据）
    @Query("SELECT * FROM UserLiverFunctionIndex ORDER BY measureTime DESC LIMIT 1")
    fun getLatestData(): UserLiverFunctionIndex?

    // ===========================================================================
    // 操作
    // ===========================================================================

    //删除所有数据
    @Query("DELETE FROM UserLiverFunctionIndex")
    fun clear()

    //删除指定时间的数据
    @Query("DELETE FROM UserLiverFunctionIndex WHERE measureTime = :measureTime")
    fun deleteByTime(measureTime: Long)

    // ===========================================================================
    // 保存数据
    // ===========================================================================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(dataList: UserLiverFunctionIndex)

    /**
     * A row whose key is already stored is replaced, and the list goes in as one transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(data: List<UserLiverFunctionIndex>)
}
