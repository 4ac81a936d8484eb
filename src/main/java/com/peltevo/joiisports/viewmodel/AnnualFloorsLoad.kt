/*
 * Fetches the annual floor record for queryDate from repository and logs it, then on the main
 * dispatcher wraps it in AnnualData and passes it to _ViewState.p.
 */
package com.peltevo.joiisports.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

import android.util.Log

import java.util.Date

internal suspend fun UserFloorViewModel.loadAnnualFloors(queryDate: Date) {
    val localData = coroutineScope {
        async {
            Log.d(TAG, "getAnnualFloors queryDate:" + queryDate)
            repository.fetchAnnual(queryDate)
        }.await()
    }
    Log.d(TAG, "localData:" + localData)
    // The fetch has already finished here, so only a complete result is passed on.
    withContext(Dispatchers.Main) {
        _ViewState.p(UserFloorViewState.AnnualData(localData))
    }
}
