/*
 * Sends radar knowledge requests to the server. Each method creates a new RadarKnowledgeRequest
 * and sets exactly one query mode on it. It then starts the request with the BaseViewModel
 * callback registered under the request's apiName. Finally it returns an ApiData pairing that name
 * with the request, so the caller can tell which call a result belongs to.
 */
package com.peltevo.joiisports.viewmodel

import com.peltevo.joiisports.retrofit.api.RadarKnowledgeRequest

class UserRadarKnowledgeViewModel : BaseViewModel() {
    /*
      goto fetch knowledge radar by Condition
      @param condition
     */
    fun GetUserRadarKnowledgeByCondition(condition: Set<Int>): ApiData {
        val request = RadarKnowledgeRequest()
        request.setCondition(condition)
        // Execution starts before the ApiData is built, so the caller always receives a request
        // that has already been started.
        request.execute(callback(request.apiName))
        return ApiData(request.apiName, request)
    }

    /*
      goto fetch knowledge radar by created time and paging
      @param page
     */
    fun GetUserRadarKnowledgeByCreatedTime(page: Int = 1): ApiData {
        val request = RadarKnowledgeRequest()
        request.setCreatedTimePage(page)
        request.execute(callback(request.apiName))
        return ApiData(request.apiName, request)
    }

    /*
      goto fetch knowledge radar by Marked like and paging
      @param page
     */
    fun GetUserRadarKnowledgeByLike(page: Int = 1): ApiData {
        val request = RadarKnowledgeRequest()
        request.setLikePage(page)
        request.execute(callback(request.apiName))
        return ApiData(request.apiName, request)
    }

    /*
    update the knowledge radar by like status
     */
    fun UpdateRadarKnowledgeLikeStatus(
        knowledgeContentId: Long,
        like: Boolean
    ): ApiData {
        val request = RadarKnowledgeRequest()
        request.setLikeStatus(knowledgeContentId, like)
        request.execute(callback(request.apiName))
        return ApiData(request.apiName, request)
    }
}
