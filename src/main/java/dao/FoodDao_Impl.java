/*
 * FoodDao over FoodDatabase's Food table, in the form of the other DAO implementations.
 */
package dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiifood.room.entity.Food;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-form implementation of FoodDao. The insert adapter writes each Food's twelve fields, and
 * queryAll reads them back by column name through FoodRows, so the nullable protein columns come
 * back as null rather than 0.
 */
public final class FoodDao_Impl implements FoodDao {
    private final RoomDatabase database;
    /**
     * Reused by every insertAll; bind fills placeholders 1 to 12 in the column order of
     * createQuery.
     */
    private final EntityInsertAdapter<Food> insertAdapter;

    public FoodDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<Food>() {
            @Override
            protected void bind(SQLiteStatement statement, Food entity) {
                statement.bindLong(1, entity.getFoodId());
                statement.bindText(2, entity.getFoodName());
                statement.bindDouble(3, entity.getGrain());
                statement.bindDouble(4, entity.getProtein());
                statement.bindDouble(5, entity.getVegetable());
                statement.bindDouble(6, entity.getFruit());
                statement.bindDouble(7, entity.getFat());
                statement.bindDouble(8, entity.getNut());
                statement.bindDouble(9, entity.getDairy());
                statement.bindDouble(10, entity.getDrink());
                // The two protein splits may be null, so they go through FoodRows.bindDouble,
                // which binds SQL NULL instead of a number; the ten columns above are bound
                // directly as doubles.
                FoodRows.bindDouble(statement, 11, entity.getAnimalProtein());
                FoodRows.bindDouble(statement, 12, entity.getPlantProtein());
            }

            @Override
            protected String createQuery() {
                // A food whose key matches a stored row replaces it, so loading the catalogue
                // again updates entries instead of failing.
                return "INSERT OR REPLACE INTO `Food` (`foodId`,`foodName`,`grain`,`protein`,`vegetable`,`fruit`,`fat`,`nut`,`dairy`,`drink`,`animalProtein`,`plantProtein`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    public static List<Class<?>> getConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(List<Food> list) {
        // Runs blocking inside a write transaction, so the whole list lands together.
        DBUtil.performBlocking(database, false, true, connection -> {
            insertAdapter.insert(connection, list);
            return null;
        });
    }

    @Override
    public List<Food> queryAll() {
        return DBUtil.performBlocking(database, true, false, connection -> {
            // Ordering by foodId ascending gives callers a stable order.
            SQLiteStatement stmt = connection.prepare("SELECT * FROM Food ORDER BY foodId");
            try {
                List<Food> list = new ArrayList<>();
                while (stmt.step()) {
                    // foodId is read as a long and narrowed to int. The two protein splits are
                    // read with getDoubleOrNull, so a NULL stays null instead of becoming 0.
                    list.add(new Food((int) FoodRows.getLong(stmt, "foodId"), FoodRows.getText(stmt, "foodName"),
                            FoodRows.getDouble(stmt, "grain"), FoodRows.getDouble(stmt, "protein"),
                            FoodRows.getDouble(stmt, "vegetable"), FoodRows.getDouble(stmt, "fruit"),
                            FoodRows.getDouble(stmt, "fat"), FoodRows.getDouble(stmt, "nut"),
                            FoodRows.getDouble(stmt, "dairy"), FoodRows.getDouble(stmt, "drink"),
                            FoodRows.getDoubleOrNull(stmt, "animalProtein"), FoodRows.getDoubleOrNull(stmt, "plantProtein")));
                }
                return list;
            } finally {
                // Closing in finally releases the statement even if a read throws.
                stmt.close();
            }
        });
    }
}
