/*
 * NutrientDao over FoodDatabase's Nutrient table.
 */
package dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiifood.room.entity.Nutrient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each call takes its own connection through DBUtil.performBlocking: inserts in a write
 * transaction, reads without one.
 */
public final class NutrientDao_Impl implements NutrientDao {
    private final RoomDatabase database;
    private final EntityInsertAdapter<Nutrient> insertAdapter;

    public NutrientDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<Nutrient>() {
            @Override
            protected void bind(SQLiteStatement statement, Nutrient entity) {
                // Columns 1 to 8 are bound with no null handling; only desc goes through
                // FoodRows.bindText.
                statement.bindLong(1, entity.getNutrientId());
                statement.bindText(2, entity.getNutrientName());
                statement.bindText(3, entity.getNutrientNameCN());
                statement.bindDouble(4, entity.getCalorie());
                statement.bindDouble(5, entity.getProtein());
                statement.bindDouble(6, entity.getCarbohydrate());
                statement.bindDouble(7, entity.getFat());
                statement.bindDouble(8, entity.getGram());
                FoodRows.bindText(statement, 9, entity.getDesc());
            }

            @Override
            protected String createQuery() {
                // A nutrient whose nutrientId is already stored replaces the old row, so loading
                // the catalogue again does not fail on duplicates.
                return "INSERT OR REPLACE INTO `Nutrient` (`nutrientId`,`nutrientName`,`nutrientNameCN`,`calorie`,`protein`,`carbohydrate`,`fat`,`gram`,`desc`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * No type converters are needed; every column is a plain number or text.
     */
    public static List<Class<?>> getConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(List<Nutrient> list) {
        // All of the nutrients are written in one transaction.
        DBUtil.performBlocking(database, false, true, connection -> {
            insertAdapter.insert(connection, list);
            return null;
        });
    }

    @Override
    public List<Nutrient> queryAll() {
        // The second argument marks the read as read-only, and the third runs it outside a
        // transaction.
        return DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement stmt = connection.prepare("SELECT * FROM Nutrient ORDER BY nutrientId");
            try {
                List<Nutrient> list = new ArrayList<>();
                while (stmt.step()) {
                    // nutrientId is read as a long and narrowed to int. Each column is looked up
                    // by name through FoodRows on every row.
                    list.add(new Nutrient((int) FoodRows.getLong(stmt, "nutrientId"), FoodRows.getText(stmt, "nutrientName"),
                            FoodRows.getText(stmt, "nutrientNameCN"), FoodRows.getDouble(stmt, "calorie"),
                            FoodRows.getDouble(stmt, "protein"), FoodRows.getDouble(stmt, "carbohydrate"),
                            FoodRows.getDouble(stmt, "fat"), FoodRows.getDouble(stmt, "gram"), FoodRows.getText(stmt, "desc")));
                }
                return list;
            } finally {
                // Released in finally, so an error while mapping a row does not leave the
                // statement open.
                stmt.close();
            }
        });
    }
}
