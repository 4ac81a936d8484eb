/*
 * Room's implementation of LoggingSettingsDao, written in the form room-compiler gives it (no
 * annotation processor runs in this build). The DAO declares no query, so it holds only the
 * database.
 */
package com.garmin.health;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class LoggingSettingsDaoImpl implements LoggingSettingsDao {
  private final RoomDatabase __db;

  public LoggingSettingsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
