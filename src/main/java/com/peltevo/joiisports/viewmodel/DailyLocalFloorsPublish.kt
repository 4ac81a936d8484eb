/*
 * Passes daily records that were already fetched to _ViewState.p on the caller's dispatcher: the
 * last record for today, otherwise the full list.
 */
package com.peltevo.joiisports.viewmodel

import com.peltevo.joiisports.data.Users.model.UserFloor

internal suspend fun UserFloorViewModel.publishDailyLocalFloors(
    isToday: Boolean,
    localDataList: List<UserFloor>
) {
    // For today only the latest record is published.
    if (isToday) {
        // For today, empty input gives UserFloorData(null) rather than skipping the call.
        if (localDataList.isEmpty()) {
            _ViewState.p(UserFloorViewState.UserFloorData(null))
        } else {
            _ViewState.p(UserFloorViewState.UserFloorData(localDataList.last()))
        }
    } else {
        _ViewState.p(UserFloorViewState.DailyData(localDataList))
    }
}
