/*
 * UserFoodDao over FoodDatabase's UserFood table. A row without id gets the
 * next rowid; the unique userFoodId index makes a server copy replace the row it came from.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiifood.room.entity.UserFood;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads share the private query helper, deletes share execute, and inserts share one adapter; each
 * public call blocks until SQLite is done.
 */
public final class UserFoodDao_Impl implements UserFoodDao {
    private final RoomDatabase database;
    /**
     * Prepared once; insert and insertAll both use it.
     */
    private final EntityInsertAdapter<UserFood> insertAdapter;

    public UserFoodDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<UserFood>() {
            @Override
            protected void bind(SQLiteStatement statement, UserFood entity) {
                // A null id is passed on as null, and insert returns the row id the table then
                // gives the row.
                FoodRows.bindLong(statement, 1, entity.getId());
                // userFoodId stays null until the server's id is known; queryNotUploaded selects
                // rows by that null.
                FoodRows.bindLong(statement, 2, entity.getUserFoodId());
                // The Integer foodId is widened to long, and a null is kept.
                FoodRows.bindLong(statement, 3, entity.getFoodId() == null ? null : entity.getFoodId().longValue());
                statement.bindText(4, entity.getFoodName());
                // The image is stored as a BLOB, or as NULL when there is none.
                if (entity.getFoodImage() == null) statement.bindNull(5); else statement.bindBlob(5, entity.getFoodImage());
                FoodRows.bindText(statement, 6, entity.getFoodImagePath());
                FoodRows.bindText(statement, 7, entity.getNote());
                // Columns 8 to 19 are bound as non-null doubles; only animalProtein and
                // plantProtein may be null.
                statement.bindDouble(8, entity.getGrain());
                statement.bindDouble(9, entity.getProtein());
                statement.bindDouble(10, entity.getVegetable());
                statement.bindDouble(11, entity.getFruit());
                statement.bindDouble(12, entity.getFat());
                statement.bindDouble(13, entity.getNut());
                statement.bindDouble(14, entity.getDairy());
                statement.bindDouble(15, entity.getDrink());
                statement.bindDouble(16, entity.getNutrientCalorie());
                statement.bindDouble(17, entity.getNutrientProtein());
                statement.bindDouble(18, entity.getNutrientCarbohydrate());
                statement.bindDouble(19, entity.getNutrientFat());
                FoodRows.bindDouble(statement, 20, entity.getAnimalProtein());
                FoodRows.bindDouble(statement, 21, entity.getPlantProtein());
                // eatDateLong is the time every range query and deleteRange filter on.
                statement.bindLong(22, entity.getEatDateLong());
                statement.bindLong(23, entity.getUploadStatus());
            }

            @Override
            protected String createQuery() {
                // OR REPLACE removes any row that clashes on a unique key before inserting, so
                // saving a row with an existing id or userFoodId overwrites it.
                return "INSERT OR REPLACE INTO `UserFood` (`id`,`userFoodId`,`foodId`,`foodName`,`foodImage`,`foodImagePath`,`note`,`grain`,`protein`,`vegetable`,`fruit`,`fat`,`nut`,`dairy`,`drink`,`nutrientCalorie`,`nutrientProtein`,`nutrientCarbohydrate`,`nutrientFat`,`animalProtein`,`plantProtein`,`eatDateLong`,`uploadStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    public static List<Class<?>> getConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insert(UserFood userFood) {
        // insertAndReturnId gives the rowid of the row just written; for a new row with a null id,
        // SQLite usually takes one more than the largest rowid in the table, so 42 after 41.
        return DBUtil.performBlocking(database, false, true, connection -> insertAdapter.insertAndReturnId(connection, userFood));
    }

    @Override
    public void insertAll(List<UserFood> list) {
        // The whole list is written in one transaction, so a failure leaves none of it stored.
        DBUtil.performBlocking(database, false, true, connection -> {
            insertAdapter.insert(connection, list);
            return null;
        });
    }

    @Override
    public List<UserFood> queryRange(long start, long end) {
        // The range is half-open: with start 0 and end 86400000, a row at 0 is included and a row
        // at 86400000 is not, so adjacent ranges never count a row twice.
        return DBUtil.performBlocking(database, true, false, connection -> query(connection,
                "SELECT * FROM UserFood WHERE eatDateLong >= ? AND eatDateLong < ? ORDER BY eatDateLong", start, end));
    }

    @Override
    public LiveData<List<UserFood>> queryRangeLive(long start, long end) {
        // The tracker runs the query again after each write to UserFood; start and end stay fixed
        // at the values given when the LiveData was created.
        return database.getInvalidationTracker().createLiveData(new String[]{"UserFood"}, false,
                (SQLiteConnection connection) -> query(connection,
                        "SELECT * FROM UserFood WHERE eatDateLong >= ? AND eatDateLong < ? ORDER BY eatDateLong", start, end));
    }

    @Override
    public List<UserFood> queryNotUploaded() {
        // "IS NULL" is needed here, because "= NULL" never matches in SQL.
        return DBUtil.performBlocking(database, true, false, connection -> query(connection,
                "SELECT * FROM UserFood WHERE userFoodId IS NULL ORDER BY eatDateLong"));
    }

    @Override
    public UserFood findById(long id) {
        // first turns an empty result into null.
        return first(DBUtil.performBlocking(database, true, false, connection -> query(connection,
                "SELECT * FROM UserFood WHERE id = ?", id)));
    }

    @Override
    public UserFood findByUserFoodId(long userFoodId) {
        // Returns the first match, or null when no row has this userFoodId.
        return first(DBUtil.performBlocking(database, true, false, connection -> query(connection,
                "SELECT * FROM UserFood WHERE userFoodId = ?", userFoodId)));
    }

    @Override
    public void deleteById(long id) {
        // Removing an id that is not stored changes nothing.
        execute("DELETE FROM UserFood WHERE id = ?", id);
    }

    @Override
    public void deleteByUserFoodId(long userFoodId) {
        execute("DELETE FROM UserFood WHERE userFoodId = ?", userFoodId);
    }

    @Override
    public void deleteRange(long start, long end) {
        // Uses the same half-open bounds as queryRange, so it deletes exactly the rows that query
        // returns.
        execute("DELETE FROM UserFood WHERE eatDateLong >= ? AND eatDateLong < ?", start, end);
    }

    /**
     * Binds each long to the placeholders in order and runs the statement in one write
     * transaction.
     */
    private void execute(String sql, long... args) {
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement stmt = connection.prepare(sql);
            try {
                for (int i = 0; i < args.length; i++) stmt.bindLong(i + 1, args[i]);
                stmt.step();
                return null;
            } finally {
                stmt.close();
            }
        });
    }

    private static UserFood first(List<UserFood> list) {
        // null when the query matched no row; the caller handles it.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Runs on the caller's connection and opens no transaction, so the blocking reads and the
     * LiveData can share it. The number of args must equal the number of placeholders.
     */
    private static List<UserFood> query(SQLiteConnection connection, String sql, long... args) {
        SQLiteStatement stmt = connection.prepare(sql);
        try {
            for (int i = 0; i < args.length; i++) stmt.bindLong(i + 1, args[i]);
            List<UserFood> list = new ArrayList<>();
            while (stmt.step()) {
                // foodId is read first so it can be narrowed to Integer while a NULL stays null.
                Long foodId = FoodRows.getLongOrNull(stmt, "foodId");
                // The arguments must follow the UserFood constructor order. uploadStatus is read
                // as a long and cast to int.
                list.add(new UserFood(FoodRows.getLongOrNull(stmt, "id"), FoodRows.getLongOrNull(stmt, "userFoodId"),
                        foodId == null ? null : foodId.intValue(), FoodRows.getText(stmt, "foodName"),
                        FoodRows.getBlob(stmt, "foodImage"), FoodRows.getText(stmt, "foodImagePath"), FoodRows.getText(stmt, "note"),
                        FoodRows.getDouble(stmt, "grain"), FoodRows.getDouble(stmt, "protein"), FoodRows.getDouble(stmt, "vegetable"),
                        FoodRows.getDouble(stmt, "fruit"), FoodRows.getDouble(stmt, "fat"), FoodRows.getDouble(stmt, "nut"),
                        FoodRows.getDouble(stmt, "dairy"), FoodRows.getDouble(stmt, "drink"),
                        FoodRows.getDouble(stmt, "nutrientCalorie"), FoodRows.getDouble(stmt, "nutrientProtein"),
                        FoodRows.getDouble(stmt, "nutrientCarbohydrate"), FoodRows.getDouble(stmt, "nutrientFat"),
                        FoodRows.getDoubleOrNull(stmt, "animalProtein"), FoodRows.getDoubleOrNull(stmt, "plantProtein"),
                        FoodRows.getLong(stmt, "eatDateLong"), (int) FoodRows.getLong(stmt, "uploadStatus")));
            }
            return list;
        } finally {
            // Closed in finally, so a failure while mapping a row still releases the statement.
            stmt.close();
        }
    }
}
