/*
 * Wraps a Health Connect client so the app can read step, exercise, heart-rate, HRV, SpO2, VO2 max
 * and sleep data, and follow incremental change feeds. The client is created lazily on first use.
 * The availability status is fetched once at construction and is held in Compose state. Callers
 * assign healthConnectApps, usually from getHealthConnectCompatibleApps, before calling the step
 * readers, because those readers use that map to resolve labels and filter sources. Almost every
 * reader catches its own exceptions, logs them, and returns an empty, partial or placeholder
 * result instead of throwing.
 */
package com.peltevo.healthconnect.data

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.RemoteException
import android.util.Log

import androidx.annotation.Keep
import androidx.compose.runtime.mutableStateOf
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ElevationGainedRecord
import androidx.health.connect.client.records.ExerciseRoute
import androidx.health.connect.client.records.ExerciseRouteResult
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.SpeedRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.Vo2MaxRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.request.AggregateGroupByPeriodRequest
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ChangesTokenRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter

import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.UserPreferences

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.flow

import java.time.Instant
import java.time.LocalDateTime
import java.time.Period
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.UUID

import kotlin.reflect.KClass

/**
 * Reads data from Health Connect.
 */
class HealthConnectManager(private val context: Context) {
    /**
     * Deferring creation means building the manager and checking availability never creates the
     * client; the first read of client does.
     */
    private val clientLazy: Lazy<HealthConnectClient> = lazy {
        createClient()
    }

    /**
     * Keyed by package name; readAggregatedSteps and readAllStepsForDate read whatever map was
     * last assigned here, and with an empty map they apply no origin or label filtering.
     */
    var healthConnectApps: Map<String, HealthConnectAppInfo> = mapOf();

    /**
     * Health Connect SDK status, held in Compose state so it can be observed.
     */
    val availabilityState = mutableStateOf(1)

    /**
     * Runs once per instance, so availabilityState keeps its initial value 1 only until this call
     * replaces it; call updateAvailability again to refresh it later.
     */
    init {
        updateAvailability()
    }

    /**
     * Used only by clientLazy, so at most one client exists per manager.
     */
    private fun createClient(): HealthConnectClient = HealthConnectClient.getOrCreate(context)

    /**
     * Writing to the Compose state triggers recomposition in any composable that reads
     * availabilityState.
     */
    fun updateAvailability() {
        availabilityState.value = HealthConnectClient.getSdkStatus(context);
    }

    /**
     * Every reader goes through this getter, so the first reader to run creates the client.
     */
    val client: HealthConnectClient get() = clientLazy.value

    /**
     * The client's PermissionController, handed out unopened so that view models can hold it
     * without creating the client where Health Connect is absent.
     */
    val permissionController: Lazy<PermissionController> = lazy { client.permissionController }

