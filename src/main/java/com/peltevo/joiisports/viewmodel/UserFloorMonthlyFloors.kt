/*
 * Fetches the monthly floor record for a date from the repository, stores it in the caller's
 * holder, then publishes it as MonthlyData view state on the main dispatcher.
 */
package com.peltevo.joiisports.viewmodel

import android.util.Log

import com.peltevo.joiisports.data.Users.model.UserFloorMonthly

import java.util.Date

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

private suspend fun CoroutineScope.loadMonthlyFloors(
    localData: Ref.ObjectRef<UserFloorMonthly?>,
    model: UserFloorViewModel,
    queryDate: Date
) {
    // The async result is awaited at once, so the fetch finishes before the holder is written.
    val localResponse = async { model.repository.getMonthlyFloors(queryDate) }
    localData.element = localResponse.await()
    Log.d(model.TAG, "localData:" + localData.element)

    withContext(Dispatchers.Main) {
        model._ViewState.value =
            UserFloorViewState.MonthlyData(localData.element)
    }
}
