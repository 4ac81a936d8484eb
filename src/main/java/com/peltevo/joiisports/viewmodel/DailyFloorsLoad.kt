/*
 * Fetches daily floor records between startDate and endDate, then on the main dispatcher passes
 * them to _ViewState.p: the last record for today, otherwise the whole list as DailyData.
 */
package com.peltevo.joiisports.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

import java.util.Date

internal suspend fun UserFloorViewModel.loadDailyFloors(startDate: Date, endDate: Date, isToday: Boolean) {
    val localDataList = coroutineScope {
        async {
            repository.fetchDaily(startDate, endDate)
        }.await()
    }
    withContext(Dispatchers.Main) {
        // For today only the latest record is published.
        if (isToday) {
            // An empty result for today still yields UserFloorData(null), so that branch always
            // calls _ViewState.p.
            if(localDataList.isEmpty()) {
                _ViewState.p(UserFloorViewState.UserFloorData(null))
            }
            else {
                // With records [a, b, c], only c is passed.
                _ViewState.p(UserFloorViewState.UserFloorData(localDataList.last()))
            }
        }
        else {
            _ViewState.p(UserFloorViewState.DailyData(localDataList))
        }
    }
}
