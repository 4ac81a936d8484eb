/*
 * Models the outcomes a screen can receive for liver function index data as a closed set of
 * states, so a when over them must cover every case.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex

sealed class UserLiverFunctionIndexViewState {
    /*
    This data class represents state where the data has been successfully loaded
    */
    @Keep
    data class Success(
        val dataList: List<UserLiverFunctionIndex>
    ) : UserLiverFunctionIndexViewState()

    /*
    This data class represents an error state
     */
    @Keep
    data class Error(
        val errorCode: ErrorCode?,
        val message: String
    ) : UserLiverFunctionIndexViewState()

    @Keep
    data class SaveResult(
        val result: Unit
    ) : UserLiverFunctionIndexViewState()

    /**
     * A delete hands back the raw API response for the receiver to inspect.
     */
    @Keep
    data class DeleteResult(
        val result: APIResponseWithData
    ) : UserLiverFunctionIndexViewState()
}
