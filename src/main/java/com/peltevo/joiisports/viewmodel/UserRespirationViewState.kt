/*
 * Models the states a respiration screen can receive as a sealed set, so a when over them must
 * cover every case: a loaded list, an error with an optional code and a message, or a delete
 * result.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.data.Users.model.UserRespiration

sealed class UserRespirationViewState {
    /*
    This data class represents state where the data has been successfully loaded
    */
    @Keep
    data class Success(
        val dataList: List<UserRespiration>
    ) : UserRespirationViewState()

    /*
    This data class represents an error state
     */
    @Keep
    data class Error(
        val errorCode: ErrorCode?,
        val message: String
    ) : UserRespirationViewState()

    /**
     * Holds the raw API response of a delete.
     */
    @Keep
    data class DeleteResult(
        val result: APIResponseWithData
    ) : UserRespirationViewState()
}
