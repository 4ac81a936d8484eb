/*
 * Room's implementation of RawFitFileDao, written in the form room-compiler gives it (no
 * annotation processor runs in this build).
 */
package com.garmin.health;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.health.database.dtos.FitFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All three queries run synchronously on the caller's thread. The two write statements are
 * compiled once and shared, and each write commits in its own transaction.
 */
public final class RawFitFileDao_Impl implements RawFitFileDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProcessed;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public RawFitFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfUpdateProcessed = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE raw_fit_files SET processed = ? WHERE device_id = ? AND uid = ?";
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM raw_fit_files WHERE uid = ? AND device_id = ? AND start_timestamp = ?";
      }
    };
  }

  @Override
  public List<FitFile> getFitFiles(final int limit) {
    // Only unprocessed rows are picked, oldest start_timestamp first with uid breaking ties.
    // Calling this again after marking a batch processed therefore moves on to the next batch;
    // limit caps the batch size.
    final String _sql = "SELECT * FROM raw_fit_files WHERE processed = 0 ORDER BY start_timestamp, uid LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // limit is the query's only placeholder; SQLite treats a negative LIMIT as no limit at all.
    _statement.bindLong(1, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All column positions are looked up by name once, before any row is read; a missing column
      // throws before the result list is built.
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("device_id");
      final int _cursorIndexOfStartTimestamp = _cursor.getColumnIndexOrThrow("start_timestamp");
      final int _cursorIndexOfEndTimestamp = _cursor.getColumnIndexOrThrow("end_timestamp");
      final int _cursorIndexOfProcessed = _cursor.getColumnIndexOrThrow("processed");
      final int _cursorIndexOfLocalDateBegin = _cursor.getColumnIndexOrThrow("local_date_begin");
      final int _cursorIndexOfLocalDateEnd = _cursor.getColumnIndexOrThrow("local_date_end");
      final int _cursorIndexOfIsEncrypted = _cursor.getColumnIndexOrThrow("is_encrypted");
      final int _cursorIndexOfIsLoggingFile = _cursor.getColumnIndexOrThrow("is_logging_file");
      final int _cursorIndexOfIsCompressed = _cursor.getColumnIndexOrThrow("is_compressed");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final List<FitFile> _result = new ArrayList<FitFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The argument order must match FitFile's constructor. Only content is null-checked; every
        // other column is read as a number, and a NULL there arrives through getLong or getInt.
        final FitFile _item = new FitFile(
            _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getBlob(_cursorIndexOfContent),
            _cursor.getLong(_cursorIndexOfDeviceId),
            _cursor.getLong(_cursorIndexOfStartTimestamp),
            _cursor.getLong(_cursorIndexOfEndTimestamp),
            _cursor.getInt(_cursorIndexOfProcessed),
            _cursor.getInt(_cursorIndexOfLocalDateBegin),
            _cursor.getInt(_cursorIndexOfLocalDateEnd),
            _cursor.getInt(_cursorIndexOfIsEncrypted),
            _cursor.getInt(_cursorIndexOfIsLoggingFile),
            _cursor.getInt(_cursorIndexOfIsCompressed));
        // uid is not a constructor argument, so it is set on each row afterwards.
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateProcessed(final long deviceId, final long uid, final int processed) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProcessed.acquire();
    // Binding follows the placeholder order processed, device_id, uid, not the parameter order.
    // For example, updateProcessed(5, 9, 3) binds 3, 5, 9 and sets processed to 3 on the row with
    // device 5 and uid 9.
    _stmt.bindLong(1, processed);
    _stmt.bindLong(2, deviceId);
    _stmt.bindLong(3, uid);
    try {
      // endTransaction commits only if setTransactionSuccessful was reached, so an exception from
      // executeUpdateDelete leaves the row unchanged.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released even when the update throws, so the shared statement can be acquired by the next
      // call.
      __preparedStmtOfUpdateProcessed.release(_stmt);
    }
  }

  @Override
  public void delete(final long uid, final long deviceId, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // Here the placeholder order does match the parameters: uid, deviceId, timestamp. All three
    // must match, so a row with the same uid and device but another start_timestamp is left in
    // place.
    _stmt.bindLong(1, uid);
    _stmt.bindLong(2, deviceId);
    _stmt.bindLong(3, timestamp);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * No type converter is needed, since every column maps to a byte array or a primitive.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
