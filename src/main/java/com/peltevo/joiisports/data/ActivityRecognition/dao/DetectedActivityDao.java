/*
 * Stores detected activities and reads them back by their updateTime value.
 */
package com.peltevo.joiisports.data.ActivityRecognition.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.peltevo.joiisports.data.ActivityRecognition.model.DetectedActivity;

import java.util.Date;
import java.util.List;

@Dao
public interface DetectedActivityDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(DetectedActivity detectedActivity);
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(List<DetectedActivity> detectedActivityList);


    /**
     * Matches updateTime exactly, so only rows saved with that same timestamp come back; it is not
     * a range from startDate onward.
     */
    @Query("SELECT * FROM DetectedActivity where updateTime=:startDate"   )
    List<DetectedActivity> getDetectedActivityList(Date startDate);


    /**
     * Returns each stored updateTime once, in no set order, since there is no ORDER BY.
     */
    @Query("SELECT DISTINCT updateTime FROM DetectedActivity"   )
    List<Date> getDistinctTimeList();

}
