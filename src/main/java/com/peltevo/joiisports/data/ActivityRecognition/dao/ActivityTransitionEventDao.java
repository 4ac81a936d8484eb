/*
 * Declares writes for activity transition events. With ABORT, an insert that hits a constraint
 * conflict throws instead of replacing or skipping the row.
 */
package com.peltevo.joiisports.data.ActivityRecognition.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.peltevo.joiisports.data.ActivityRecognition.model.ActivityTransitionEvent;

import java.util.List;

@Dao
public interface ActivityTransitionEventDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(List<ActivityTransitionEvent> eventList);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(ActivityTransitionEvent event);

}
