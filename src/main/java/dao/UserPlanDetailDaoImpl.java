/*
 * Room-form implementation of UserPlanDetailDao over the user_hiit_plan_detail table, keyed by
 * plan and period; the weekly progress is stored in the row.
 */
package dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiiplan.data.HiitWeeklyDataApi;
import com.peltevo.joiiplan.data.UserPlanDetail;

import java.util.Collections;
import java.util.List;

public final class UserPlanDetailDaoImpl implements UserPlanDetailDao {
    private final RoomDatabase database;
    private final EntityInsertAdapter<UserPlanDetail> insertAdapter;

    public UserPlanDetailDaoImpl(RoomDatabase database) {
        this.database = database;
        // Bind indexes 1 to 7 follow the column list in createQuery, and the dates are stored as
        // epoch milliseconds through Date.getTime, which is why getRequiredConverters returns no
        // converter.
        this.insertAdapter = new EntityInsertAdapter<UserPlanDetail>() {
            @Override
            protected void bind(SQLiteStatement statement, UserPlanDetail entity) {
                statement.bindLong(1, entity.getHiitUserPlanId());
                statement.bindLong(2, entity.getStartDate().getTime());
                statement.bindLong(3, entity.getEndDate().getTime());
                FoodRows.bindText(statement, 4, entity.getDetailText());
                // The weekly progress is flattened into three columns of the same row; when the
                // detail has no progress object, null is passed for all three.
                HiitWeeklyDataApi weekly = entity.getWeeklyProgress();
                PlanRows.bindInt(statement, 5, weekly == null ? null : weekly.getRequiredExerciseDays());
                PlanRows.bindInt(statement, 6, weekly == null ? null : weekly.getCompleteExerciseDays());
                PlanRows.bindInt(statement, 7, weekly == null ? null : weekly.getWeeklyExerciseTime());
            }

            @Override
            protected String createQuery() {
                // OR REPLACE means a detail that conflicts with a stored row's key replaces that
                // row, overwriting its dates, text and progress.
                return "INSERT OR REPLACE INTO `user_hiit_plan_detail` (`hiitUserPlanId`,`startDate`,`endDate`,`detailText`,`requiredExerciseDays`,`completeExerciseDays`,`weeklyExerciseTime`) VALUES (?,?,?,?,?,?,?)";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(UserPlanDetail detail) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // The insert runs on a write connection inside a transaction, and the call blocks
            // until the row is written.
            insertAdapter.insert(connection, detail);
            return null;
        });
    }

    @Override
    public void deleteByPlan(long hiitUserPlanId) {
        // This removes every period row of the one plan; a plan with no rows leaves the table as
        // it is.
        PlanRows.execute(database, "DELETE FROM user_hiit_plan_detail WHERE hiitUserPlanId = ?", hiitUserPlanId);
    }

    @Override
    public void deleteAll() {
        // There is no WHERE clause, so the details of all plans are cleared.
        PlanRows.execute(database, "DELETE FROM user_hiit_plan_detail");
    }
}
