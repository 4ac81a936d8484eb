/*
 * Room DAO keeping yearly floor summaries, read by a year key, cleared in full and saved singly or
 * as a list.
 */
package com.peltevo.joiisports.data.Users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports.data.Users.model.UserFloorAnnual
import javax.inject.Singleton

@Singleton
@Dao
interface UserFloorAnnualDao {
    @Query("SELECT * FROM UserFloorAnnual where year = :year")
    fun getByYear(year: String): UserFloorAnnual?

    //删除所有数据
    @Query("DELETE FROM UserFloorAnnual")
    fun clear()

    /**
     * REPLACE makes a row with a clashing key overwrite the stored one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(data: UserFloorAnnual)

    /**
     * Default abort strategy, so one clashing key fails the whole list.
     */
    @Insert
    fun saveOrUpdate(dataList: List<UserFloorAnnual>)


}
