/*
 * Room-form implementation of SubscriptionDao over the PurchaseSubscription table of
 * SubscriptionDatabase_Impl.
 */
package dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import subscriptionentity.PurchaseSubscription;

/**
 * Writes use a prepared insert adapter inside a transaction; getAll reads every row without one.
 * Each call opens its own connection.
 */
public final class SubscriptionDaoImpl implements SubscriptionDao {
    private final RoomDatabase database;
    private final EntityInsertAdapter<PurchaseSubscription> insertAdapter;

    public SubscriptionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<PurchaseSubscription>() {
            @Override
            protected void bind(SQLiteStatement statement, PurchaseSubscription entity) {
                // The text columns are bound directly with no null handling.
                statement.bindText(1, entity.getOrderId());
                statement.bindText(2, entity.getPackageName());
                statement.bindText(3, entity.getProductId());
                statement.bindText(4, entity.getPurchaseToken());
                statement.bindText(5, entity.getOriginalJson());
                // autoRenewing and acknowledged are stored as 1 or 0 and read back with "!= 0".
                statement.bindLong(6, entity.getAutoRenewing() ? 1 : 0);
                statement.bindLong(7, entity.isAcknowledged() ? 1 : 0);
                FoodRows.bindLong(statement, 8, entity.getPurchaseTime());
                // The Integer state is widened to long, and a null is kept as null.
                FoodRows.bindLong(statement, 9, entity.getPurchaseState() == null ? null : entity.getPurchaseState().longValue());
                FoodRows.bindLong(statement, 10, entity.getCreateTime());
                statement.bindLong(11, entity.isUpload() ? 1 : 0);
            }

            @Override
            protected String createQuery() {
                // OR REPLACE lets a purchase saved again, after acknowledgement or upload,
                // overwrite its stored row where a key clashes.
                return "INSERT OR REPLACE INTO `PurchaseSubscription` (`orderId`,`packageName`,`productId`,`purchaseToken`,`originalJson`,`autoRenewing`,`acknowledged`,`purchaseTime`,`purchaseState`,`createTime`,`isUpload`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    /** The type converters the table needs: none. */
    public static List<Class<?>> getConverters() {
        // Empty, because each column holds a plain number or text.
        return Collections.emptyList();
    }

    @Override
    public void insert(PurchaseSubscription purchaseSubscription) {
        // One purchase, written in its own transaction.
        DBUtil.performBlocking(database, false, true, connection -> {
            insertAdapter.insert(connection, purchaseSubscription);
            return null;
        });
    }

    @Override
    public List<PurchaseSubscription> getAll() {
        // Oldest purchase first; SQLite places rows with NULL purchaseTime before all others.
        return DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement stmt = connection.prepare("SELECT * FROM PurchaseSubscription ORDER BY purchaseTime ASC");
            try {
                List<PurchaseSubscription> list = new ArrayList<>();
                while (stmt.step()) {
                    // The nullable state is read ahead so it can be narrowed to Integer without
                    // losing a NULL.
                    Long state = FoodRows.getLongOrNull(stmt, "purchaseState");
                    // The argument order must match the PurchaseSubscription constructor, which
                    // follows the bind order.
                    list.add(new PurchaseSubscription(FoodRows.getText(stmt, "orderId"), FoodRows.getText(stmt, "packageName"),
                            FoodRows.getText(stmt, "productId"), FoodRows.getText(stmt, "purchaseToken"),
                            FoodRows.getText(stmt, "originalJson"), FoodRows.getLong(stmt, "autoRenewing") != 0,
                            FoodRows.getLong(stmt, "acknowledged") != 0, FoodRows.getLongOrNull(stmt, "purchaseTime"),
                            state == null ? null : state.intValue(), FoodRows.getLongOrNull(stmt, "createTime"),
                            FoodRows.getLong(stmt, "isUpload") != 0));
                }
                return list;
            } finally {
                // Always released, even when building a row throws.
                stmt.close();
            }
        });
    }
}
