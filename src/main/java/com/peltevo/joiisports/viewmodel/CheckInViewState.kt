/*
 * The closed set of outcomes that CheckInViewModel publishes: success or error for check-in and
 * for game info. Both error states carry a nullable ErrorCode and a non-null message.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep
import com.peltevo.healthcenter.exception.ErrorCode

@Keep
sealed class CheckInViewState {
    @Keep
    data class CheckInSuccess(val result: CheckInResult): CheckInViewState()
    @Keep
    data class CheckInError(val errorCode: ErrorCode?, val message: String): CheckInViewState()
    @Keep
    data class GameInfoSuccess(val gameInfo: GameInfo?): CheckInViewState()
    @Keep
    data class GameInfoError(val errorCode: ErrorCode?, val message: String): CheckInViewState()
}
