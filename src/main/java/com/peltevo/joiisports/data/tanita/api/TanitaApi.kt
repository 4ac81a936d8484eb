/*
 * Suspend wrappers for three Tanita endpoints on TanitaService, each run through BaseApi's
 * safeRequest and returned as an ApiResult. Every request sends CrashApplication.currentUserId
 * plus headers built by HeaderUtil from CrashApplication.instance. Each method first
 * writes the shared apiName field, which then labels the ApiResult it returns.
 */
package com.peltevo.joiisports.data.tanita.api

import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.data.tanita.service.TanitaService
import com.peltevo.joiisports.retrofit.api.ApiResult
import com.peltevo.joiisports.retrofit.api.BaseApi
import com.peltevo.joiisports.retrofit.api.safeRequest
import com.peltevo.joiisports.util.CrashApplication
import network.ApiResponse
import retrofit2.Callback

class TanitaApi : BaseApi() {

    /**
     * Built once per TanitaApi instance from the retrofit object inherited from BaseApi.
     */
    var service: TanitaService = retrofit.create(TanitaService::class.java)

    override fun cancel() {

    }

    suspend fun getRawData(): ApiResult {
        // Set before safeRequest so the ApiResult built inside the block carries this label.
        apiName = "all"
        return safeRequest {
            ApiResult(
                apiName, service.requestDataList(
                    CrashApplication.currentUserId,
                    HeaderUtil.getPostBodyHeaders(CrashApplication.instance)
                )
            )
        }
    }

    suspend fun getQRCodeId(): ApiResult {
        apiName = "data"
        return safeRequest {
            ApiResult(
                apiName,
                service.requestQRCode(
                    CrashApplication.currentUserId,
                    HeaderUtil.getPostBodyHeaders(CrashApplication.instance)
                )
            )
        }
    }

    /**
     * The id passed in is the first argument to service.getReportImage, ahead of the user id and
     * headers.
     */
    suspend fun getReportImage(id: Long): ApiResult {
        apiName = "image.do"
        return safeRequest {
            ApiResult(
                apiName, service.getReportImage(
                    id,
                    CrashApplication.currentUserId,
                    HeaderUtil.getPostBodyHeaders(CrashApplication.instance)
                )
            )
        }
    }
    

    /**
     * The callback-style entry point from BaseApi has an empty body here, so callers use the
     * suspend methods instead.
     */
    fun execute(callback:Callback<ApiResponse>){
    }
}
