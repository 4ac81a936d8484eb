/*
 * A closed set of floor-data results, one subclass per period or action, so a when over
 * UserFloorViewState can be exhaustive without an else branch.
 */
package com.peltevo.joiisports.viewmodel

import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.data.Users.model.UserFloor
import com.peltevo.joiisports.data.Users.model.UserFloorAnnual
import com.peltevo.joiisports.data.Users.model.UserFloorLife
import com.peltevo.joiisports.data.Users.model.UserFloorMonthly
import com.peltevo.joiisports.data.Users.model.UserFloorWeekly

sealed class UserFloorViewState {
    /**
     * Single-record and period-summary states hold nullable data, so a consumer must handle a
     * missing record.
     */
    data class UserFloorData(val data: UserFloor?): UserFloorViewState()
    data class LifeData(val data: UserFloorLife?): UserFloorViewState()
    data class AnnualData(val data: UserFloorAnnual?): UserFloorViewState()
    data class WeeklyData(val data: UserFloorWeekly?): UserFloorViewState()
    /**
     * List-based states hold non-null lists that can be empty, so having no records never shows up
     * as null.
     */
    data class DailyData(val data: List<UserFloor>): UserFloorViewState()
    data class MonthlyData(val data: UserFloorMonthly?): UserFloorViewState()
    data class MonthlyDataByYear(val data: List<UserFloorMonthly>): UserFloorViewState()
    /**
     * Deletion carries the raw API response rather than a parsed record.
     */
    data class DeleteResult(val result: APIResponseWithData): UserFloorViewState()
}
