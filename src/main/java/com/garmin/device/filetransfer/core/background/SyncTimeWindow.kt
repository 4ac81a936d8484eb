/*
 * The time around local midnight in which the automatic background sync does not run
 * (AutoSyncWorker retries instead): the last and first 15 minutes of a day.
 */
package com.garmin.device.filetransfer.core.background

import java.util.Calendar

object SyncTimeWindow {
    private const val MARGIN_MINUTES = 15

    fun isAroundMidnight(timeMillis: Long): Boolean {
        val calendar = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val minuteOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
        return minuteOfDay < MARGIN_MINUTES || minuteOfDay >= 24 * 60 - MARGIN_MINUTES
    }
}
