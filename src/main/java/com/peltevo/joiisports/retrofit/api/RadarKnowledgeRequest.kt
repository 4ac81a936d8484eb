/*
 * The health article requests of UserRadarKnowledgeViewModel: each set method names the call and
 * its parameters (a page of PAGE_SIZE articles, the radar conditions, or a like), execute posts it
 * with the current session.
 */
package com.peltevo.joiisports.retrofit.api

import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import mc.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import service.RadarKnowledgeService

class RadarKnowledgeRequest : BaseApi() {
    companion object {
        const val PAGE_SIZE = 20
    }

    private val service = retrofit.create(RadarKnowledgeService::class.java)
    private var call: Call<ApiResponse>? = null

    /** The articles for the given radar conditions. */
    fun setCondition(condition: Set<Int>) {
        apiName = "GetUserRadarKnowledgeByCondition"
        paramMap["condition"] = condition
    }

    /** A page of the articles, newest first. */
    fun setCreatedTimePage(page: Int) {
        apiName = "GetUserRadarKnowledgeByCreatedTime"
        setPage(page)
    }

    /** A page of the articles the user liked. */
    fun setLikePage(page: Int) {
        apiName = "GetUserRadarKnowledgeByLike"
        setPage(page)
    }

    fun setLikeStatus(knowledgeContentId: Long, like: Boolean) {
        apiName = "UpdateRadarKnowledgeLikeStatus"
        paramMap["knowledgeContentId"] = knowledgeContentId
        paramMap["like"] = like
    }

    private fun setPage(page: Int) {
        paramMap["pageIdx"] = page
        paramMap["pageSize"] = PAGE_SIZE
    }

    fun execute(callback: Callback<ApiResponse>) {
        call = service.request(apiName, HeaderUtil.getPostHeaders(CrashApplication.instance), paramMapStr,
            CrashApplication.currentUserId).also { it.enqueue(callback) }
    }

    override fun cancel() {
        call?.cancel()
    }
}
