/*
 * CalorieSummaryDao over FoodDatabase's UserFoodCalorieSummary table.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiifood.room.entity.UserFoodCalorieSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-form implementation of CalorieSummaryDao. Writes go through one reusable insert adapter,
 * and both range reads share read(), so the one-shot and LiveData queries return the same rows in
 * the same order.
 */
public final class CalorieSummaryDao_Impl implements CalorieSummaryDao {
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused by every insertAll call; it binds each summary's
     * six fields to the six placeholders of its INSERT, in column order.
     */
    private final EntityInsertAdapter<UserFoodCalorieSummary> insertAdapter;

    public CalorieSummaryDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<UserFoodCalorieSummary>() {
            @Override
            protected void bind(SQLiteStatement statement, UserFoodCalorieSummary entity) {
                statement.bindLong(1, entity.getDateLong());
                statement.bindDouble(2, entity.getBreakfast());
                statement.bindDouble(3, entity.getLunch());
                statement.bindDouble(4, entity.getDinner());
                statement.bindDouble(5, entity.getMidnight());
                statement.bindDouble(6, entity.getExercise());
            }

            @Override
            protected String createQuery() {
                // INSERT OR REPLACE means a summary whose key matches a stored row replaces that
                // row, so inserting the same day twice keeps only the last copy.
                return "INSERT OR REPLACE INTO `UserFoodCalorieSummary` (`dateLong`,`breakfast`,`lunch`,`dinner`,`midnight`,`exercise`) VALUES (?,?,?,?,?,?)";
            }
        };
    }

    public static List<Class<?>> getConverters() {
        // No type converters are needed because every column is a plain number.
        return Collections.emptyList();
    }

    @Override
    public void insertAll(List<UserFoodCalorieSummary> list) {
        // Runs blocking on a writable connection inside a transaction (read-only false,
        // transaction true), so the whole list is written as one unit.
        DBUtil.performBlocking(database, false, true, connection -> {
            insertAdapter.insert(connection, list);
            return null;
        });
    }

    @Override
    public List<UserFoodCalorieSummary> queryRange(long start, long end) {
        return DBUtil.performBlocking(database, true, false, connection -> read(connection, start, end));
    }

    @Override
    public LiveData<List<UserFoodCalorieSummary>> queryRangeLive(long start, long end) {
        // The LiveData re-runs read() whenever a write invalidates the UserFoodCalorieSummary
        // table, so observers see fresh rows after insertAll.
        return database.getInvalidationTracker().createLiveData(new String[]{"UserFoodCalorieSummary"}, false,
                (SQLiteConnection connection) -> read(connection, start, end));
    }

    private static List<UserFoodCalorieSummary> read(SQLiteConnection connection, long start, long end) {
        // The range is half-open. With start 100 and end 200, a row at 100 is returned and a row
        // at 200 is not; when start is at or past end, the list is empty.
        SQLiteStatement stmt = connection.prepare("SELECT * FROM UserFoodCalorieSummary WHERE dateLong >= ? AND dateLong < ? ORDER BY dateLong");
        try {
            stmt.bindLong(1, start);
            stmt.bindLong(2, end);
            List<UserFoodCalorieSummary> list = new ArrayList<>();
            while (stmt.step()) {
                list.add(new UserFoodCalorieSummary(FoodRows.getLong(stmt, "dateLong"), FoodRows.getDouble(stmt, "breakfast"),
                        FoodRows.getDouble(stmt, "lunch"), FoodRows.getDouble(stmt, "dinner"),
                        FoodRows.getDouble(stmt, "midnight"), FoodRows.getDouble(stmt, "exercise")));
            }
            return list;
        } finally {
            // Closing in finally releases the statement even when a column read throws.
            stmt.close();
        }
    }
}
