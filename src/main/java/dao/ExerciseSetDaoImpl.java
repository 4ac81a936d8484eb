/*
 * Room-form implementation of ExerciseSetDao over the exercise_set table, keyed by hiitExerciseId.
 */
package dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiiplan.data.ExerciseSet;

import java.util.Collections;
import java.util.List;

/**
 * Room-form implementation of ExerciseSetDao. Inserts use a reusable adapter inside one
 * transaction, while reads and deletes pass their SQL to the shared PlanRows helpers.
 */
public final class ExerciseSetDaoImpl implements ExerciseSetDao {
    private final RoomDatabase database;
    private final EntityInsertAdapter<ExerciseSet> insertAdapter;

    public ExerciseSetDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<ExerciseSet>() {
            @Override
            protected void bind(SQLiteStatement statement, ExerciseSet entity) {
                statement.bindLong(1, entity.getHiitExerciseId());
                statement.bindLong(2, entity.getExercisePlanId());
                statement.bindLong(3, entity.getSetId());
                statement.bindLong(4, entity.getJoiiGymItem());
                statement.bindLong(5, entity.getSort());
                statement.bindLong(6, entity.getRequiredCnt());
                statement.bindLong(7, entity.getRequiredDuration());
                statement.bindLong(8, entity.getInterval());
            }

            @Override
            protected String createQuery() {
                // The eight placeholders match the eight bind calls above, in order; a row whose
                // key matches a stored one replaces it instead of failing as a duplicate.
                return "INSERT OR REPLACE INTO `exercise_set` (`hiitExerciseId`,`exercisePlanId`,`setId`,`joiiGymItem`,`sort`,`requiredCnt`,`requiredDuration`,`interval`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed because every column is an integer.
        return Collections.emptyList();
    }

    @Override
    public List<ExerciseSet> queryAll() {
        // Rows come back grouped by set, then by sort within each set: set 1 sort 2 comes before
        // set 2 sort 1. Each row becomes one ExerciseSet built from its eight named integer
        // columns.
        return PlanRows.queryAll(database, "SELECT * FROM exercise_set ORDER BY setId ASC, sort ASC", stmt -> new ExerciseSet(
                PlanRows.getInt(stmt, "hiitExerciseId"), PlanRows.getInt(stmt, "exercisePlanId"),
                PlanRows.getInt(stmt, "setId"), PlanRows.getInt(stmt, "joiiGymItem"), PlanRows.getInt(stmt, "sort"),
                PlanRows.getInt(stmt, "requiredCnt"), PlanRows.getInt(stmt, "requiredDuration"), PlanRows.getInt(stmt, "interval")));
    }

    @Override
    public void insertAll(List<ExerciseSet> list) {
        // Blocking write in one transaction, so the list is stored together.
        DBUtil.performBlocking(database, false, true, connection -> {
            insertAdapter.insert(connection, list);
            return null;
        });
    }

    @Override
    public void deleteAll() {
        // Empties the whole table; no row is kept.
        PlanRows.execute(database, "DELETE FROM exercise_set");
    }
}
