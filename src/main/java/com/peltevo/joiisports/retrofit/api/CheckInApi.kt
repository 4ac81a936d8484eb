/*
 * Builds and sends three kinds of JSON POST requests through CheckInService: a check-in with
 * optional coordinates, a task query for a game, and a game info query. Each builder method
 * records an API name and a request body on the BaseApi state, and execute later reads both to
 * choose the service method and enqueue the call. So one builder must run before execute, and
 * execute before cancel; a second builder call replaces the stored name and body.
 */
package com.peltevo.joiisports.retrofit.api

import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import service.CheckInService

class CheckInApi : BaseApi() {

    /**
     * Created once per instance from the Retrofit object that BaseApi supplies.
     */
    private val service: CheckInService = retrofit.create(CheckInService::class.java)
    /**
     * Assigned only in execute; reading this lateinit field earlier, as cancel does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var call: Call<ResponseBody>

    fun checkIn(tokenUuid: String, longitude: Double?, latitude: Double?) {
        setApiName("checkin")
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create()
        // Gson leaves out null fields by default, so checkIn("abc", null, null) sends only
        // {"tokenUuid":"abc"}.
        val checkInData =
            gson.toJson(CheckInData(tokenUuid = tokenUuid, longitude = longitude, latitude = latitude))
        setRequestBody(
            RequestBody.create(
                "application/json".toMediaType(),
                checkInData.toString()
            )
        )
    }

    fun queryTask(gameId: Long) {
        setApiName("task")
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create()
        // The id is sent as a JSON string, so queryTask(42) sends {"gameId":"42"} rather than a
        // number.
        val taskInfoData =
            gson.toJson(TaskInfoData(gameId = gameId.toString()))
        setRequestBody(
            RequestBody.create(
                "application/json".toMediaType(),
                taskInfoData.toString()
            )
        )
    }

    fun queryGameInfo(tokenUuid: String) {
        setApiName("gameInfo")
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create()
        val checkInData =
            gson.toJson(GameInfoData(tokenUuid = tokenUuid))
        setRequestBody(
            RequestBody.create(
                "application/json".toMediaType(),
                checkInData.toString()
            )
        )
    }


    /**
     * The !! throws NullPointerException if no builder method has stored a body first.
     */
    fun execute(callback: Callback<ResponseBody>) {
        // Only the "checkin" name goes to checkInCall; "task" and "gameInfo" share apiCall, which
        // takes the name as its first argument.
        call = if (getApiName() == "checkin") {
            service.checkInCall(
                getApiName(), CrashApplication.currentUserId, HeaderUtil.getPostBodyHeaders(
                    CrashApplication.instance
                ), getRequestBody()!!
            )
        } else {
            service.apiCall(
                getApiName(), CrashApplication.currentUserId, HeaderUtil.getPostBodyHeaders(
                    CrashApplication.instance
                ), getRequestBody()!!
            )
        }
        // Asynchronous: returns at once, and the callback receives the response or failure later.
        call.enqueue(callback)
    }

    override fun cancel() {
        call.cancel()
    }

    /**
     * Keeps the class and its field names through code shrinking, since Gson uses those names as
     * the JSON keys.
     */
    @Keep
    data class CheckInData(
        val tokenUuid: String,
        val longitude: Double? = null,
        val latitude: Double? = null
    )

    @Keep
    data class GameInfoData(
        val tokenUuid: String
    )

    @Keep
    data class TaskInfoData(
        val gameId: String
    )

}
