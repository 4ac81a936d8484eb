/*
 * Reports completed purchases to the server. Each method builds a fresh api object for either
 * one-time products or subscriptions and hands it the purchase record through upload. It then
 * dispatches the request with execute and a callback keyed by the api's name, and returns the api
 * paired with that name.
 */
package com.peltevo.joiisports.viewmodel

import purchase.PurchaseOneTimeProduct
import subscriptionentity.PurchaseSubscription
import com.peltevo.joiisports.retrofit.api.PurchaseOneTimeProductApi
import com.peltevo.joiisports.retrofit.api.PurchaseSubscriptionApi

class PurchaseProductViewModel : BaseViewModel()
{
    fun uploadPurchaseOneTimeProduct(purchaseOneTimeProduct: PurchaseOneTimeProduct):ApiData
    {
        val purchaseOneTimeProductApi = PurchaseOneTimeProductApi()

        purchaseOneTimeProductApi.upload(purchaseOneTimeProduct)
        purchaseOneTimeProductApi.execute(callback(purchaseOneTimeProductApi.apiName))

        return ApiData(purchaseOneTimeProductApi.apiName, purchaseOneTimeProductApi)
    }

    /**
     * Follows the same upload-then-execute sequence as the one-time product method, using
     * PurchaseSubscriptionApi.
     */
    fun uploadPurchaseSubscription(purchaseSubscription: PurchaseSubscription):ApiData
    {
        val purchaseOneTimeProductApi = PurchaseSubscriptionApi()

        purchaseOneTimeProductApi.upload(purchaseSubscription)
        purchaseOneTimeProductApi.execute(callback(purchaseOneTimeProductApi.apiName))

        return ApiData(purchaseOneTimeProductApi.apiName, purchaseOneTimeProductApi)
    }

}
