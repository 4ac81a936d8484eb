/*
 * Sends radar, advice, PDF and online-doctor requests through RadarReportRequest, and keeps radar
 * UI, radar data and diet JSON in UserPreferences. Each capitalised Get method builds a request,
 * sets its parameters, starts it with the callback for its apiName and returns an ApiData. The
 * lowercase wrappers send the request at once and queue a RetryData in retryList. The recent-score
 * fetch has two throttles: requestTime, stamped when radar UI is saved, and failedRequestTime,
 * stamped when isOverRetryTimes passes the failure limit. clearRequestTime resets both timestamps
 * and the retry counter.
 */
package com.peltevo.joiisports.viewmodel

import android.content.Context
import com.peltevo.joiisports.retrofit.api.RadarReportRequest
import com.peltevo.joiisports.util.UserPreferences

class RadarApiViewModel : BaseViewModel() {
    /**
     * Five minutes in milliseconds (300000) that must pass after requestTime.
     */
    val CHECK_REQUEST_TIME = 5 * 60 * 1000L
    /**
     * One minute in milliseconds (60000) that must pass after failedRequestTime.
     */
    val CHECK_FAILED_REQUEST_TIME = 1 * 60 * 1000L
    val CHECK_FAILED_REQUEST_COUNT = 3
    /**
     * Stamped only by saveUserRadarUI; at 0 the five-minute gate always passes.
     */
    var requestTime = 0L
    var failedRequestTime = 0L;
    /**
     * Counts isOverRetryTimes calls; only clearRequestTime sets it back to 0.
     */
    var retryTimes = 0;

    private fun isValidRequestTime(): Boolean {
        val currentTime = System.currentTimeMillis()
        return currentTime - requestTime > CHECK_REQUEST_TIME
    }

    private fun isOverRequestFailedTime(): Boolean {
        val currentTime = System.currentTimeMillis()
        return currentTime - failedRequestTime > CHECK_FAILED_REQUEST_TIME
    }

    /**
     * Each call counts one failure. With a limit of 3, the fourth call returns true and stamps
     * failedRequestTime, and every later call returns true and stamps it again until
     * clearRequestTime runs.
     */
    fun isOverRetryTimes(): Boolean {
        retryTimes += 1
        val result = retryTimes > CHECK_FAILED_REQUEST_COUNT
        if (result) {
            failedRequestTime = System.currentTimeMillis()
        }
        return result
    }

    fun getRecentRadarScore() {
        isValidRequestTime()
        isOverRequestFailedTime()
        // Example: radar UI saved at time T with no failure stamp. A call at T+200000 ms sends
        // nothing, and a call after T+300000 ms sends the request.
        if (isValidRequestTime() && isOverRequestFailedTime()) {
            // The lambda runs once here to send the request now, and the RetryData keeps it so the
            // same call can be built again.
            val apiFun = { GetRecentRadarScore() }
            retryList.offer(RetryData(apiFun.invoke(), apiFun))
        }
    }

    fun GetRecentRadarScore(): ApiData {
        val request = RadarReportRequest()
        request.setRecentRadarParams()
        request.executeWithCallback(callback(request.apiName))
        return ApiData(request.apiName, request)
    }

    fun GetUserExerciseAdvice(data: ExerciseAdviceData): ApiData {
        val request = RadarReportRequest()
        request.setExerciseAdvice(data)
        request.execute(callback(request.apiName))
        return ApiData(request.apiName, request)
    }

    fun GetUserPersonalHealthAdvice(data: ExerciseAdviceData): ApiData {
        val request = RadarReportRequest()
        request.setPersonalHealthAdvice(data)
        request.execute(callback(request.apiName))
        return ApiData(request.apiName, request)
    }

    fun GetHealthPDFReport(): ApiData {
        val request = RadarReportRequest()
        request.setHealthPdfParams()
        request.execute(callback(request.apiName))
        return ApiData(request.apiName, request)
    }

    fun getHealthPDFReport() {
        val apiFun = { GetHealthPDFReport() }
        retryList.offer(RetryData(apiFun.invoke(), apiFun))
    }

    fun GetBodyGoPDFReport(userId: Long, ticket: String): ApiData {
        val request = RadarReportRequest()
        request.setPdfParams(userId, ticket)
        request.execute(callback(request.apiName))
        return ApiData(request.apiName, request)
    }

    fun getBodyGoPDFReport(userId: Long, ticket: String) {
        val apiFun = { GetBodyGoPDFReport(userId, ticket) }
        retryList.offer(RetryData(apiFun.invoke(), apiFun))
    }

    fun GetOnlineDoctorSuggestion(): ApiData {
        val request = RadarReportRequest()
        request.setOnlineDoctorParams()
        request.execute(callback(request.apiName))
        return ApiData(request.apiName, request)
    }

    fun getOnlineDoctorSuggestion() {
        val apiFun = { GetOnlineDoctorSuggestion() }
        retryList.offer(RetryData(apiFun.invoke(), apiFun))
    }

    fun getUserRadarUI(context: Context): String {
        return UserPreferences.getInstance(context).getRadarUi()
    }

    fun getUserRadarData(context: Context): String {
        return UserPreferences.getInstance(context).getRadarData()
    }

    fun saveUserRadarUI(context: Context, json: String) {
        // Saving the radar UI counts as a fresh fetch, so the five-minute gate for
        // getRecentRadarScore restarts.
        requestTime = System.currentTimeMillis()
        UserPreferences.getInstance(context).saveRadarUi(json)
    }

    fun saveUserRadarData(context: Context, json: String) {
        UserPreferences.getInstance(context).saveRadarData(json)
    }

    fun saveUserDietData(context: Context, json: String) {
        UserPreferences.getInstance(context).saveDietData(json)
    }

    fun getUserDietData(context: Context): String {
        return UserPreferences.getInstance(context).getDietData()
    }

    fun clearRequestTime() {
        retryTimes = 0
        requestTime = 0L
        failedRequestTime = 0L;
    }

    /**
     * Also resets the throttles, so the next getRecentRadarScore is not held back by old
     * timestamps.
     */
    fun clearUserRadarHealthData(context: Context) {
        clearRequestTime()
        UserPreferences.getInstance(context).clearRadarData()
        UserPreferences.getInstance(context).clearRadarAdvice()
        UserPreferences.getInstance(context).clearDietData()
    }
}
