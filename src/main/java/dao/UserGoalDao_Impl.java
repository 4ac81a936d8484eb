/*
 * Room-form implementation of UserGoalDao over the ExerciseHabitUserGoal table, keyed by the
 * level's code.
 */
package dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiihabit.room.entity.ExerciseHabitUserGoal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each call gets its connection through DBUtil.performBlocking: queryAll uses a read-only
 * connection outside a transaction, while insertAll and deleteAll use a write connection inside a
 * transaction.
 */
public final class UserGoalDao_Impl implements UserGoalDao {
    private final RoomDatabase database;
    private final EntityInsertAdapter<ExerciseHabitUserGoal> insertAdapter;

    public UserGoalDao_Impl(RoomDatabase database) {
        this.database = database;
        // The adapter prepares the INSERT once for each insert call and binds each entity into it,
        // so the bind indexes 1 to 5 must follow the column order in createQuery.
        this.insertAdapter = new EntityInsertAdapter<ExerciseHabitUserGoal>() {
            @Override
            protected void bind(SQLiteStatement statement, ExerciseHabitUserGoal entity) {
                statement.bindLong(1, entity.getHabitLevel());
                statement.bindLong(2, entity.getStep());
                statement.bindDouble(3, entity.getDistance());
                statement.bindLong(4, entity.getCalorie());
                statement.bindLong(5, entity.getWeeklyGoal());
            }

            @Override
            protected String createQuery() {
                // OR REPLACE means a goal that conflicts with a stored row's key replaces that row
                // instead of failing, so writing the same goals again leaves one row each.
                return "INSERT OR REPLACE INTO `ExerciseHabitUserGoal` (`habitLevel`,`step`,`distance`,`calorie`,`weeklyGoal`) VALUES (?,?,?,?,?)";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<ExerciseHabitUserGoal> queryAll() {
        return DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement stmt = connection.prepare("SELECT * FROM ExerciseHabitUserGoal ORDER BY habitLevel ASC");
            try {
                // Columns are looked up by name because SELECT * fixes no column order; a missing
                // column throws rather than reading the wrong one.
                int level = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "habitLevel");
                int step = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "step");
                int distance = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "distance");
                int calorie = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "calorie");
                int weeklyGoal = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "weeklyGoal");
                List<ExerciseHabitUserGoal> list = new ArrayList<>();
                while (stmt.step()) {
                    // SQLite returns integers as long and reals as double, and the casts narrow
                    // them to the entity's int and float fields; for example, a stored distance of
                    // 2.5 comes back as 2.5f.
                    list.add(new ExerciseHabitUserGoal((int) stmt.getLong(level), (int) stmt.getLong(step),
                            (float) stmt.getDouble(distance), (int) stmt.getLong(calorie), (int) stmt.getLong(weeklyGoal)));
                }
                return list;
            } finally {
                stmt.close();
            }
        });
    }

    @Override
    public void insertAll(List<ExerciseHabitUserGoal> list) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // The whole list is written in one transaction, so an exception on any goal rolls back
            // every goal of this call; an empty list writes nothing.
            insertAdapter.insert(connection, list);
            return null;
        });
    }

    @Override
    public void deleteAll() {
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement stmt = connection.prepare("DELETE FROM ExerciseHabitUserGoal");
            try {
                stmt.step();
                return null;
            } finally {
                stmt.close();
            }
        });
    }
}
