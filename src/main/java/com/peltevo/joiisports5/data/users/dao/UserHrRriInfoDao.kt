/*
 * Provides Room access to UserHrRriInfo rows for one source. Queries filter on recordDate but
 * order results by deviceTime.
 */
package com.peltevo.joiisports5.data.users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports5.data.users.model.UserHrRriInfo
import java.util.Date

@Dao
interface UserHrRriInfoDao {

    /**
     * The range excludes startDate and includes endDate, so back-to-back windows never return the
     * same row twice.
     */
    @Query("SELECT * FROM UserHrRriInfo where recordDate > :startDate and recordDate <= :endDate and sourceName = :sourceName order by deviceTime asc")
    fun queryByDate(startDate: Date, endDate: Date, sourceName: String): List<UserHrRriInfo>

    /**
     * The single-row and list overloads both replace any row whose primary key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(userHrRriInfo: UserHrRriInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(userHrRriInfo: List<UserHrRriInfo>)


    /**
     * Deletes all rows at that recordDate across every source.
     */
    @Query("DELETE FROM UserHrRriInfo where recordDate = :date")
    fun delete(date: Date)

    @Query("DELETE FROM UserHrRriInfo")
    fun deleteAll()
}
