package com.peltevo.healthconnect.data

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.aggregate.AggregationResult
import androidx.health.connect.client.aggregate.AggregationResultGroupedByDuration
import androidx.health.connect.client.aggregate.AggregationResultGroupedByPeriod
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.AggregateGroupByDurationRequest
import androidx.health.connect.client.request.AggregateGroupByPeriodRequest
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ChangesTokenRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.response.ChangesResponse
import androidx.health.connect.client.response.InsertRecordsResponse
import androidx.health.connect.client.response.ReadRecordResponse
import androidx.health.connect.client.response.ReadRecordsResponse
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.LocalDateTime
import java.time.Period
import java.time.ZoneId
import kotlin.reflect.KClass

/** A Health Connect client for tests: granted permissions, change pages and records set by the test. */
class FakeHealthConnectClient(
    private val granted: Set<String> = emptySet(),
    private val changePages: Map<String, ChangesResponse> = emptyMap(),
    private val records: List<Record> = emptyList(),
) : HealthConnectClient {
    /**
     * revokeAllPermissions does nothing, so the granted set never changes within a test.
     */
    override val permissionController = object : PermissionController {
        override suspend fun getGrantedPermissions() = granted
        override suspend fun revokeAllPermissions() = Unit
    }

    /**
     * getValue, not get, is used here: a token missing from the map throws NoSuchElementException
     * instead of yielding null.
     */
    override suspend fun getChanges(changesToken: String) = changePages.getValue(changesToken)

    /**
     * The cast is unchecked and no filter from the request is applied, so any record given to the
     * fake comes back; the null page token makes this the only page.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun <T : Record> readRecords(request: ReadRecordsRequest<T>) =
        ReadRecordsResponse(records as List<T>, null)

    /**
     * These throw NotImplementedError if the code under test reaches them.
     */
    override suspend fun insertRecords(records: List<Record>): InsertRecordsResponse = TODO()
    override suspend fun updateRecords(records: List<Record>) = TODO()
    override suspend fun deleteRecords(recordType: KClass<out Record>, recordIdsList: List<String>, clientRecordIdsList: List<String>) = TODO()
    override suspend fun deleteRecords(recordType: KClass<out Record>, timeRangeFilter: TimeRangeFilter) = TODO()
    override suspend fun <T : Record> readRecord(recordType: KClass<T>, recordId: String): ReadRecordResponse<T> = TODO()
    override suspend fun aggregate(request: AggregateRequest): AggregationResult = TODO()
    override suspend fun aggregateGroupByDuration(request: AggregateGroupByDurationRequest): List<AggregationResultGroupedByDuration> = TODO()
    /** The step records' counts in periods laid from the range's start, the last one cut at its end, as Health Connect lays them. */
    override suspend fun aggregateGroupByPeriod(request: AggregateGroupByPeriodRequest): List<AggregationResultGroupedByPeriod> {
        // The request keeps its range and period in private fields, which are read here by
        // reflection; a renamed field throws NoSuchFieldException.
        fun <T> field(name: String) = AggregateGroupByPeriodRequest::class.java.getDeclaredField(name)
            .apply { isAccessible = true }.get(request) as T
        val range = field<TimeRangeFilter>("timeRangeFilter")
        val period = field<Period>("timeRangeSlicer")
        val groups = ArrayList<AggregationResultGroupedByPeriod>()
        // The !! needs a range built from local date-times; a range built from Instants throws
        // NullPointerException here.
        var start = range.localStartTime!!
        // With a range from day 1 00:00 to day 3 12:00 and a one-day period, the slices are day 1,
        // day 2 and day 3 00:00 to 12:00, because minOf cuts only the last one.
        while (start < range.localEndTime!!) {
            val end = minOf(start.plus(period), range.localEndTime!!)
            // A record counts in a slice when its start time, moved to the system zone, is at or
            // after the slice start and before its end; its end time is ignored, and a slice with
            // no records still gets a zero count.
            val count = records.filterIsInstance<StepsRecord>()
                .filter { LocalDateTime.ofInstant(it.startTime, ZoneId.systemDefault()).let { time -> time >= start && time < end } }
                .sumOf { it.count }
            groups.add(AggregationResultGroupedByPeriod(
                AggregationResult(mapOf(StepsRecord.COUNT_TOTAL.metricKey to count), emptyMap(), emptySet()), start, end))
            // Advancing from start rather than from end keeps the slices aligned to the period,
            // and once start passes the range end the loop stops; a range whose start is not
            // before its end gives an empty list.
            start = start.plus(period)
        }
        return groups
    }
    override suspend fun getChangesToken(request: ChangesTokenRequest): String = TODO()
}

/** Puts the client in place of the one the manager would create. */
fun HealthConnectManager.useClient(client: HealthConnectClient) {
    // The manager holds its client behind a private Lazy named clientLazy; lazyOf wraps the given
    // client as an already computed Lazy, so reads through that field return it.
    val field = HealthConnectManager::class.java.getDeclaredField("clientLazy")
    field.isAccessible = true
    field.set(this, lazyOf(client))
}
