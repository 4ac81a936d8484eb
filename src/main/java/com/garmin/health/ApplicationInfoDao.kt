/*
 * Writes of GNCS's application_info table; ApplicationsContentProvider inserts and removes apps
 * through it.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ApplicationInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(applicationInfo: ApplicationInfoEntity)

    @Query("DELETE FROM application_info WHERE packageName = :packageName")
    fun deleteByPackageName(packageName: String)
}
