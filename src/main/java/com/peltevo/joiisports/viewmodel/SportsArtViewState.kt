/*
 * Lists each result a SportsArt screen can receive as one sealed subtype, so a when expression
 * over the state can cover every case without an else branch.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.data.sportsart.SportsArtCompany
import com.peltevo.joiisports.data.sportsart.SportsArtRealTimeData

sealed class SportsArtViewState  {
    /**
     * A single shared instance, because loading carries no data.
     */
    @Keep
    object Loading: SportsArtViewState()

    /**
     * Pairs an ErrorCode with a message text.
     */
    @Keep
    data class Error(
        val errorCode: ErrorCode,
        val message: String
    ): SportsArtViewState()

    @Keep
    data class CompanyList(
        val data: List<SportsArtCompany>,
    ) : SportsArtViewState()

    @Keep
    data class RealtimeData(
        val data: List<SportsArtRealTimeData>,
    ) : SportsArtViewState()

    /**
     * The MAC address tells observers which device the unbind applied to.
     */
    @Keep
    data class UnbindUserSuccess(
        val macAddress: String
    ): SportsArtViewState()

    @Keep
    data class BindUserSuccess(
        val macAddress: String
    ): SportsArtViewState()

    @Keep
    data class BindInfo(
        val data: String
    ): SportsArtViewState()

}
