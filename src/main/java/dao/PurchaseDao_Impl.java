/*
 * Room-form implementation of PurchaseDao over the PurchaseOneTimeProduct table of
 * OneTimeProductDatabase_Impl.
 */
package dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import purchase.PurchaseOneTimeProduct;

/**
 * Inserts run in a write transaction and getAll runs as a read-only call; each call takes its own
 * connection.
 */
public final class PurchaseDao_Impl implements PurchaseDao {
    private final RoomDatabase database;
    private final EntityInsertAdapter<PurchaseOneTimeProduct> insertAdapter;

    public PurchaseDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<PurchaseOneTimeProduct>() {
            @Override
            protected void bind(SQLiteStatement statement, PurchaseOneTimeProduct entity) {
                // The five text columns are bound with bindText and no null handling, unlike
                // giveTo, which goes through FoodRows.
                statement.bindText(1, entity.getOrderId());
                statement.bindText(2, entity.getPackageName());
                statement.bindText(3, entity.getProductId());
                statement.bindText(4, entity.getPurchaseToken());
                statement.bindText(5, entity.getOriginalJson());
                FoodRows.bindLong(statement, 6, entity.getPurchaseTime());
                // The Integer state is widened to long, and a null is kept as null.
                FoodRows.bindLong(statement, 7, entity.getPurchaseState() == null ? null : entity.getPurchaseState().longValue());
                FoodRows.bindDouble(statement, 8, entity.getStorePrice());
                FoodRows.bindText(statement, 9, entity.getGiveTo());
                FoodRows.bindLong(statement, 10, entity.getCreateTime());
                // The boolean is stored as 1 or 0 and read back with "!= 0".
                statement.bindLong(11, entity.isUpload() ? 1 : 0);
            }

            @Override
            protected String createQuery() {
                // OR REPLACE lets a purchase saved again, for example with isUpload now true,
                // overwrite its earlier row where a key clashes instead of failing.
                return "INSERT OR REPLACE INTO `PurchaseOneTimeProduct` (`orderId`,`packageName`,`productId`,`purchaseToken`,`originalJson`,`purchaseTime`,`purchaseState`,`storePrice`,`giveTo`,`createTime`,`isUpload`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    /** The type converters the table needs: none. */
    public static List<Class<?>> create() {
        // Empty, because every column maps directly to a Java type.
        return Collections.emptyList();
    }

    @Override
    public void insert(PurchaseOneTimeProduct purchase) {
        // A single purchase, still written inside a transaction.
        DBUtil.performBlocking(database, false, true, connection -> {
            insertAdapter.insert(connection, purchase);
            return null;
        });
    }

    @Override
    public List<PurchaseOneTimeProduct> getAll() {
        // Sorted by purchaseTime ascending, oldest first; SQLite sorts rows with NULL purchaseTime
        // ahead of all others.
        return DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement stmt = connection.prepare("SELECT * FROM PurchaseOneTimeProduct ORDER BY purchaseTime ASC");
            try {
                List<PurchaseOneTimeProduct> list = new ArrayList<>();
                while (stmt.step()) {
                    // purchaseState is read first so it can be narrowed to Integer while a NULL
                    // stays null.
                    Long state = FoodRows.getLongOrNull(stmt, "purchaseState");
                    // The arguments follow the order of the PurchaseOneTimeProduct constructor,
                    // which is the same as the bind order above.
                    list.add(new PurchaseOneTimeProduct(FoodRows.getText(stmt, "orderId"), FoodRows.getText(stmt, "packageName"),
                            FoodRows.getText(stmt, "productId"), FoodRows.getText(stmt, "purchaseToken"),
                            FoodRows.getText(stmt, "originalJson"), FoodRows.getLongOrNull(stmt, "purchaseTime"),
                            state == null ? null : state.intValue(), FoodRows.getDoubleOrNull(stmt, "storePrice"),
                            FoodRows.getText(stmt, "giveTo"), FoodRows.getLongOrNull(stmt, "createTime"),
                            FoodRows.getLong(stmt, "isUpload") != 0));
                }
                return list;
            } finally {
                // Closed in finally, so a failing row still releases the statement.
                stmt.close();
            }
        });
    }
}
