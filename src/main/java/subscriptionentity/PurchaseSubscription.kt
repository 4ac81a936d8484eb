/*
 * One subscription purchase as SubscriptionDatabase keeps it (the PurchaseSubscription table of
 * SubscriptionDatabase_Impl): the store's order, product and token, the purchase's JSON, whether
 * the store acknowledged it, and whether the app server has it (isUpload).
 */
package subscriptionentity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "PurchaseSubscription")
data class PurchaseSubscription(
    @PrimaryKey var orderId: String,
    var packageName: String,
    var productId: String,
    var purchaseToken: String,
    var originalJson: String,
    var autoRenewing: Boolean,
    @ColumnInfo(name = "acknowledged") var isAcknowledged: Boolean,
    var purchaseTime: Long? = null,
    var purchaseState: Int? = null,
    var createTime: Long? = null,
    var isUpload: Boolean = false
)
