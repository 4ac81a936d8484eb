/*
 * Sends radar product requests using the same pattern as the knowledge radar. Every method builds
 * a new RadarProductRequest, sets one query mode, executes it with the callback keyed by its
 * apiName, and returns an ApiData with that name and request. The paging methods default to page
 * 1.
 */
package com.peltevo.joiisports.viewmodel

import com.peltevo.joiisports.retrofit.api.RadarProductRequest

class UserRadarProductViewModel : BaseViewModel() {
    /*
      goto fetch product Category radar by paging
      @param page
     */
    fun GetUserRadarProductByCategory(page: Int = 1): ApiData {
        val request = RadarProductRequest()
        request.setCategoryPage(page)
        request.execute(callback(request.apiName))
        return ApiData(request.apiName, request)
    }

    /*
      goto fetch product radar by Condition
      @param condition
     */
    fun GetUserRadarProductByCondition(condition: Set<Int>): ApiData {
        // The condition set is handed over as it is; an empty set is not rejected here.
        val request = RadarProductRequest()
        request.setCondition(condition)
        request.execute(callback(request.apiName))
        return ApiData(request.apiName, request)
    }

    /*
      goto fetch product radar by Marked like and paging
      @param page
     */
    fun GetUserRadarProductByLike(page: Int = 1): ApiData {
        val request = RadarProductRequest()
        request.setLikePage(page)
        request.execute(callback(request.apiName))
        return ApiData(request.apiName, request)
    }

    /*
    update the product radar by like status
     */
    fun UpdateRadarProductLikeStatus(
        productId: Long,
        like: Boolean
    ): ApiData {
        val request = RadarProductRequest()
        // like gives the new status for productId; no local state changes, so the outcome arrives
        // only through the callback.
        request.setLikeStatus(productId, like)
        request.execute(callback(request.apiName))
        return ApiData(request.apiName, request)
    }
}
