/*
 * Reads the store purchases kept in InAppPurchaseDatabase. MainWithDynamicTabActivity watches the
 * purchases of the subscription products to see whether every one has ended.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.peltevo.joiisports5.inapp_purchase.room.entity.InAppPurchaseHistory;

import java.util.List;

@Dao
public interface InAppPurchaseHistoryDao {
    /**
     * The purchases of the given products. purchaseType is the store's product type those ids
     * share (SubscriptionContent's "subs"); the table keeps no type of its own, so the ids decide.
     */
    @Query("SELECT * FROM InAppPurchaseHistory WHERE productId IN (:productIds)")
    LiveData<List<InAppPurchaseHistory>> getInAppPurchases(List<String> productIds, String purchaseType);
}
