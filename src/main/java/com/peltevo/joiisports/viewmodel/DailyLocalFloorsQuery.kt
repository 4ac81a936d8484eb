/*
 * Returns daily floor records between startDate and endDate straight from repository, with no
 * logging, view-state update or dispatcher switch.
 */
package com.peltevo.joiisports.viewmodel

import com.peltevo.joiisports.data.Users.model.UserFloor

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import java.util.Date

internal suspend fun UserFloorViewModel.queryDailyLocalFloors(
    startDate: Date,
    endDate: Date
): List<UserFloor> = coroutineScope {
    async {
        repository.fetchDaily(startDate, endDate)
    }.await()
}
