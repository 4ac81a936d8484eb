/*
 * Implements GameTripDao on a Room database, mapping GameTrip objects to and from the GameTrip
 * table. The constructor builds one prepared insert adapter that all writes share. Every method
 * runs its work through DBUtil.performBlocking on the calling thread. Writes run inside a
 * transaction and reads use a read-only connection, and each prepared statement is closed in a
 * finally block.
 */
package com.peltevo.joiisports5.data.GameTrip.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiisports5.data.GameTrip.model.GameTrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GameTripDao_Impl implements GameTripDao {
  private final RoomDatabase __db;

  // Holds the upsert SQL and the field binding, and is reused for every saveOrUpdate call.
  private final EntityInsertAdapter __insertAdapterOfGameTrip;

  public GameTripDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfGameTrip = new EntityInsertAdapter<GameTrip>() {
      @Override
      protected String createQuery() {
        // OR REPLACE turns a clash on the primary key gameTripContextId into replacing the old
        // row, so saving a trip that is already stored updates it. A null key gets a fresh rowid
        // because the key is an INTEGER primary key.
        return "INSERT OR REPLACE INTO `GameTrip` (`gameTripContextId`,`gameName`,`startTime`,`endTime`,`eventUuid`,`teamUuid`,`coverPhotoFileName`,`link`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement stmt, GameTrip value) {
        // Placeholders are numbered from 1 in the INSERT's column order. Each nullable field binds
        // SQL NULL when its value is absent.
        if (value.getGameTripContextId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getGameTripContextId());
        }
        if (value.getGameName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindText(2, value.getGameName());
        }
        // The two times are bound without a null check, matching their NOT NULL columns.
        stmt.bindLong(3, value.getStartTime());
        stmt.bindLong(4, value.getEndTime());
        if (value.getEventUuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindText(5, value.getEventUuid());
        }
        if (value.getTeamUuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindText(6, value.getTeamUuid());
        }
        if (value.getCoverPhotoFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindText(7, value.getCoverPhotoFileName());
        }
        if (value.getLink() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindText(8, value.getLink());
        }
      }
    };
  }

  // No type converters are needed because every field maps to a plain SQLite type.
  // GameTripDatabase_Impl reports this list for the DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void saveOrUpdate(final List<GameTrip> items) {
    // The arguments ask for a writable connection inside a transaction, so either the whole list
    // is inserted or, if an insert throws, none of it is. An empty list writes nothing.
    DBUtil.performBlocking(__db, false, true, (_db) -> {
      __insertAdapterOfGameTrip.insert(_db, items);
      return null;
    });
  }

  @Override
  public void deleteAll() {
    final String _sql = "DELETE FROM GameTrip";
    // Deletes every row in one statement. step runs it, and the statement is closed even if step
    // throws.
    DBUtil.performBlocking(__db, false, true, (_db) -> {
      final SQLiteStatement _stmt = _db.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public List<GameTrip> getAll() {
    final String _sql = "SELECT * FROM GameTrip";
    // Uses a read-only connection with no transaction. The result is a new list, which is empty
    // when the table has no rows.
    return DBUtil.performBlocking(__db, true, false, (_db) -> {
      final SQLiteStatement _stmt = _db.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop. A missing column throws
        // instead of silently reading the wrong field.
        final int _cursorIndexOfGameTripContextId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gameTripContextId");
        final int _cursorIndexOfGameName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gameName");
        final int _cursorIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTime");
        final int _cursorIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTime");
        final int _cursorIndexOfEventUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventUuid");
        final int _cursorIndexOfTeamUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "teamUuid");
        final int _cursorIndexOfCoverPhotoFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coverPhotoFileName");
        final int _cursorIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final List<GameTrip> _result = new ArrayList<>();
        while (_stmt.step()) {
          final GameTrip _item;
          _item = new GameTrip();
          final Long _tmpGameTripContextId;
          // isNull is checked first so that absent values stay null instead of being read as 0 or
          // as empty text.
          if (_stmt.isNull(_cursorIndexOfGameTripContextId)) {
            _tmpGameTripContextId = null;
          } else {
            _tmpGameTripContextId = _stmt.getLong(_cursorIndexOfGameTripContextId);
          }
          _item.setGameTripContextId(_tmpGameTripContextId);
          final String _tmpGameName;
          if (_stmt.isNull(_cursorIndexOfGameName)) {
            _tmpGameName = null;
          } else {
            _tmpGameName = _stmt.getText(_cursorIndexOfGameName);
          }
          _item.setGameName(_tmpGameName);
          final long _tmpStartTime;
          // There is no null check here because the column is NOT NULL, so a plain long is read.
          _tmpStartTime = _stmt.getLong(_cursorIndexOfStartTime);
          _item.setStartTime(_tmpStartTime);
          final long _tmpEndTime;
          _tmpEndTime = _stmt.getLong(_cursorIndexOfEndTime);
          _item.setEndTime(_tmpEndTime);
          final String _tmpEventUuid;
          if (_stmt.isNull(_cursorIndexOfEventUuid)) {
            _tmpEventUuid = null;
          } else {
            _tmpEventUuid = _stmt.getText(_cursorIndexOfEventUuid);
          }
          _item.setEventUuid(_tmpEventUuid);
          final String _tmpTeamUuid;
          if (_stmt.isNull(_cursorIndexOfTeamUuid)) {
            _tmpTeamUuid = null;
          } else {
            _tmpTeamUuid = _stmt.getText(_cursorIndexOfTeamUuid);
          }
          _item.setTeamUuid(_tmpTeamUuid);
          final String _tmpCoverPhotoFileName;
          if (_stmt.isNull(_cursorIndexOfCoverPhotoFileName)) {
            _tmpCoverPhotoFileName = null;
          } else {
            _tmpCoverPhotoFileName = _stmt.getText(_cursorIndexOfCoverPhotoFileName);
          }
          _item.setCoverPhotoFileName(_tmpCoverPhotoFileName);
          final String _tmpLink;
          if (_stmt.isNull(_cursorIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_cursorIndexOfLink);
          }
          _item.setLink(_tmpLink);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
