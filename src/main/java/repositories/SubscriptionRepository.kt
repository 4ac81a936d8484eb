/*
 * The subscription purchases behind SubscriptionViewModel: they are kept in SubscriptionDatabase
 * and read back from it, and the store connection is BillingManager's (its client started by the
 * page that asks).
 */
package repositories

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports5.inappbilling.manager.BillingManager
import com.peltevo.joiisports5.subscriptions.room.SubscriptionDatabase
import subscriptionentity.PurchaseSubscription

class SubscriptionRepository(context: Context, private val billingManager: BillingManager) {
    private val subscriptionDao = SubscriptionDatabase.getDatabase(context).subscriptionDao

    fun insertSubscription(purchaseSubscription: PurchaseSubscription) {
        subscriptionDao.insert(purchaseSubscription)
    }

    /** Puts the stored purchases, oldest first, in purchases. */
    fun loadPurchases(purchases: MutableLiveData<List<PurchaseSubscription>>) {
        purchases.value = subscriptionDao.getAll()
    }

    fun startConnection() {
        billingManager.startConnection()
    }
}
