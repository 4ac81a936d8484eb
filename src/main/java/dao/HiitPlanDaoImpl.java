/*
 * Room-form implementation of HiitPlanDao over the user_hiit_plan table, keyed by hiitUserPlanId;
 * the daily and weekly progress are stored in the plan's row (null when all their columns are).
 */
package dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiiplan.data.HiitDailyDataApi;
import com.peltevo.joiiplan.data.HiitWeeklyDataApi;
import com.peltevo.joiiplan.data.UserHIITPlan;

import java.util.Collections;
import java.util.List;

/**
 * Room-form implementation of HiitPlanDao. Each row holds the plan's own fields plus its flattened
 * daily and weekly progress, and queryAll rebuilds each progress object only when that object's
 * leading column is set.
 */
public final class HiitPlanDaoImpl implements HiitPlanDao {
    private final RoomDatabase database;
    private final EntityInsertAdapter<UserHIITPlan> insertAdapter;

    public HiitPlanDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<UserHIITPlan>() {
            @Override
            protected void bind(SQLiteStatement statement, UserHIITPlan entity) {
                // The nullable ids and name go through FoodRows, so a null field is stored as SQL
                // NULL; the dates go through PlanRows.bindDate.
                FoodRows.bindLong(statement, 1, entity.getHiitUserPlanId());
                FoodRows.bindLong(statement, 2, entity.getExercisePlanId());
                FoodRows.bindText(statement, 3, entity.getPlanName());
                PlanRows.bindDate(statement, 4, entity.getStartDate());
                PlanRows.bindDate(statement, 5, entity.getEndDate());
                statement.bindLong(6, entity.getProjectProgress());
                PlanRows.bindDate(statement, 7, entity.getCreatedTime());
                // The lock flag is stored as 1 or 0, and queryAll reads any non-zero value as
                // locked.
                statement.bindLong(8, entity.isLocked() ? 1 : 0);
                HiitDailyDataApi daily = entity.getDailyProgress();
                // With no daily progress, PlanRows.bindInt gets null for columns 9 to 11;
                // otherwise each of the three daily values fills one of those columns.
                PlanRows.bindInt(statement, 9, daily == null ? null : daily.getRequiredExerciseTime());
                PlanRows.bindInt(statement, 10, daily == null ? null : daily.getCompleteExerciseTime());
                PlanRows.bindInt(statement, 11, daily == null ? null : daily.getDailyProgress());
                HiitWeeklyDataApi weekly = entity.getWeeklyProgress();
                // The same rule applies to weekly progress in columns 12 to 14.
                PlanRows.bindInt(statement, 12, weekly == null ? null : weekly.getRequiredExerciseDays());
                PlanRows.bindInt(statement, 13, weekly == null ? null : weekly.getCompleteExerciseDays());
                PlanRows.bindInt(statement, 14, weekly == null ? null : weekly.getWeeklyExerciseTime());
            }

            @Override
            protected String createQuery() {
                // The fourteen placeholders follow the bind order. A plan whose key matches a
                // stored row replaces it, so insert also serves as an update.
                return "INSERT OR REPLACE INTO `user_hiit_plan` (`hiitUserPlanId`,`exercisePlanId`,`planName`,`startDate`,`endDate`,`projectProgress`,`createdTime`,`isLocked`,`requiredExerciseTime`,`completeExerciseTime`,`dailyProgress`,`requiredExerciseDays`,`completeExerciseDays`,`weeklyExerciseTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<UserHIITPlan> queryAll() {
        // Plans come back newest start date first; SQLite sorts NULL lowest, so plans with no
        // start date come last.
        return PlanRows.queryAll(database, "SELECT * FROM user_hiit_plan ORDER BY startDate DESC", stmt -> {
            // Whether daily progress exists is decided by requiredExerciseTime alone, and weekly
            // progress by requiredExerciseDays alone. For example, a plan stored with null weekly
            // progress has NULL in requiredExerciseDays, so it comes back with null weekly
            // progress.
            Integer required = PlanRows.getIntOrNull(stmt, "requiredExerciseTime");
            Integer days = PlanRows.getIntOrNull(stmt, "requiredExerciseDays");
            return new UserHIITPlan(
                    FoodRows.getLongOrNull(stmt, "hiitUserPlanId"),
                    FoodRows.getLongOrNull(stmt, "exercisePlanId"),
                    FoodRows.getText(stmt, "planName"),
                    PlanRows.getDateOrNull(stmt, "startDate"),
                    PlanRows.getDateOrNull(stmt, "endDate"),
                    PlanRows.getInt(stmt, "projectProgress"),
                    required == null ? null : new HiitDailyDataApi(required,
                            PlanRows.getInt(stmt, "completeExerciseTime"), PlanRows.getInt(stmt, "dailyProgress")),
                    days == null ? null : new HiitWeeklyDataApi(days,
                            PlanRows.getInt(stmt, "completeExerciseDays"), PlanRows.getInt(stmt, "weeklyExerciseTime")),
                    PlanRows.getDateOrNull(stmt, "createdTime"),
                    FoodRows.getLong(stmt, "isLocked") != 0);
        });
    }

    @Override
    public void insert(UserHIITPlan plan) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // Writes the single plan in a blocking transaction.
            insertAdapter.insert(connection, plan);
            return null;
        });
    }

    @Override
    public void delete(long hiitUserPlanId) {
        // Deletes only the row with this id; if no row matches, the table is unchanged.
        PlanRows.execute(database, "DELETE FROM user_hiit_plan WHERE hiitUserPlanId = ?", hiitUserPlanId);
    }

    @Override
    public void deleteAll() {
        // Removes every plan.
        PlanRows.execute(database, "DELETE FROM user_hiit_plan");
    }
}
