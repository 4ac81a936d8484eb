/*
 * Turns the repository's check-in, task-check and game-info calls into view states for the UI.
 * Each method subscribes to the LiveData the repository returns, and on success parses the
 * response's dataString JSON with Gson into CheckInResult or GameInfo before publishing it on the
 * single checkInState stream. Failures are published with the response's error code and message.
 * doTaskCheck only logs its outcome. Because every result shares one LiveData, observers see the
 * latest state, whichever call produced it.
 */
package com.peltevo.joiisports.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.retrofit.util.Resource
import javax.inject.Inject
import repository.CheckInRepository
import status.ResourceStatus

class CheckInViewModel @Inject constructor(private val repository: CheckInRepository) : ViewModel() {
    val TAG = CheckInViewModel::class.java.simpleName

    private val _checkInState = MutableLiveData<CheckInViewState>()
    val checkInState: LiveData<CheckInViewState> = _checkInState

    /**
     * Reports a client-side failure with UNKNOWN_CLIENT_ERR so that the UI handles it the same way
     * as a server error.
     */
    fun checkInError(errorMsg: String) {
        _checkInState.value = CheckInViewState.CheckInError(ErrorCode.UNKNOWN_CLIENT_ERR, errorMsg)
    }

    /**
     * The coordinates default to null so that a check-in can be sent without a location; they are
     * passed to the repository unchanged.
     */
    fun doCheckIn(
        tokenUuid: String,
        longitude: Double? = null,
        latitude: Double? = null
    ) {
        Log.d(TAG, "doCheckIn tokenUuid:$tokenUuid longitude:$longitude latitude:$latitude")
        // Every status other than SUCCESS that the repository emits is published as CheckInError.
        repository.doCheckIn(tokenUuid, longitude, latitude).observeForever { result ->
            when (result.status) {
                ResourceStatus.SUCCESS -> {
                    Log.d(TAG, "doCheckIn success")
                    // The TypeToken captures the target type for Gson's generic fromJson.
                    val type = object : TypeToken<CheckInResult>() {}.type
                    try {
                        val checkInResult = Gson().fromJson<CheckInResult>(result.data?.dataString, type)
                        _checkInState.value = CheckInViewState.CheckInSuccess(checkInResult!!)
                    } catch (error: Exception) {
                        Log.d(TAG, "response:${result.data?.dataString} error:$error")
                        checkInError(error.toString())
                    }
                }
                else -> {
                    // A missing message becomes an empty string because the state requires a
                    // non-null message, and errorCode stays null when the response has no data.
                    _checkInState.value = CheckInViewState.CheckInError(
                        result.data?.errorCode,
                        result.message ?: ""
                    )
                    Log.d(
                        TAG,
                        "result status:${result.status} apiName:${result.apiName} errorCode:${result.data?.errorCode} message:${result.message} dataString:${result.data?.dataString}"
                    )
                }
            }
        }
    }

    fun doTaskCheck(gameId: Long) {
        Log.d(TAG, "doTaskCheck gameId:$gameId")
        // The outcome is only logged here, and checkInState is left unchanged.
        repository.doTaskCheck(gameId).observeForever { result ->
            when (result.status) {
                ResourceStatus.SUCCESS -> {
                    Log.d(TAG, "doTaskCheck success")
                }
                else -> {
                    Log.d(
                        TAG,
                        "result status:${result.status} apiName:${result.apiName} errorCode:${result.data?.errorCode} message:${result.message} dataString:${result.data?.dataString}"
                    )
                }
            }
        }
    }

    fun getGameInfo(tokenUuid: String) {
        Log.d(TAG, "getGameInfo tokenUuid:$tokenUuid")
        repository.getGameInfo(tokenUuid).observeForever { result ->
            when (result.status) {
                ResourceStatus.SUCCESS -> {
                    Log.d(TAG, "getGameInfo success")
                    val type = object : TypeToken<GameInfo>() {}.type
                    val gameInfo: GameInfo?
                    try {
                        // Gson returns null for an empty or null dataString, so that case also
                        // reaches GameInfoSuccess as null.
                        gameInfo = Gson().fromJson<GameInfo>(result.data!!.dataString, type)
                        _checkInState.value = CheckInViewState.GameInfoSuccess(gameInfo)
                    } catch (error: Exception) {
                        // An unparsable response is reported as a success without game info
                        Log.d(TAG, "response:${result.data!!.dataString} error:$error")
                        _checkInState.value = CheckInViewState.GameInfoSuccess(null)
                    }
                }
                else -> {
                    _checkInState.value = CheckInViewState.GameInfoError(
                        result.data?.errorCode,
                        result.message ?: ""
                    )
                }
            }
        }
    }
}
