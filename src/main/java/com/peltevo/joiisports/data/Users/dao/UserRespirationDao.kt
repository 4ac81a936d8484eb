/*
 * Room DAO for respiration records; lookups and deletes by id match the updateTime column, while
 * the newest row is chosen by recordTime.
 */
package com.peltevo.joiisports.data.Users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports.data.Users.model.UserRespiration
import javax.inject.Singleton

@Singleton
@Dao
interface UserRespirationDao {
    /**
     * Both inserts use Room's replace strategy, so saving a row whose key already exists
     * updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(userRespirations: UserRespiration)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(userRespirations: List<UserRespiration>)
    @Query("SELECT * FROM UserRespiration")
    fun getAll(): List<UserRespiration>;
    @Query("SELECT * FROM UserRespiration ORDER BY recordTime DESC limit 1")
    fun getLatestData(): UserRespiration?
    // 根据id查询呼吸数据
    @Query("SELECT * FROM UserRespiration WHERE updateTime = :respirationId")
    fun findById(respirationId: Long): UserRespiration?

    //删除所有数据
    @Query("DELETE FROM UserRespiration")
    fun clear()

    //删除指定id的数据
    @Query("DELETE FROM UserRespiration WHERE updateTime = :respirationId")
    fun deleteById(respirationId: Long)
}
