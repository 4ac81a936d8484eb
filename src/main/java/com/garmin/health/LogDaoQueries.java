/*
 * What the SDK's logging DAOs (the *LogDaoImpl classes) run alike: a query over one device's rows
 * whose time lies in a range, bound as (mac address, start, end); a count over it; and the delete
 * of those rows in a transaction.
 */
package com.garmin.health;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class LogDaoQueries {
  private LogDaoQueries() {
  }

  public static RoomSQLiteQuery rangeQuery(String sql, String macAddress, long start, long end) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
    _statement.bindString(1, macAddress);
    _statement.bindLong(2, start);
    _statement.bindLong(3, end);
    return _statement;
  }

  public static int count(RoomDatabase db, String sql, String macAddress, long start, long end) {
    final RoomSQLiteQuery _statement = rangeQuery(sql, macAddress, start, end);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static void delete(RoomDatabase db, SharedSQLiteStatement statement, String macAddress, long start, long end) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    _stmt.bindString(1, macAddress);
    _stmt.bindLong(2, start);
    _stmt.bindLong(3, end);
    try {
      db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      statement.release(_stmt);
    }
  }
}
