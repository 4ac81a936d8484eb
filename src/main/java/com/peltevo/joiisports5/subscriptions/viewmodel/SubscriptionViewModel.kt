/*
 * Saves subscription purchases through SubscriptionRepository, uploads those not yet acknowledged,
 * and publishes each upload's server reply paired with its purchase on purchaseResult. Stored
 * purchases enter through observePurchases, which reuploads every unacknowledged entry whenever
 * the repository emits a list. New purchases enter through handlePurchase from the billing side.
 * Each upload gets its own PurchaseProductViewModel, whose result is observed with the caller's
 * LifecycleOwner and is queued on BaseViewModel.retryList with a closure that can rebuild the
 * request.
 */
package com.peltevo.joiisports5.subscriptions.viewmodel

import subscriptionentity.PurchaseSubscription
import repositories.SubscriptionRepository
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports.viewmodel.ApiData
import com.peltevo.joiisports.viewmodel.BaseViewModel
import com.peltevo.joiisports.viewmodel.PurchaseProductViewModel
import com.peltevo.joiisports.viewmodel.RetryData

class SubscriptionViewModel: ViewModel() {
    private val TAG = SubscriptionViewModel::class.java.simpleName

    private fun postValidResult(model: SubscriptionViewModel,
                                subscription: PurchaseSubscription,
                                result: Resource<APIResponseWithData?>) {

        model.purchaseResult.value = ValidPurchaseResult(result, subscription)
    }

    /**
     * Runs on every list the repository emits, so a purchase that is still unacknowledged on a
     * later emission is uploaded again.
     */
    private fun processPurchases(model: SubscriptionViewModel, owner: LifecycleOwner, purchases: List<PurchaseSubscription>) {
        purchases
                .filterNot { it.isAcknowledged }
                .forEach {
                    model.uploadPurchase(owner, it)
                }
    }

    private fun uploadPurchase(owner: LifecycleOwner, subscription: PurchaseSubscription) {
        // A fresh PurchaseProductViewModel per upload means its result can only belong to this
        // subscription, which is what postValidResult pairs it with.
        val model = PurchaseProductViewModel()

        model.result.observe(owner, Observer {
            postValidResult(this, subscription, it)
        })

        val uploadTask: (() -> ApiData) = {uploadSubscription(model, subscription)}
        // uploadTask() is called here, so uploadPurchaseSubscription runs once now and its ApiData
        // is queued alongside the closure, which can produce a new request later.
        BaseViewModel.retryList.offer(RetryData(uploadTask(), uploadTask))
    }

    private fun uploadSubscription(model: PurchaseProductViewModel, subscription: PurchaseSubscription): ApiData {
        return model.uploadPurchaseSubscription(subscription)
    }

    fun saveSubscription(purchaseSubscription: PurchaseSubscription, repository: SubscriptionRepository) {
        repository.insertSubscription(purchaseSubscription)
    }

    /**
     * The repository fills this LiveData; observing it with owner reruns processPurchases for each
     * new list while owner is active.
     */
    fun observePurchases(owner: LifecycleOwner, repository: SubscriptionRepository) {
        val subscriptions = MutableLiveData<List<PurchaseSubscription>>()
        repository.loadPurchases(subscriptions)

        subscriptions?.observe(owner, androidx.lifecycle.Observer { purchases ->
            processPurchases(this, owner, purchases)
        })
    }

    @Keep
    data class ValidPurchaseResult(var response: Resource<APIResponseWithData?>, var purchaseSubscription: PurchaseSubscription)

    /**
     * Receives every upload reply, success or failure, together with the PurchaseSubscription it
     * was sent for.
     */
    val purchaseResult = MutableLiveData<ValidPurchaseResult>()

    fun startBillingConnection(repository: SubscriptionRepository) {
        repository.startConnection()
    }

    fun handlePurchase(owner: LifecycleOwner, purchases: Purchase?, purchaseSubscription: PurchaseSubscription) {

        // With no billing Purchase object the record is uploaded directly; otherwise only the
        // PURCHASED state uploads, and any other state such as pending does nothing.
        if (purchases == null) {
            uploadPurchase(owner, purchaseSubscription)
            return
        }

        when(purchases.purchaseState) {
            PurchaseState.PURCHASED -> {
                uploadPurchase(owner, purchaseSubscription)
            }
        }
    }
}
