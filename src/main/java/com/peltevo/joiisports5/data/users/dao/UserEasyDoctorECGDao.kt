/*
 * Provides Room access to stored ECG records, listed newest first by recordDate, a Long.
 */
package com.peltevo.joiisports5.data.users.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports5.data.users.model.UserEasyDoctorECG

@Dao
interface UserEasyDoctorECGDao {

    @Query("SELECT * FROM user_easy_doctor_ecg Order by recordDate DESC")
    fun queryAll(): List<UserEasyDoctorECG>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(userEasyDoctorECGList: List<UserEasyDoctorECG>?)

    /**
     * Deletes every row whose recordDate equals recordTime exactly, which may be several rows if
     * times repeat.
     */
    @Query("DELETE FROM user_easy_doctor_ecg where recordDate = :recordTime")
    fun delete(recordTime: Long)

    @Query("DELETE FROM user_easy_doctor_ecg")
    fun deleteAll()

}
