/*
 * Room's implementation of FitFileErrorDao, written in the form room-compiler gives it (no
 * annotation processor runs in this build).
 */
package com.garmin.health;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class FitFileErrorDao_Impl implements FitFileErrorDao {
  private final RoomDatabase __db;

  /**
   * Room's SharedSQLiteStatement keeps one compiled DELETE for reuse; acquire and release must
   * pair up, as delete does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public FitFileErrorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM fit_file_errors WHERE uid = ? AND device_id = ? AND start_timestamp = ?";
      }
    };
  }

  @Override
  public void delete(final long uid, final long deviceId, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // Positions 1 to 3 follow the placeholders uid, device_id, start_timestamp; all three must
    // match, and zero matching rows is no error.
    _stmt.bindLong(1, uid);
    _stmt.bindLong(2, deviceId);
    _stmt.bindLong(3, timestamp);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Marked before endTransaction so the delete commits; if executeUpdateDelete throws,
        // endTransaction runs without the mark and rolls back.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally so the statement returns for reuse even when the transaction
      // fails.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
