/*
 * The one-time product purchases of OneTimeProductDatabase, one row an order (the store page,
 * views.FragmentFactory).
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import purchase.PurchaseOneTimeProduct

@Dao
interface PurchaseDao {
    /** A purchase saved again (once uploaded) replaces the stored row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(purchase: PurchaseOneTimeProduct)

    @Query("SELECT * FROM PurchaseOneTimeProduct ORDER BY purchaseTime ASC")
    fun getAll(): List<PurchaseOneTimeProduct>
}
