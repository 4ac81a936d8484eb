/*
 * The store page StoreProductActivity hosts: it lists the one-time product purchases kept in
 * OneTimeProductDatabase and gets each to the app server through PurchaseProductViewModel. A
 * purchase the store reports through BillingManager is kept first; one the server took is marked
 * uploaded and consumed at the store, and one it did not take is sent again on the next opening.
 */
package com.peltevo.joiihealth.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.peltevo.joiisports.R
import com.peltevo.joiisports.viewmodel.PurchaseProductViewModel
import com.peltevo.joiisports5.inappbilling.manager.BillingManager
import com.peltevo.joiisports5.ontimeproducts.room.OneTimeProductDatabase
import purchase.PurchaseOneTimeProduct
import status.ResourceStatus

class FragmentFactory : Fragment() {
    /**
     * One billing client per fragment. Its connection is ended in onDestroy.
     */
    private val billingManager = BillingManager()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_store_product, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        billingManager.purchaseUpdateResult.observe(viewLifecycleOwner) { update ->
            if (update.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // A null purchase list counts as empty.
                update.purchaseList.orEmpty()
                    .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    .forEach { purchaseDao().insert(toProduct(it)) }
                // Uploading after the inserts means the new purchases are sent straight away.
                uploadPending()
            }
        }
        // The client is set up before the connection is started.
        billingManager.startClient(requireActivity())
        billingManager.startConnection()
        // Runs on every view creation, which is how purchases not yet uploaded are sent again.
        uploadPending()
    }

    private fun purchaseDao() = OneTimeProductDatabase.getDatabase(requireContext()).purchaseDao

    private fun uploadPending() {
        // Each product not yet uploaded gets its own view model and observer. A second call before
        // an upload succeeds starts another upload of the same product.
        purchaseDao().getAll().filterNot { it.isUpload }.forEach { product ->
            val model = PurchaseProductViewModel()
            model.result.observe(viewLifecycleOwner) { result ->
                if (result.status == ResourceStatus.SUCCESS) {
                    // The copy marked uploaded is inserted, so the next pass skips it. The
                    // purchase is consumed at the store only after the server's success.
                    purchaseDao().insert(product.copy(isUpload = true))
                    billingManager.consumePurchase(product.purchaseToken)
                    showPurchases()
                }
            }
            model.uploadPurchaseOneTimeProduct(product)
        }
        // Lists purchases at once, with pending ones marked, before any upload answers.
        showPurchases()
    }

    private fun showPurchases() {
        // Returns when the view is already gone.
        val items = view?.findViewById<LinearLayout>(R.id.store_product_items) ?: return
        items.removeAllViews()
        val purchases = purchaseDao().getAll()
        if (purchases.isEmpty()) {
            items.addView(TextView(requireContext()).apply { setText(R.string.store_product_empty) })
        }
        purchases.forEach { product ->
            items.addView(TextView(requireContext()).apply {
                // An uploaded purchase shows its product id. A pending one shows the id inside the
                // store_product_pending text.
                text = if (product.isUpload) product.productId else getString(R.string.store_product_pending, product.productId)
            })
        }
    }

    private fun toProduct(purchase: Purchase) = PurchaseOneTimeProduct(
        purchase.orderId ?: purchase.purchaseToken, purchase.packageName, purchase.products.firstOrNull().orEmpty(),
        purchase.purchaseToken, purchase.originalJson, purchase.purchaseTime, purchase.purchaseState,
        createTime = System.currentTimeMillis())

    override fun onDestroy() {
        billingManager.endConnection()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance() = FragmentFactory()
    }
}
