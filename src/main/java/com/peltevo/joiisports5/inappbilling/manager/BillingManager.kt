/*
 * Wraps a Play Billing client and turns each asynchronous callback into a value on one of four
 * LiveData fields, so callers observe results instead of receiving return values. startClient must
 * run first, because it builds the client that every other method uses; startConnection comes
 * next, and initResult reports when setup finishes or the service drops. The query, launch,
 * consume and acknowledge methods each hand their callback arguments to a private companion
 * helper. That helper wraps them in a data class and passes it to the matching field. Two fields
 * are shared by two queries each, so an observer sees only the latest result and cannot tell from
 * the field which query produced it.
 */
package com.peltevo.joiisports5.inappbilling.manager

import android.app.Activity
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

class BillingManager {
    private val tag = BillingManager::class.java.simpleName
    /**
     * Assigned only in startClient. Calling any other method before it throws
     * UninitializedPropertyAccessException, and calling startClient again replaces the client
     * without ending the old one.
     */
    private lateinit var billingClient: BillingClient
    /**
     * startConnection fills this in only two ways: a non-null billingResult with isDisconnected
     * false, or a null billingResult with isDisconnected true.
     */
    @Keep
    data class InitResultData(var billingResult: BillingResult? = null,
                              var isDisconnected: Boolean = false)

    /**
     * purchaseList is nullable because the purchases listener passes its list through unchanged.
     */
    @Keep
    data class PurchaseUpdateResultData(val billingResult: BillingResult,
                                        val purchaseList: List<Purchase>?
    )

    @Keep
    data class QueryProductResultData(val billingResult: BillingResult,
                                      val productDetails: MutableList<ProductDetails>
    )

    /**
     * Despite its name, productDetails holds Purchase objects, from either the subscription query
     * or the in-app query.
     */
    @Keep
    data class  PurchasedResultDataV2
    (val billingResult: BillingResult,
     val productDetails: List<Purchase>?
    )



    /**
     * These fields are the only outputs of the manager. Observers should be attached before the
     * matching method is called, or they rely on the value the field holds when they subscribe.
     */
    val purchaseUpdateResult = MutableLiveData<PurchaseUpdateResultData>()
    val queryProductResult = MutableLiveData<QueryProductResultData>()
    val initResult = MutableLiveData<InitResultData>()
    val purchasedResultV2 = MutableLiveData<PurchasedResultDataV2>()


