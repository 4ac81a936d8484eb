/*
 * Room-form implementation of JoiiPlanDao over the joii_plan table, keyed by exercisePlanId.
 */
package dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiiplan.data.JoiiPlanDao;
import com.peltevo.joiiplan.data.UserExercisePlanInfo;

import java.util.Collections;
import java.util.List;

/**
 * Writes go through one prepared insert adapter; reads and deletes go through the PlanRows
 * helpers, which open their own connection for each call.
 */
public final class JoiiPlanDaoImpl implements JoiiPlanDao {
    private final RoomDatabase database;
    /**
     * Built once in the constructor; its SQL comes from createQuery and its values from bind.
     */
    private final EntityInsertAdapter<UserExercisePlanInfo> insertAdapter;

    public JoiiPlanDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<UserExercisePlanInfo>() {
            @Override
            protected void bind(SQLiteStatement statement, UserExercisePlanInfo entity) {
                // Bind indices must follow the column order in createQuery: 1 is exercisePlanId
                // and 15 is isSelected. Moving one without the other would write values into the
                // wrong columns.
                FoodRows.bindLong(statement, 1, entity.getExercisePlanId());
                PlanRows.bindInt(statement, 2, entity.getExercisePlanType());
                FoodRows.bindText(statement, 3, entity.getExercisePlanName());
                FoodRows.bindText(statement, 4, entity.getPlanImgFileName());
                PlanRows.bindInt(statement, 5, entity.getRoundPerWeek());
                PlanRows.bindInt(statement, 6, entity.getProjectDuration());
                FoodRows.bindDouble(statement, 7, entity.getExerciseDuration());
                PlanRows.bindInt(statement, 8, entity.getInterval());
                // Dates are stored as epoch milliseconds through PlanRows.bindDate; a null Date is
                // passed on as null.
                PlanRows.bindDate(statement, 9, entity.getCreateTime());
                FoodRows.bindDouble(statement, 10, entity.getExercisePerDay());
                FoodRows.bindText(statement, 11, entity.getContent());
                // progress is bound directly, with no null handling, and queryAll reads it back
                // with the non-null PlanRows.getInt.
                statement.bindLong(12, entity.getProgress());
                PlanRows.bindDate(statement, 13, entity.getStartDate());
                PlanRows.bindDate(statement, 14, entity.getEndDate());
                // The flag is stored as 1 or 0, and queryAll turns it back into a boolean with "!=
                // 0".
                statement.bindLong(15, entity.isSelected() ? 1 : 0);
            }

            @Override
            protected String createQuery() {
                // OR REPLACE means that a plan whose key is already stored overwrites the old row
                // instead of failing.
                return "INSERT OR REPLACE INTO `joii_plan` (`exercisePlanId`,`exercisePlanType`,`exercisePlanName`,`planImgFileName`,`roundPerWeek`,`projectDuration`,`exerciseDuration`,`interval`,`createTime`,`exercisePerDay`,`content`,`progress`,`startDate`,`endDate`,`isSelected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Rows come back in ascending exercisePlanId order. Each column is read by name, so the
     * table's column order is free, but the arguments must stay in the order the
     * UserExercisePlanInfo constructor expects.
     */
    @Override
    public List<UserExercisePlanInfo> queryAll() {
        return PlanRows.queryAll(database, "SELECT * FROM joii_plan ORDER BY exercisePlanId ASC", stmt -> new UserExercisePlanInfo(
                FoodRows.getLongOrNull(stmt, "exercisePlanId"),
                PlanRows.getIntOrNull(stmt, "exercisePlanType"),
                FoodRows.getText(stmt, "exercisePlanName"),
                FoodRows.getText(stmt, "planImgFileName"),
                PlanRows.getIntOrNull(stmt, "roundPerWeek"),
                PlanRows.getIntOrNull(stmt, "projectDuration"),
                FoodRows.getDoubleOrNull(stmt, "exerciseDuration"),
                PlanRows.getIntOrNull(stmt, "interval"),
                PlanRows.getDateOrNull(stmt, "createTime"),
                FoodRows.getDoubleOrNull(stmt, "exercisePerDay"),
                FoodRows.getText(stmt, "content"),
                PlanRows.getInt(stmt, "progress"),
                PlanRows.getDateOrNull(stmt, "startDate"),
                PlanRows.getDateOrNull(stmt, "endDate"),
                FoodRows.getLong(stmt, "isSelected") != 0));
    }

    @Override
    public void insertAll(List<UserExercisePlanInfo> list) {
        // The third argument runs the whole list in one write transaction, so either all of the
        // plans are stored or none are; an empty list stores nothing.
        DBUtil.performBlocking(database, false, true, connection -> {
            insertAdapter.insert(connection, list);
            return null;
        });
    }

    @Override
    public void deleteAll() {
        // Removes every plan; the statement has no arguments, so none are bound.
        PlanRows.execute(database, "DELETE FROM joii_plan");
    }
}
