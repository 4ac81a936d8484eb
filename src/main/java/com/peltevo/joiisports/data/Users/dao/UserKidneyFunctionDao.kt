/*
 * Room DAO for kidney function readings keyed by measureTime. Reads are by exact time, the newest
 * row overall, or the newest row with a given marker present. getLatestEGFR and
 * getLatestCreatinine skip rows where their marker is null, so each may return an older row than
 * getLatestData. Writes replace single rows or insert lists, and deletes work on one time or on
 * the whole table.
 */
package com.peltevo.joiisports.data.Users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction
import javax.inject.Singleton

/**
 * These calls block, and Room refuses them on the main thread unless the database was built to
 * allow it. findByTime and deleteByTime need exact measureTime equality, so a value off by one
 * misses the row.
 */
@Singleton
@Dao
interface UserKidneyFunctionDao {

    // ===========================================================================
    // 获取数据
    // ===========================================================================

    @Query("SELECT * FROM UserKidneyFunction")
    fun getAll(): List<UserKidneyFunction>

    // 根据时间查询
    @Query("SELECT * FROM UserKidneyFunction WHERE measureTime = :measureTime")
    fun findByTime(measureTime: Long): UserKidneyFunction?

    // ===========================================================================
    // 获取个别指标最新数据
    // ===========================================================================

    // 获取最近一次 eGFR 数据
    @Query("SELECT * FROM UserKidneyFunction WHERE egfr IS NOT NULL ORDER BY measureTime DESC LIMIT 1")
    fun getLatestEGFR(): UserKidneyFunction?

    // 获取最近一次 肌酐 数据
    @Query("SELECT * FROM UserKidneyFunction WHERE creatinine IS NOT NULL ORDER BY measureTime DESC LIMIT 1")
    fun getLatestCreatinine(): UserKidneyFunction?

    // ===========================================================================
    // 获取综合数据
    // ===========================================================================

    // 获取最新一次数据（不管哪个指标，只要有数据）
    @Query("SELECT * FROM UserKidneyFunction ORDER BY measureTime DESC LIMIT 1")
    fun getLatestData(): UserKidneyFunction?

    // ===========================================================================
    // 操作
    // ===========================================================================

    //删除所有数据
    @Query("DELETE FROM UserKidneyFunction")
    fun clear()

    //删除指定时间的数据
    @Query("DELETE FROM UserKidneyFunction WHERE measureTime = :measureTime")
    fun deleteByTime(measureTime: Long)

    // ===========================================================================
    // 保存数据
    // ===========================================================================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(dataList: UserKidneyFunction)

    /**
     * A row whose measureTime already exists is replaced, as in the single-row overload.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(data: List<UserKidneyFunction>)
}
