/*
 * The subscription purchase upload of PurchaseProductViewModel: upload puts the purchase in the
 * request ("UploadPurchaseSubscription"), execute sends it with the current session.
 */
package com.peltevo.joiisports.retrofit.api

import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import retrofit2.Call
import retrofit2.Callback
import service.AppStoreService
import subscriptionentity.PurchaseSubscription

class PurchaseSubscriptionApi : BaseApi() {
    private val service: AppStoreService = retrofit.create(AppStoreService::class.java)
    private var call: Call<Any>? = null

    fun upload(purchaseSubscription: PurchaseSubscription) {
        apiName = "UploadPurchaseSubscription"
        paramMap["purchaseSubscription"] = purchaseSubscription
    }

    fun execute(callback: Callback<Any>) {
        call = service.request(apiName, CrashApplication.currentUserId, HeaderUtil.getPostHeaders(CrashApplication.instance), paramMapStr)
            .also { it.enqueue(callback) }
    }

    override fun cancel() {
        call?.cancel()
    }
}
