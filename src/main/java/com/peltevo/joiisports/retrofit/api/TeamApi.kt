/*
 * Builds and sends team-related HTTP requests through a Retrofit TeamService and keeps the latest
 * request in the shared call field. The selector methods only set apiName. execute or
 * executeWithoutParams then build a call from apiName, the current user id and POST headers, and
 * enqueue it at once. setTeamNotification and pinTeam instead build a JSON-body call and only
 * store it, so enqueueCall or resendCall must follow. cancel, enqueueCall and resendCall all
 * require call to have been assigned first.
 */
package com.peltevo.joiisports.retrofit.api

import android.util.Log
import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import service.TeamService
import retrofit2.Call
import retrofit2.Callback

class TeamApi : BaseApi() {
    private val teamService: TeamService = getRetrofit().create(TeamService::class.java)
    /**
     * Reading this before any builder method assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var call: Call<Any>

    override fun cancel() {
        call.cancel()
    }

    fun selectJoinableTeamList() {
        apiName = "GetAllCanJoinTeamListAndGameTrip"
    }
    fun selectFinishedTeamList(){
        apiName = "GetMyFinishedTeamList"
    }
    fun selectFinishedGameList(){
        apiName = "GetMyFinishedGameList"
    }
    fun selectAttendedTeamList() {
        apiName = "GetAllAttendedTeamListAndGameTrip"
    }
    fun execute(callback: Callback<Any>) {
        // A new call is built on every execute, so it reflects the apiName and the inherited
        // paramMapStr at that moment.
        call = teamService.requestWithParams(apiName, CrashApplication.currentUserId, HeaderUtil.getPostHeaders(CrashApplication.instance),paramMapStr)
        call.enqueue(callback)
    }

    fun enqueueCall(callback: Callback<Any>) {
        call.enqueue(callback)
    }

    fun resendCall(callback: Callback<Any>) {
        call = call.clone()
        call.enqueue(callback)
    }

    fun executeWithoutParams(callback: Callback<Any>) {
        call = teamService.request(apiName, CrashApplication.currentUserId, HeaderUtil.getPostHeaders(CrashApplication.instance))
        call.enqueue(callback)
    }

    @Keep
    data class TeamData(val teamUuid:String)

     fun setTeamNotification(teamUuid: String) {
        apiName = "toggle"
        paramMap["teamUuid"] = teamUuid

        val mediaType = "application/json".toMediaTypeOrNull()
        /**
         * For teamUuid "x", Gson serializes TeamData to {"teamUuid":"x"}.
         */
        val jsonBody = GsonBuilder().create().toJson(TeamData(teamUuid))
        val requestBody = RequestBody.create(mediaType, jsonBody.toString())
        Log.d("TeamApi", "setGroupNotification: $requestBody")
        /**
         * Nothing is sent here; the stored call goes out only when enqueueCall or resendCall runs.
         */
        call = teamService.toggleNotification(requestBody,HeaderUtil.getPostBodyHeaders(CrashApplication.instance),CrashApplication.currentUserId)
    }

     fun pinTeam(teamUuid: String) {
        apiName = "pinned"
        paramMap["teamUuid"] = teamUuid

        val mediaType = "application/json".toMediaTypeOrNull()
        val jsonBody = GsonBuilder().create().toJson(TeamData(teamUuid))
        val requestBody = RequestBody.create(mediaType, jsonBody.toString())
        Log.d("TeamApi", "setPinnedTeamActivity: $requestBody")
        // As with the notification toggle, this only stores the call for a later enqueue.
        call = teamService.togglePinned(requestBody,HeaderUtil.getPostBodyHeaders(CrashApplication.instance),CrashApplication.currentUserId)

    }


}
