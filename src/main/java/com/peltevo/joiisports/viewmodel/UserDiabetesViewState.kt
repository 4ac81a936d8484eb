/*
 * Defines the fixed set of outcomes a diabetes-record screen can receive: an error with an
 * optional code, the fetched list, a save acknowledgement or a delete response. A `when` over them
 * can therefore be exhaustive.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports5.data.users.model.UserDiabetes

sealed class UserDiabetesViewState {
    @Keep
    data class Error(val errorCode: ErrorCode?, val message: String) : UserDiabetesViewState()

    @Keep
    data class Success(val dataList: List<UserDiabetes>) :
        UserDiabetesViewState()

    @Keep
    data class SaveResult(val result: Unit) :
        UserDiabetesViewState()

    @Keep
    data class DeleteResult(val result: APIResponseWithData) : UserDiabetesViewState()
}