    fun startClient(activity: Activity) {
        // Purchase updates for this client arrive here, including those from flows started by
        // launchBillingFlow2. They are forwarded to purchaseUpdateResult, and launchBillingFlow2
        // itself emits nothing.
        val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
            postPurchaseUpdateResult(
                this,
                billingResult,
                purchases
            )
        }

        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build()
    }
    fun startConnection() {
        // Both callbacks write to initResult. Nothing here reconnects after a disconnect, so a
        // caller that sees isDisconnected must call startConnection again.
        val billingClientStateListener = object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                initResult.setValue(
                    InitResultData(
                        billingResult = billingResult,
                        isDisconnected = false
                    )
                )

            }

            override fun onBillingServiceDisconnected() {
                initResult.setValue(
                    InitResultData(
                        billingResult = null,
                        isDisconnected = true
                    )
                )
            }
        }
        billingClient.startConnection(billingClientStateListener)
    }


    /**
     * The BillingResult returned by launchBillingFlow is not kept. The outcome of the purchase is
     * known only through purchaseUpdateResult.
     */
    fun launchBillingFlow2(
        activity: Activity,
        productDetails: ProductDetails,
        withOutPlane: Boolean = false
    ) {
        // withOutPlane launches the flow without an offer token
        if (withOutPlane) {
            billingClient.launchBillingFlow(
                activity,
                BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(
                        listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())
                    )
                    .build()
            ).responseCode
        } else {
            // The offer token is read from the first element of the list returned by
            // productDetails.e(). If that list or its first element's a() yields null, the literal
            // fallback is passed instead.
            billingClient.launchBillingFlow(
                activity,
                BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(
                        listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
                            .setOfferToken(
                                productDetails.subscriptionOfferDetails?.get(0)?.offerToken ?: ""
                            )
                            .build())
                    )
                    .build()
            ).responseCode
        }
    }

    /**
     * Behaves the same as queryProductDetailsAsync: both publish to queryProductResult, so a later
     * call from either overwrites the earlier result.
     */
    fun queryProductDetails(productList: ArrayList<QueryProductDetailsParams.Product>) {
        val params = QueryProductDetailsParams.newBuilder()
        params.setProductList(productList)
        billingClient.queryProductDetailsAsync(params.build()) { billingResult, productList ->
            postProductDetailsResult(
                this,
                billingResult,
                productList
            )
        }
    }

    fun querySubscriptions(){
        // Lists owned purchases of product type "subs". The result goes to purchasedResultV2, the
        // same field queryInAppPurchases uses.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build()) { billingResult, productList ->
            postSubscriptionsResult(
                this,
                billingResult,
                productList
            )
        }
    }

    fun queryInAppPurchases(){
        // Lists owned purchases of product type "inapp" and shares purchasedResultV2 with
        // querySubscriptions.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build()) { billingResult, productList ->
            postPurchasedResult(
                this,
                billingResult,
                productList
            )
        }
    }
    fun consumePurchase(purchaseToken: String) {
        billingClient.consumeAsync(ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()) { billingResult, purchaseToken ->
            onConsumeResult(billingResult, purchaseToken)
        }
    }

    /**
     * Sends an acknowledgement only when e() equals PurchaseState.PURCHASED and j() is false.
     * Otherwise it returns without any request and without emitting a value.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams.build(),
                ) { billingResult -> handleAcknowledgeResult(billingResult) }
            }
        }
    }

    fun endConnection() {
        billingClient.endConnection()
    }
    fun queryProductDetailsAsync(productList: ArrayList<QueryProductDetailsParams.Product>) {
        val params = QueryProductDetailsParams.newBuilder()
        params.setProductList(productList)
        billingClient.queryProductDetailsAsync(params.build()) { billingResult, productList ->
            postProductDetailsQueryResult(
                this,
                billingResult,
                productList
            )
        }
    }



    /**
     * The helpers take the manager as a parameter because they live in the companion, which has no
     * instance. Each callback lambda passes this, which is the enclosing BillingManager.
     */
    companion object{
        private fun postSubscriptionsResult(
            manager: BillingManager, result: BillingResult, purchases: MutableList<Purchase>
        ) {
            manager.purchasedResultV2.setValue(
                PurchasedResultDataV2(result, purchases)
            )

        }
        private fun postPurchasedResult(
            manager: BillingManager, result: BillingResult, purchases: MutableList<Purchase>
        ) {
            manager.purchasedResultV2.setValue(
                PurchasedResultDataV2(result, purchases)
            )
        }
        private fun postProductDetailsQueryResult(
            manager: BillingManager,
            billingResult: BillingResult,
            productDetails: MutableList<ProductDetails>
        ) {

            manager.queryProductResult.setValue(
                QueryProductResultData(billingResult, productDetails)
            )
        }
        /**
         * A null purchase list from the listener is passed on as null rather than replaced with an
         * empty list, so observers must handle both.
         */
        private fun postPurchaseUpdateResult(
            manager: BillingManager,
            billingResult: BillingResult,
            purchases: MutableList<Purchase>?
        ) {
            manager.purchaseUpdateResult.setValue(
                PurchaseUpdateResultData(billingResult, purchases)
            )
        }
        private fun onConsumeResult(billingResult: BillingResult, purchaseToken: String) {
        }
        private fun postProductDetailsResult(
            manager: BillingManager,
            billingResult: BillingResult,
            productDetails: MutableList<ProductDetails>
        ) {
            manager.queryProductResult.setValue(
                QueryProductResultData(billingResult, productDetails)
            )
        }
        private fun handleAcknowledgeResult(billingResult: BillingResult) {
            billingResult.responseCode

        }
    }
}
