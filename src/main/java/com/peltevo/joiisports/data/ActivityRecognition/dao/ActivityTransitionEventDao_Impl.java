/*
 * Room implementation of ActivityTransitionEventDao. One insert adapter holds the SQL and binds an
 * entity's fields to it, and both insert methods run that adapter on a write connection.
 */
package com.peltevo.joiisports.data.ActivityRecognition.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiisports.data.ActivityRecognition.model.ActivityTransitionEvent;
import com.peltevo.typeconverters.DateConverters;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation", "all"})
public final class ActivityTransitionEventDao_Impl implements ActivityTransitionEventDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ActivityTransitionEvent> __insertAdapterOfActivityTransitionEvent;

  public ActivityTransitionEventDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfActivityTransitionEvent = new EntityInsertAdapter<ActivityTransitionEvent>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Column order here fixes bind indices 1 to 5 in bind, so adding or reordering a column
        // means changing both places.
        return "INSERT OR ABORT INTO `ActivityTransitionEvent` (`id`,`Type`,`TransitionType`,`ElapsedRealTime`,`updateTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final ActivityTransitionEvent entity) {
        // A null id is bound as NULL rather than unboxed, which would throw.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindLong(2, entity.getType());
        statement.bindLong(3, entity.getTransitionType());
        statement.bindLong(4, entity.getElapsedRealTime());
        // updateTime is stored as the Long from DateConverters.dateToTimestamp; a null result
        // binds NULL.
        final Long _tmp = DateConverters.dateToTimestamp(entity.getUpdateTime());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
      }
    };
  }

  @Override
  public void insert(final ActivityTransitionEvent event) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfActivityTransitionEvent.insert(_connection, event);
      return null;
    });
  }

  @Override
  public void insert(final List<ActivityTransitionEvent> eventList) {
    // Runs as one write transaction. If any event in the list conflicts, the exception rolls back
    // the rows already inserted from that list.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfActivityTransitionEvent.insert(_connection, eventList);
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // DateConverters is called through static methods, so no converter instances have to be
    // supplied.
    return Collections.emptyList();
  }
}
