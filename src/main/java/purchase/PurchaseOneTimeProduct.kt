/*
 * One purchase of a one-time store product as OneTimeProductDatabase keeps it (the
 * PurchaseOneTimeProduct table of OneTimeProductDatabase_Impl): the store's order, product and
 * token, the purchase's JSON, the price paid, the friend it was given to, and whether the app
 * server has it (isUpload).
 */
package purchase

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "PurchaseOneTimeProduct")
data class PurchaseOneTimeProduct(
    @PrimaryKey var orderId: String,
    var packageName: String,
    var productId: String,
    var purchaseToken: String,
    var originalJson: String,
    var purchaseTime: Long? = null,
    var purchaseState: Int? = null,
    var storePrice: Double? = null,
    var giveTo: String? = null,
    var createTime: Long? = null,
    var isUpload: Boolean = false
)
