/*
 * Reads the steps taken since a start time from Health Connect (StepsRecord.COUNT_TOTAL
 * aggregated from the start to now) and hands the count or the failure to the caller's callbacks.
 */
package com.peltevo.joiisports.manager

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object StepSensorManager {

    @JvmStatic
    fun queryStepCount(
        context: Context,
        startTimeMillis: Long,
        onResult: (Int) -> Unit,
        onError: (Exception) -> Unit
    ) {
        val appContext = context.applicationContext ?: context
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val client = HealthConnectClient.getOrCreate(appContext)
                val response = client.aggregate(
                    AggregateRequest(
                        setOf(StepsRecord.COUNT_TOTAL),
                        TimeRangeFilter.between(Instant.ofEpochMilli(startTimeMillis), Instant.now())
                    )
                )
                onResult((response[StepsRecord.COUNT_TOTAL] ?: 0L).toInt())
            } catch (e: Exception) {
                onError(e)
            }
        }
    }
}
