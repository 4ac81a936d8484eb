/*
 * Logs the request, then returns the monthly floor record for queryDate straight from the
 * repository, without changing the view state.
 */
package com.peltevo.joiisports.viewmodel

import android.util.Log
import com.peltevo.joiisports.data.Users.model.UserFloorMonthly
import java.util.Date

internal suspend fun UserFloorViewModel.getMonthlyFloorOnDate(queryDate: Date): UserFloorMonthly {
    Log.d(TAG, "getMonthlyFloors queryDate:$queryDate")
    return repository.monthlyFloor(queryDate)
}
