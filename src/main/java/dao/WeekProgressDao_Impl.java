/*
 * Room-form implementation of WeekProgressDao over the ExerciseHabitWeekProgress table, keyed by
 * the week's first day in epoch milliseconds.
 */
package dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiihabit.room.entity.ExerciseHabitWeekProgress;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Each call runs through DBUtil.performBlocking: query uses a read-only connection outside a
 * transaction, while insert and deleteAll run inside a transaction.
 */
public final class WeekProgressDao_Impl implements WeekProgressDao {
    private final RoomDatabase database;
    private final EntityInsertAdapter<ExerciseHabitWeekProgress> insertAdapter;

    public WeekProgressDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<ExerciseHabitWeekProgress>() {
            @Override
            protected void bind(SQLiteStatement statement, ExerciseHabitWeekProgress entity) {
                // The week's Date is stored as epoch milliseconds, so query must be given exactly
                // the same millisecond value.
                statement.bindLong(1, entity.getDate().getTime());
                statement.bindLong(2, entity.getProgress());
            }

            @Override
            protected String createQuery() {
                // OR REPLACE means storing a week that conflicts with a stored row's key
                // overwrites that row's progress.
                return "INSERT OR REPLACE INTO `ExerciseHabitWeekProgress` (`date`,`progress`) VALUES (?,?)";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public ExerciseHabitWeekProgress query(long date) {
        return DBUtil.performBlocking(database, true, false, connection -> {
            // The columns are named in the SELECT, so in the reads below index 0 is date and index
            // 1 is progress.
            SQLiteStatement stmt = connection.prepare("SELECT date, progress FROM ExerciseHabitWeekProgress WHERE date = ?");
            try {
                stmt.bindLong(1, date);
                // Only the first matching row is read, and no match returns null; for example, a
                // date one millisecond off the stored week start finds nothing.
                return stmt.step() ? new ExerciseHabitWeekProgress(new Date(stmt.getLong(0)), (int) stmt.getLong(1)) : null;
            } finally {
                stmt.close();
            }
        });
    }

    @Override
    public void insert(ExerciseHabitWeekProgress progress) {
        DBUtil.performBlocking(database, false, true, connection -> {
            insertAdapter.insert(connection, progress);
            return null;
        });
    }

    @Override
    public void deleteAll() {
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement stmt = connection.prepare("DELETE FROM ExerciseHabitWeekProgress");
            try {
                // A single step runs the DELETE, which clears every week; there are no rows to
                // read.
                stmt.step();
                return null;
            } finally {
                stmt.close();
            }
        });
    }
}
