/*
 * Room-form implementation of HabitDataDao over the ExerciseHabitData table: the date is stored as
 * epoch milliseconds and the unit's value and progress as two nullable columns.
 */
package dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiihabit.room.entity.ExerciseHabitData;
import com.peltevo.joiihabit.room.entity.ExerciseHabitUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Room-form implementation of HabitDataDao. The insert adapter flattens each record's nested unit
 * into two columns, and queryAll rebuilds the unit, so a record stored with no unit comes back
 * with a null unit.
 */
public final class HabitDataDao_Impl implements HabitDataDao {
    private final RoomDatabase database;
    private final EntityInsertAdapter<ExerciseHabitData> insertAdapter;

    public HabitDataDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<ExerciseHabitData>() {
            @Override
            protected void bind(SQLiteStatement statement, ExerciseHabitData entity) {
                statement.bindText(1, entity.getKey());
                // The date is stored as epoch milliseconds: a Date at 1000 ms is stored as 1000
                // and read back as new Date(1000). It is dereferenced here, so an entity's date
                // must not be null.
                statement.bindLong(2, entity.getDate().getTime());
                // A missing unit writes NULL into both value and progress, which is the form
                // queryAll reads back as no unit.
                if (entity.getData() == null) {
                    statement.bindNull(3);
                    statement.bindNull(4);
                } else {
                    statement.bindDouble(3, entity.getData().getValue());
                    statement.bindDouble(4, entity.getData().getProgress());
                }
            }

            @Override
            protected String createQuery() {
                // The columns key, date, value and progress take placeholders 1 to 4 in that
                // order; a row whose key matches a stored one is replaced.
                return "INSERT OR REPLACE INTO `ExerciseHabitData` (`key`,`date`,`value`,`progress`) VALUES (?,?,?,?)";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<ExerciseHabitData> queryAll() {
        return DBUtil.performBlocking(database, true, false, connection -> {
            // Rows come back oldest first by date.
            SQLiteStatement stmt = connection.prepare("SELECT * FROM ExerciseHabitData ORDER BY date ASC");
            try {
                // The column indexes are resolved once before the loop rather than per row; each
                // lookup throws if its column is missing.
                int key = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "key");
                int date = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "date");
                int value = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "value");
                int progress = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "progress");
                List<ExerciseHabitData> list = new ArrayList<>();
                while (stmt.step()) {
                    // the unit is null only when both of its columns are
                    ExerciseHabitUnit unit = stmt.isNull(value) && stmt.isNull(progress) ? null
                            : new ExerciseHabitUnit((float) stmt.getDouble(value), (float) stmt.getDouble(progress));
                    list.add(new ExerciseHabitData(stmt.getText(key), new Date(stmt.getLong(date)), unit));
                }
                return list;
            } finally {
                stmt.close();
            }
        });
    }

    @Override
    public void insertAll(List<ExerciseHabitData> list) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // Blocking write in one transaction, so the list is stored together.
            insertAdapter.insert(connection, list);
            return null;
        });
    }

    @Override
    public void deleteAll() {
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement stmt = connection.prepare("DELETE FROM ExerciseHabitData");
            try {
                // A single step runs the DELETE, which removes every row; there is no result to
                // read back.
                stmt.step();
                return null;
            } finally {
                stmt.close();
            }
        });
    }
}