    /**
     * Pages through changes starting from changesToken and emits one ChangeList per page, then a
     * single NoMoreChanges carrying the token the caller should store. For example, with two pages
     * the flow emits ChangeList, ChangeList, then NoMoreChanges with the second page's nextChangesToken.
     * RemoteException is caught before the general Exception branch, so it alone maps to OverQuota
     * (with an empty message) and leaves the preferences untouched.
     */
    suspend fun getChanges2(changesToken: String) = flow {
        var nextChangesToken = changesToken
        var emitting = false
        try{
            // Each pass sends the latest token, so a page is never requested twice.
            do{
                val changeList = client.getChanges(nextChangesToken)
                // When changesTokenExpired is true, all UserPreferences are cleared and nothing from that page is
                // emitted; the NoMoreChanges after the loop then carries the token that was just
                // sent, not a new one.
                if (changeList.changesTokenExpired) {
                    Log.e("Health Connect", "changesTokenExpired clear save token")
                    UserPreferences.getInstance(context).clear()
                    break
                }
                emitting = true
                emit(ChangesMessage.ChangeList(changes = changeList.changes))
                emitting = false
                // The loop ends when hasMore is false, with nextChangesToken saved as the resume token;
                // when hasMore is true, nextChangesToken is sent as the token for the next pass.
                if (!changeList.hasMore) {
                    nextChangesToken = changeList.nextChangesToken
                    break
                }
                nextChangesToken = changeList.nextChangesToken
            }
            while (true)
            // Only reached after a break, so exactly one NoMoreChanges ends every run that does
            // not throw.
            emitting = true
            emit(ChangesMessage.NoMoreChanges(nextChangesToken))
        }
        catch (e: RemoteException) {
            // Unlike the other failure branches, this one keeps the saved preferences, so the next
            // run can retry with the same token.
            Log.e("Health Connect", "getChanges RemoteException:" + e.message)
            emit(ChangesMessage.OverQuota())
        } catch (e: IllegalArgumentException) {
            if (emitting) throw e
            // This branch and the general one behave the same: they clear preferences and emit
            // NoMoreChanges with an empty token.
            Log.e("Health Connect", "getChanges IllegalArgumentException (invalid record data):" + e.message)
            // Clear the saved token
            UserPreferences.getInstance(context).clear()
            emit(ChangesMessage.NoMoreChanges(""))
        } catch (e: Exception) {
            if (e is CancellationException || emitting) throw e
            Log.e("Health Connect", "getChanges Exception (invalid record data):" + e.message)
            // Clear the saved token
            UserPreferences.getInstance(context).clear()
            emit(ChangesMessage.NoMoreChanges(""))
        }
    }

    sealed class ChangesMessage {
        @Keep
        data class NoMoreChanges(val nextChangesToken: String) : ChangesMessage()
        @Keep
        data class ChangeList(val changes: List<Any>) : ChangesMessage()
        @Keep
        data class OverQuota(val message: String = "") : ChangesMessage()
    }

    /**
     * Obtains a changes token for the specified record types.
     */
    suspend fun getChangesToken(dataTypes: Set<KClass<out Record>>): String {
        // Returns the client's answer directly, with no catch, so failures propagate to the
        // caller, unlike most readers here.
        val request = ChangesTokenRequest(dataTypes)
        return client.getChangesToken(request)
    }

    /**
     * Builds the activity-result contract that callers launch to request permissions.
     */
    fun permissionsResultContract() = PermissionController.createRequestPermissionResultContract()

