/*
 * The user record requests of UserRecordViewModel: each set method names the
 * call, execute posts it with the current session.
 */
package com.peltevo.joiisports.retrofit.api

import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import mc.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import service.UserRecordService

class UserRecordRequest : BaseApi() {
    private val service = retrofit.create(UserRecordService::class.java)
    private var call: Call<ApiResponse>? = null

    /** The user's heart life index by day ("rhr_map"). */
    fun setHeartLife() {
        apiName = "GetHeartLife"
    }

    /** The analysis of the user's recent weeks of exercise and resting heart rate. */
    fun setExerciseResultAnal() {
        apiName = "GetUserExerciseResultAnal"
    }

    fun execute(callback: Callback<ApiResponse>) {
        call = service.request(apiName, HeaderUtil.getPostHeaders(CrashApplication.instance), paramMapStr,
            CrashApplication.currentUserId).also { it.enqueue(callback) }
    }

    override fun cancel() {
        call?.cancel()
    }
}
