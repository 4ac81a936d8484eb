/*
 * The subscription purchases of SubscriptionDatabase, one row an order (SubscriptionRepository).
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import subscriptionentity.PurchaseSubscription

@Dao
interface SubscriptionDao {
    /** A purchase saved again (its upload or acknowledgement changed) replaces the stored row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(purchaseSubscription: PurchaseSubscription)

    @Query("SELECT * FROM PurchaseSubscription ORDER BY purchaseTime ASC")
    fun getAll(): List<PurchaseSubscription>
}
