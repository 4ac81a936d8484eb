/*
 * Room's implementation of PpgLogDao, written in the form room-compiler gives it (no annotation
 * processor runs in this build). GHLoggingDatabaseManager_LoggingDatabase_Impl creates it.
 * The count, range query and delete that every logging DAO runs alike are LogDaoQueries'.
 */
package com.garmin.health;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import com.garmin.health.customlog.LoggingResult;
import java.util.Collections;
import java.util.List;

public final class PpgLogDaoImpl implements PpgLogDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRecords;

  public PpgLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteRecords = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM ppg_log WHERE mac_address = ? AND unix_timestamp_ms BETWEEN ? AND ?";
      }
    };
  }

  @Override
  public int countRecords(final String macAddress, final long startTimeMs, final long endTimeMs) {
    return LogDaoQueries.count(__db, "SELECT COUNT(*) FROM ppg_log WHERE mac_address = ? AND unix_timestamp_ms BETWEEN ? AND ?", macAddress, startTimeMs, endTimeMs);
  }

  @Override
  public void appendResults(final LoggingResult.LoggingResultBuilder builder, final String macAddress,
      final long startTimeMs, final long endTimeMs) {
    // LoggingResult carries no list for this table.
  }

  @Override
  public void deleteRecords(final String macAddress, final long startTime, final long endTime) {
    LogDaoQueries.delete(__db, __preparedStmtOfDeleteRecords, macAddress, startTime, endTime);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
