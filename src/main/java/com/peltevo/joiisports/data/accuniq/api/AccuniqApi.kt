/*
 * Sends Accuniq measurement requests to the server. Each suspend method sets an API name, puts its
 * parameters into the map from getNewParamMap and logs them. It then calls the single request
 * method of the Retrofit service inside safeRequest and wraps the response in an ApiResult tagged
 * with that name. The name has to be set first, because apiName is both the first argument of the
 * service call and the tag on the result.
 */
package com.peltevo.joiisports.data.accuniq.api

import android.util.Log
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.data.accuniq.service.AccuniqService
import com.peltevo.joiisports.retrofit.api.ApiResult
import com.peltevo.joiisports.retrofit.api.BaseApi
import com.peltevo.joiisports.retrofit.api.safeRequest
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter
import com.peltevo.joiisports.util.CrashApplication
import java.util.Date
import okhttp3.ResponseBody
import retrofit2.Callback

class AccuniqApi : BaseApi() {
    /**
     * One service proxy is built from BaseApi's Retrofit instance, and all three calls share it.
     */
    val accuniqService = getRetrofit().create(AccuniqService::class.java)

    override fun cancel() {}

    fun execute(callback: Callback<ResponseBody>) {}

    /**
     * 解析并保存accuniq數據
     * @param qrCodeData QRCode掃描結果
     */
    suspend fun parseAndSave(qrCodeData: String): ApiResult {
        setApiName("parseAndSave")

        // The scanned QR text is sent as it is, under the key accuniqData, with no local parsing.
        getNewParamMap()["accuniqData"] = qrCodeData

        Log.d("AccuniqApi", "parseAndSave: ${getNewParamMap()}")

        // Headers are built again on every call from CrashApplication.instance, so they
        // follow the current activity count.
        return safeRequest {
            ApiResult(
                apiName,
                accuniqService.request(
                    apiName,
                    HeaderUtil.getPostHeaders(CrashApplication.instance),
                    getNewParamMap()
                )
            )
        }
    }

    /**
     * 下載指定日期數據
     * @param measureDate Accuniq量測時間
     */
    suspend fun getRawdata(measureDate: Date): ApiResult {
        setApiName("getRawdata")

        // The date is sent as text from PhysiologicalDateFormatter, so the server sees whatever
        // format that formatter produces.
        getNewParamMap()["measureTime"] = PhysiologicalDateFormatter.formatDate(measureDate)

        Log.d("AccuniqApi", "getRawdata: ${getNewParamMap()}")

        return safeRequest {
            ApiResult(
                apiName,
                accuniqService.request(
                    apiName,
                    HeaderUtil.getPostHeaders(CrashApplication.instance),
                    getNewParamMap()
                )
            )
        }
    }

    /**
     * 下載日期範圍數據
     * @param startDate 起始日期
     * @param endDate 結束日期
     */
    suspend fun getRawdataList(startDate: Date, endDate: Date): ApiResult {
        setApiName("getRawdataList")

        // Both ends of the range go through the same formatter, under the keys startTime and
        // endTime.
        getNewParamMap()["startTime"] = PhysiologicalDateFormatter.formatDate(startDate)
        getNewParamMap()["endTime"] = PhysiologicalDateFormatter.formatDate(endDate)

        Log.d("AccuniqApi", "getRawdataList: ${getNewParamMap()}")

        return safeRequest {
            ApiResult(
                apiName,
                accuniqService.request(
                    apiName,
                    HeaderUtil.getPostHeaders(CrashApplication.instance),
                    getNewParamMap()
                )
            )
        }
    }
}
