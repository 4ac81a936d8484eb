/*
 * Fetches the weekly floor record for a date from the repository and writes it into the caller's
 * holder. It then publishes it as WeeklyData view state on the main dispatcher.
 */
package com.peltevo.joiisports.viewmodel

import android.util.Log

import com.peltevo.joiisports.data.Users.model.UserFloorWeekly

import java.util.Date

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

private suspend fun CoroutineScope.loadWeeklyFloors(
    localData: Ref.ObjectRef<UserFloorWeekly?>,
    model: UserFloorViewModel,
    queryDate: Date
) {
    // The async result is awaited at once, so the log and the fetch finish before the holder is
    // written.
    val localResponse = async {
        Log.d(model.TAG, "getWeeklyFloors queryDate:" + queryDate)
        model.repository.getWeekly(queryDate)
    }

    localData.element = localResponse.await()
    Log.d(model.TAG, "localData:" + localData.element)

    // The holder is set before this switch, so it already holds the same value the view state
    // receives.
    withContext(Dispatchers.Main) {
        model._ViewState.value =
            UserFloorViewState.WeeklyData(localData.element)
    }
}