    /**
     * Finds every activity that handles the Health Connect permissions-rationale action and maps
     * its package to a label and icon. The context parameter shadows the constructor field, so
     * lookups use the context passed in.
     */
    fun getHealthConnectCompatibleApps(context: Context): Map<String, HealthConnectAppInfo> {
        Log.d("Health Connect", "getHealthConnectCompatibleApps")
        val intent = Intent("androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE")
        // API 33 and above need the ResolveInfoFlags overload; older versions take the int flags
        // directly.
        val availableActivities =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.queryIntentActivities(
                    intent,
                    PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong()),
                )
            } else {
                context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
            }
        return availableActivities
            .map {
                // The icon falls back to null when Resources.NotFoundException is thrown, so
                // HealthConnectAppInfo must accept a null icon.
                val icon = try {
                    context.packageManager.getApplicationIcon(it.activityInfo.packageName)
                } catch (e: Resources.NotFoundException) {
                    null
                }

                val label = context.packageManager.getApplicationLabel(
                    it.activityInfo.applicationInfo
                ).toString()
                // If one package exposes several matching activities, toMap keeps the last pair,
                // so the result has one entry per package.
                it.activityInfo.packageName to
                        HealthConnectAppInfo(
                            it.activityInfo.packageName,
                            label,
                            icon
                        )
            }
            .toMap()
    }
    /**
     * Checks that the granted set returned by the client contains every requested permission; an
     * empty request always yields true.
     */
    suspend fun hasAllPermissions(permissions: Set<String>): Boolean {
        return try {
            val grantedPermissions = client.permissionController.getGrantedPermissions();
            grantedPermissions.containsAll(permissions)
        } catch (e: RemoteException) {
            Log.e("Health Connect", "hasAllPermissions RemoteException:" + e.message)
            false;
        }
    }

    /**
     * Reads step counts aggregated by period.
     */
    suspend fun readAggregatedSteps(start: Instant, end: Instant,  period: Period =Period.ofDays(1)): List<StepSessionData> {
        // The instants are turned into local date-times in the device's current zone, so bucket
        // boundaries follow that zone's wall clock.
        val zoneId = ZoneId.systemDefault()
        val localStartDateTime = LocalDateTime.ofInstant(start,zoneId)
        val localEndDateTime = LocalDateTime.ofInstant(end,zoneId)
        // Only known apps whose label differs from the excluded one become origin filters.
        val dataOrigins = healthConnectApps.values.filter{ it.appLabel != "Fit" } .map(transform = {
            DataOrigin(it.packageName)
        }).toSet();

        // When apps are known but every one has the excluded label, nothing is queried. For
        // example, a map holding only that label gives empty origins with a non-empty map, so the
        // result is empty. With an empty map, the request carries an empty origin set.
        if (dataOrigins.isEmpty() && healthConnectApps.isNotEmpty()) {
            return emptyList()
        }

        // One aggregate request covers the whole range, split into buckets of the given period:
        // one bucket per day by default.
        val aggrRequest = AggregateGroupByPeriodRequest(
            setOf(StepsRecord.COUNT_TOTAL),
            TimeRangeFilter.between(localStartDateTime, localEndDateTime),
            period,
            if(dataOrigins.isEmpty()) emptySet<DataOrigin>() else dataOrigins
        )

        // Declared outside the try so the catch branch returns whatever was collected before the
        // failure.
        val stepSessionDataList = mutableListOf<StepSessionData>()

        return try{
            // A failure in the call itself yields an empty list; a failure while converting
            // results yields the buckets already added.
            val aggrResults = client.aggregateGroupByPeriod(aggrRequest)
            aggrResults.forEach {
                // A missing total counts as 0 and is then dropped. For example, three daily
                // buckets holding 0, 5200 and null steps produce one StepSessionData with count
                // 5200.
                val totalSteps = it.result[StepsRecord.COUNT_TOTAL] ?: 0L
                // Keep only periods that have steps
                if (totalSteps > 0L ) {
                    // Bucket bounds are converted back to instants with the same zone, and each
                    // end keeps its own offset, so a bucket that crosses a daylight-saving change
                    // gets different start and end offsets.
                    val startLocal = it.startTime.atZone(zoneId)
                    val endLocal = it.endTime.atZone(zoneId)
                    // The uid is a fresh random UUID, so the same bucket gets a different uid on
                    // each call and cannot serve as a stable key.
                    val stepSessionData = StepSessionData(
                        uid = UUID.randomUUID().toString(),
                        metadata = null,
                        startTime = startLocal.toInstant(),
                        startZoneOffset =  startLocal.offset,
                        endTime = endLocal.toInstant(),
                        endZoneOffset = endLocal.offset,
                        count = totalSteps
                    )
                    stepSessionDataList.add(stepSessionData)
                }
            }
            stepSessionDataList
        }
        catch (e: Exception){
            Log.e("Health Connect", "readAggregatedSteps Exception:" + e.message)
            stepSessionDataList
        }
    }


    /**
     * Reads every raw record for one day without aggregation, tags each with its source app's
     * label, and drops the excluded label.
     */
    suspend fun readAllStepsForDate(date: Date) : List<StepSessionData> {
        val startDateTime = AppUtils.toZonedDateTime(date)
        val startInstant = startDateTime.toInstant()
        // Instant.plus with DAYS adds exactly 24 hours, so the window is 24 hours from the
        // converted date, whatever the local day length.
        val endInstant = startInstant.plus(1, ChronoUnit.DAYS)

        // Read ALL step records without aggregation
        val request = ReadRecordsRequest(
            StepsRecord::class,
            TimeRangeFilter.between(startInstant, endInstant)
        )

        val stepSessionDataList = mutableListOf<StepSessionData>()

        return try {
            // Only the first response page, from records, is processed; no page token is sent.
            val response = client.readRecords(request)

            response.records.forEach { stepsRecord ->
                var packageName= stepsRecord.metadata.dataOrigin.packageName;
                // The package name is swapped for its label only when the app is in
                // healthConnectApps and has a label; otherwise the raw package name becomes
                // appLabel.
                if(healthConnectApps.containsKey(packageName)) {
                    healthConnectApps[packageName]?.appLabel?.let {
                        packageName = it
                    }
                }
                val appLabel = packageName
                // The label comparison runs after the swap, so a record is dropped only when its
                // app is in healthConnectApps with the excluded label; a package name alone never
                // matches.
                if(appLabel != "Fit") {
                    stepSessionDataList.add(
                        element =  StepSessionData(
                            uid =stepsRecord.metadata.id,
                            metadata = stepsRecord.metadata,
                            count =stepsRecord.count,
                            startTime = stepsRecord.startTime,
                            startZoneOffset = stepsRecord.startZoneOffset,
                            endTime = stepsRecord.endTime,
                            endZoneOffset = stepsRecord.endZoneOffset,
                            sourceName = appLabel
                        )
                    )
                }
            }

            stepSessionDataList
        } catch (e: RemoteException) {
            Log.e("Health Connect", "readAllStepsForDate RemoteException:" + e.message)
            stepSessionDataList
        } catch (e: IllegalArgumentException) {
            Log.e("Health Connect", "readAllStepsForDate IllegalArgumentException (invalid record data):" + e.message)
            stepSessionDataList
        } catch (e: Exception) {
            when {
                // A permission failure is recognised either by a SecurityException cause or by
                // that word in the message, and is logged as a warning rather than an error; both
                // paths return the records already collected.
                e.cause is SecurityException || e.message?.contains("SecurityException") == true -> {
                    Log.w("Health Connect", "readAllStepsForDate: Steps permission not granted, skipping")
                }
                else -> {
                    Log.e("Health Connect", "readAllStepsForDate Exception:" + e.message)
                }
            }
            stepSessionDataList
        }
    }
    /**
     * Loads one exercise session by uid and gathers totals, raw speed and heart-rate records, and
     * the route for that session's time span and source app. Any failure outside the two raw reads
     * returns a placeholder whose uid is "-1", which callers can test for.
     */
    suspend fun readAssociatedSessionData(uid: String): ExerciseSessionData {
        try{
            val exerciseSession = client.readRecord(
                ExerciseSessionRecord::class,
                uid
            ).record
            // Use the start time and end time from the session, for reading raw and aggregate data.
            val timeRangeFilter = TimeRangeFilter.between(
                exerciseSession.startTime,
                exerciseSession.endTime,
            )
            // Aggregation keys requested in one call; each is read back from the response below
            // under the matching field.
            val metricsList= setOf(
                ExerciseSessionRecord.EXERCISE_DURATION_TOTAL,
                StepsRecord.COUNT_TOTAL,
                DistanceRecord.DISTANCE_TOTAL,
                ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL,
                TotalCaloriesBurnedRecord.ENERGY_TOTAL,
                ElevationGainedRecord.ELEVATION_GAINED_TOTAL,
                HeartRateRecord.BPM_AVG,
                HeartRateRecord.BPM_MAX,
                HeartRateRecord.BPM_MIN
            )
            // Limits the aggregate and raw reads to the app that wrote the session, so data from
            // other sources in the same period is not mixed in.
            val originSet = setOf(exerciseSession.metadata.dataOrigin)
            val aggregateResponse =  client.aggregate(
                AggregateRequest(
                    metricsList,
                    timeRangeFilter,
                    originSet
                )
            )

            // A failed raw read falls back to an empty list
            val speedRecords = try {
                // Each raw read has its own try, so a failure here only empties speedRecords and
                // the rest of the result is still built.
                client.readRecords(
                    ReadRecordsRequest(
                        SpeedRecord::class,
                        timeRangeFilter,
                        originSet
                    )
                ).records
            } catch (e: Exception) {
                Log.e("Health Connect", "readData Exception: " + e.message)
                emptyList()
            }

            // Same pattern as the speed read: a failure gives an empty heart-rate list without
            // discarding the aggregates.
            val heartRateRecords = try {
                client.readRecords(
                    ReadRecordsRequest(
                        HeartRateRecord::class,
                        timeRangeFilter,
                        originSet
                    )
                ).records
            } catch (e: Exception) {
                Log.e("Health Connect", "readData Exception: " + e.message)
                emptyList()
            }

            // Stays null unless the route result is the ExerciseRouteResult.Data case; exerciseRouteResult below
            // always carries the raw result, so callers can still tell the other cases apart.
            var exerciseRoute: ExerciseRoute? = null
            when (val routeResult = exerciseSession.exerciseRouteResult) {
                is ExerciseRouteResult.Data -> {
                    Log.d("HealthConnect", "Had Always allow read exerciseRoute")
                    exerciseRoute = routeResult.exerciseRoute
                }
                is ExerciseRouteResult.ConsentRequired -> {
                    Log.d("HealthConnect", "ConsentRequired")
                }
                else -> {
                    Log.d("HealthConnect", "ExerciseRoute null")
                }
            }
            // Totals come from aggregateResponse.get(key) for each key and are stored as returned by
            // that call.
            return  ExerciseSessionData(
                uid = uid,
                totalActiveTime = aggregateResponse.get(ExerciseSessionRecord.EXERCISE_DURATION_TOTAL),
                totalSteps = aggregateResponse.get(StepsRecord.COUNT_TOTAL),
                totalDistance = aggregateResponse.get(DistanceRecord.DISTANCE_TOTAL),
                totalEnergyBurned = aggregateResponse.get(TotalCaloriesBurnedRecord.ENERGY_TOTAL),
                activeCaloriesBurned =  aggregateResponse.get(ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL),
                totalElevationGained = aggregateResponse.get(ElevationGainedRecord.ELEVATION_GAINED_TOTAL),
                minHeartRate = aggregateResponse.get(HeartRateRecord.BPM_MIN),
                maxHeartRate = aggregateResponse.get(HeartRateRecord.BPM_MAX),
                avgHeartRate = aggregateResponse.get(HeartRateRecord.BPM_AVG),
                speedRecord = speedRecords.flatMap { it.samples },
                heartRateSeries = heartRateRecords.flatMap { it.samples },
                exerciseRouteResult = exerciseSession.exerciseRouteResult,
                exerciseRoute = exerciseRoute,
                packageName =  exerciseSession.metadata.dataOrigin.packageName
            );
        }
        catch (e: Exception){
            Log.e("Health Connect", "readAssociatedSessionData Exception:" + e.message)
            return ExerciseSessionData(
                uid="-1"
            )
        }
    }
    /**
     * Returns the sessions in the range straight from the first response page; all three catch
     * branches give an empty list, so a failure looks the same as having no sessions.
     */
    suspend fun readExerciseSessions(start: Instant, end: Instant): List<ExerciseSessionRecord> {
        val request = ReadRecordsRequest(
            ExerciseSessionRecord::class,
            TimeRangeFilter.between(
                start,
                end
            )
        )
        try{
            val response = client.readRecords(request)

            return response.records
        }
        catch (e: RemoteException) {
            Log.e("Health Connect", "readExerciseSessions RemoteException:" + e.message)
            return emptyList();
        } catch (e: IllegalArgumentException) {
            Log.e("Health Connect", "readExerciseSessions IllegalArgumentException (invalid record data):" + e.message)
            return emptyList();
        } catch (e: Exception) {
            Log.e("Health Connect", "readExerciseSessions Exception (invalid record data):" + e.message)
            return emptyList();
        }
    }

    /**
     * Reads one app's HRV records for an eight-day window and copies each into HRVSessionData.
     */
    suspend fun readHRVSessions(dataOrigin: String): List<HRVSessionData> {
        val startDateTime = AppUtils.toZonedDateTime(Date())
        val startInstant = startDateTime.toInstant()
        val endInstant = startInstant.plus(1, ChronoUnit.DAYS)
        // The window runs from seven days before the AppUtils time to one day after it. For
        // example, an AppUtils time of 08:00 on day D gives D-7 08:00 to D+1 08:00.
        val startDate = startDateTime.toInstant().minus(7, ChronoUnit.DAYS)

        val recordDataList = mutableListOf<HRVSessionData>()
        val dataOriginFilter= setOf(DataOrigin(dataOrigin))
        val timeRangeFilter = TimeRangeFilter.between(startDate,endInstant)

        val request = ReadRecordsRequest(
            HeartRateVariabilityRmssdRecord::class,
            timeRangeFilter,
            dataOriginFilter,
            false  // Most recent first
        )
        // A failure while adding records returns the ones added so far; a failure in the request
        // returns an empty list.
        return try {
            val response = client.readRecords(request)
            response.records.forEach { record ->
                recordDataList.add(
                    element =  HRVSessionData(
                        uid =record.metadata.id,
                        metadata = record.metadata,
                        time = record.time,
                        value = record.heartRateVariabilityMillis,
                        zoneOffset = record.zoneOffset,
                    )
                )
            }

            recordDataList
        } catch (e: Exception) {
            Log.e("Health Connect", "readHRVSessions Exception:" + e.message)
            recordDataList
        }
    }


    /**
     * Same window, origin filter and failure handling as readHRVSessions, but it keeps each
     * record's start and end times, both offsets, and its sample list.
     */
    suspend fun readHeartRateSessions(dataOrigin: String): List<HeartRateSessionData> {
        val startDateTime = AppUtils.toZonedDateTime(Date())
        val startInstant = startDateTime.toInstant()
        val endInstant = startInstant.plus(1, ChronoUnit.DAYS)
        val startDate = startDateTime.toInstant().minus(7, ChronoUnit.DAYS)

        val recordDataList = mutableListOf<HeartRateSessionData>()
        val dataOriginFilter= setOf(DataOrigin(dataOrigin))
        val timeRangeFilter = TimeRangeFilter.between(startDate,endInstant)

        val request = ReadRecordsRequest(
            HeartRateRecord::class,
            timeRangeFilter,
            dataOriginFilter,
            false  // Most recent first
        )

        return try {
            val response = client.readRecords(request)

            response.records.forEach { record ->
                recordDataList.add(
                    element =  HeartRateSessionData(
                        uid =record.metadata.id,
                        metadata = record.metadata,
                        startTime = record.startTime,
                        samples = record.samples,
                        endTime = record.endTime,
                        startZoneOffset = record.startZoneOffset,
                        endZoneOffset = record.endZoneOffset,
                    )
                )
            }
            recordDataList
        } catch (e: Exception) {
            Log.e("Health Connect", "readHeartRateSessions Exception:" + e.message)
            recordDataList
        }
    }
    /**
     * Same window, origin filter and failure handling as readHRVSessions; the percentage is taken
     * from the nested value of percentage.
     */
    suspend fun readSPO2Sessions(dataOrigin: String): List<SPO2SessionData> {
        val startDateTime = AppUtils.toZonedDateTime(Date())
        val startInstant = startDateTime.toInstant()
        val endInstant = startInstant.plus(1, ChronoUnit.DAYS)
        val startDate = startDateTime.toInstant().minus(7, ChronoUnit.DAYS)

        val recordDataList = mutableListOf<SPO2SessionData>()
        val dataOriginFilter= setOf(DataOrigin(dataOrigin))
        val timeRangeFilter = TimeRangeFilter.between(startDate,endInstant)

        val request = ReadRecordsRequest(
            OxygenSaturationRecord::class,
            timeRangeFilter,
            dataOriginFilter,
            false  // Most recent first
        )

        return try {
            val response = client.readRecords(request)
            response.records.forEach { record ->
                recordDataList.add(
                    element =  SPO2SessionData(
                        uid =record.metadata.id,
                        metadata = record.metadata,
                        percentage = record.percentage.value,
                        time = record.time,
                        zoneOffset = record.zoneOffset,
                    )
                )
            }

            recordDataList
        } catch (e: Exception) {
            Log.e("Health Connect", "readSPO2Sessions Exception:" + e.message)
            recordDataList
        }
    }
    /**
     * Same window, origin filter and failure handling as readHRVSessions, copying the VO2 max value
     * and the measurement method for each record.
     */
    suspend fun readVO2MaxSessions(dataOrigin: String): List<VO2MaxSessionData> {
        val startDateTime = AppUtils.toZonedDateTime(Date())
        val startInstant = startDateTime.toInstant()
        val endInstant = startInstant.plus(1, ChronoUnit.DAYS)
        val startDate = startDateTime.toInstant().minus(7, ChronoUnit.DAYS)

        val recordDataList = mutableListOf<VO2MaxSessionData>()
        val dataOriginFilter= setOf(DataOrigin(dataOrigin))
        val timeRangeFilter = TimeRangeFilter.between(startDate,endInstant)

        val request = ReadRecordsRequest(
            Vo2MaxRecord::class,
            timeRangeFilter,
            dataOriginFilter,
            false  // Most recent first
        )
        return try {
            val response = client.readRecords(request)
            response.records.forEach { record ->
                recordDataList.add(
                    element =  VO2MaxSessionData(
                        uid =record.metadata.id,
                        metadata = record.metadata,
                        value = record.vo2MillilitersPerMinuteKilogram,
                        method = record.measurementMethod,
                        startTime = record.time,
                        startZoneOffset = record.zoneOffset,
                    )
                )
            }

            recordDataList
        } catch (e: Exception) {
            Log.e("Health Connect", "readVO2MaxSessions Exception:" + e.message)
            recordDataList
        }
    }



    /**
     * Reads one app's sleep sessions for the same eight-day window, then makes one extra aggregate
     * call per session to fill in its duration.
     */
    suspend fun readSleepSessions(dataOrigin: String): List<SleepSessionData> {
        val startDateTime = AppUtils.toZonedDateTime(Date())
        val startInstant = startDateTime.toInstant()
        val endInstant = startInstant.plus(1, ChronoUnit.DAYS)
        val startDate = startDateTime.toInstant().minus(7, ChronoUnit.DAYS)

        val recordDataList = mutableListOf<SleepSessionData>()
        val dataOriginFilter= setOf(DataOrigin(dataOrigin))
        val timeRangeFilter = TimeRangeFilter.between(startDate,endInstant)

        val request = ReadRecordsRequest(
            SleepSessionRecord::class,
            timeRangeFilter,
            dataOriginFilter,
            false  // Most recent first
        )
        return try {
            val response = client.readRecords(request)
            // Records from one hard-coded package name are skipped before any aggregate call is
            // made.
            response.records.filter { it.metadata.dataOrigin.packageName != "com.garmin.android.apps.connectmobile" }.forEach { record ->
                val timeRangeFilterAssociated = TimeRangeFilter.between(
                    record.startTime,
                    record.endTime
                )
                val metricsList= setOf(
                    SleepSessionRecord.SLEEP_DURATION_TOTAL,
                )
                // This aggregate passes no origin set, unlike readAssociatedSessionData, and
                // covers only the session's own interval. N sessions mean N+1 client calls, and if
                // any call throws, the sessions read before it are returned.
                val aggregRes = client.aggregate(
                    AggregateRequest(
                        metricsList,
                        timeRangeFilterAssociated
                    )
                )
                // duration is whatever aggregRes.a returns for SleepSessionRecord.SLEEP_DURATION_TOTAL; stages are copied
                // unchanged.
                recordDataList.add(
                    element =  SleepSessionData(
                        uid =record.metadata.id,
                        metadata = record.metadata,
                        startZoneOffset = record.startZoneOffset,
                        endZoneOffset =  record.endZoneOffset,
                        startTime = record.startTime,
                        title = record.title,
                        endTime = record.endTime,
                        notes = record.notes,
                        duration = aggregRes.get(SleepSessionRecord.SLEEP_DURATION_TOTAL),
                        stages = record.stages
                    )
                )
            }

            // Sessions come back in the order the response listed them, minus the skipped package.
            recordDataList
        } catch (e: Exception) {
            Log.e("Health Connect", "readSleepSessions Exception:" + e.message)
            recordDataList
        }
    }
}
