/*
 * A closed set of kidney-function outcomes: a loaded list, save completion, an error, or a delete
 * response.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction

sealed class UserKidneyFunctionViewState {
    @Keep
    data class Success(val dataList: List<UserKidneyFunction>): UserKidneyFunctionViewState()
    /**
     * Holds only Unit, so this state signals that a save finished without any payload.
     */
    @Keep
    data class SaveResult(val result: Unit): UserKidneyFunctionViewState()
    /**
     * The errorCode may be null while the message is always present.
     */
    @Keep
    data class Error(val errorCode: ErrorCode?, val message: String): UserKidneyFunctionViewState()
    @Keep
    data class DeleteResult(val result: APIResponseWithData): UserKidneyFunctionViewState()
}
