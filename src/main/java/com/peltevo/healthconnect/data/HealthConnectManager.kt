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

import Ob.h_2

import Y1.a_2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.RemoteException
import android.util.Log

import androidx.annotation.Keep
import androidx.compose.runtime.mutableStateOf

import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.UserPreferences

import java.time.Instant
import java.time.LocalDateTime
import java.time.Period
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.UUID

import kotlin.reflect.KClass

import r2.M_2
import r2.Z_2
import r2.a0_2
import r2.c0_2
import r2.d0_2
import r2.f0_2
import r2.m_2
import r2.n_2
import r2.r_2
import r2.s_2
import r2.w_2
import r2.y_2
import r2.z_2

import t2.d_2

/**
 * Reads data from Health Connect.
 */
class HealthConnectManager(private val context: Context) {
    /**
     * Deferring creation means building the manager and checking availability never creates the
     * client; the first read of client does.
     */
    private val clientLazy: Lazy<a_2> = lazy {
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
    private fun createClient(): a_2 = a_2.b_2.c(a_2.a, context, null, 2, null)

    /**
     * Writing to the Compose state triggers recomposition in any composable that reads
     * availabilityState.
     */
    fun updateAvailability() {
        availabilityState.value = a_2.b_2.e(a_2.a, context, null, 2, null);
    }

    /**
     * Every reader goes through this getter, so the first reader to run creates the client.
     */
    val client: a_2 get() = clientLazy.value

    /**
     * Pages through changes starting from changesToken and emits one ChangeList per page, then a
     * single NoMoreChanges carrying the token the caller should store. For example, with two pages
     * the flow emits ChangeList, ChangeList, then NoMoreChanges with the second page's c() token.
     * RemoteException is caught before the general Exception branch, so it alone maps to OverQuota
     * (with an empty message) and leaves the preferences untouched.
     */
    suspend fun getChanges2(changesToken: String) = h_2.s {
        var nextChangesToken = changesToken
        try{
            // Each pass sends the latest token, so a page is never requested twice.
            do{
                val changeList = client.c(nextChangesToken)
                // When b() is true, all UserPreferences are cleared and nothing from that page is
                // emitted; the NoMoreChanges after the loop then carries the token that was just
                // sent, not a new one.
                if (changeList.b()) {
                    Log.e("Health Connect", "changesTokenExpired clear save token")
                    UserPreferences.getInstance(context).clear()
                    break
                }
                emit(ChangesMessage.ChangeList(changes = changeList.a()))
                // The loop ends when d() is false, with c() saved as the resume token; when d() is
                // true, c() is sent as the token for the next pass.
                if (!changeList.d()) {
                    nextChangesToken = changeList.c()
                    break
                }
                nextChangesToken = changeList.c()
            }
            while (true)
            // Only reached after a break, so exactly one NoMoreChanges ends every run that does
            // not throw.
            emit(ChangesMessage.NoMoreChanges(nextChangesToken))
        }
        catch (e: RemoteException) {
            // Unlike the other failure branches, this one keeps the saved preferences, so the next
            // run can retry with the same token.
            Log.e("Health Connect", "getChanges RemoteException:" + e.message)
            emit(ChangesMessage.OverQuota())
        } catch (e: IllegalArgumentException) {
            // This branch and the general one behave the same: they clear preferences and emit
            // NoMoreChanges with an empty token.
            Log.e("Health Connect", "getChanges IllegalArgumentException (invalid record data):" + e.message)
            // Clear the saved token
            UserPreferences.getInstance(context).clear()
            emit(ChangesMessage.NoMoreChanges(""))
        } catch (e: Exception) {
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
    suspend fun getChangesToken(dataTypes: Set<KClass<*>>): String {
        // Returns the client's answer directly, with no catch, so failures propagate to the
        // caller, unlike most readers here.
        val request = t2.c_2(dataTypes)
        return client.e(request)
    }

    /**
     * Builds the activity-result contract that callers launch to request permissions.
     */
    fun permissionsResultContract() = Y1.c_2.a_2.b(Y1.c_2.b, null, 1, null)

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
            val grantedPermissions = client.a().d();
            grantedPermissions.containsAll(permissions)
        } catch (e: RemoteException) {
            Log.e("Health Connect", "hasAllPermissions RemoteException:" + e.message)
            true;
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
            s2.a_2(it.packageName)
        }).toSet();

        // When apps are known but every one has the excluded label, nothing is queried. For
        // example, a map holding only that label gives empty origins with a non-empty map, so the
        // result is empty. With an empty map, the request carries an empty origin set.
        if (dataOrigins.isEmpty() && healthConnectApps.isNotEmpty()) {
            return emptyList()
        }

        // One aggregate request covers the whole range, split into buckets of the given period:
        // one bucket per day by default.
        val aggrRequest = t2.a_2(
            setOf(c0_2.h),
            v2.a_2.e.b(localStartDateTime, localEndDateTime),
            period,
            if(dataOrigins.isEmpty()) emptySet<s2.a_2>() else dataOrigins
        )

        // Declared outside the try so the catch branch returns whatever was collected before the
        // failure.
        val stepSessionDataList = mutableListOf<StepSessionData>()

        return try{
            // A failure in the call itself yields an empty list; a failure while converting
            // results yields the buckets already added.
            val aggrResults = client.g(aggrRequest)
            aggrResults.forEach {
                // A missing total counts as 0 and is then dropped. For example, three daily
                // buckets holding 0, 5200 and null steps produce one StepSessionData with count
                // 5200.
                val totalSteps = it.b().a(c0_2.h) ?: 0L
                // Keep only periods that have steps
                if (totalSteps > 0L ) {
                    // Bucket bounds are converted back to instants with the same zone, and each
                    // end keeps its own offset, so a bucket that crosses a daylight-saving change
                    // gets different start and end offsets.
                    val startLocal = it.c().atZone(zoneId)
                    val endLocal = it.a().atZone(zoneId)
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
        val request = d_2(
            c0_2::class,
            v2.a_2.e.a(startInstant, endInstant)
        )

        val stepSessionDataList = mutableListOf<StepSessionData>()

        return try {
            // Only the first response page, from b(), is processed; no page token is sent.
            val response = client.h(request)

            response.b().forEach { stepsRecord ->
                var packageName= stepsRecord.metadata.c().a();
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
                            uid =stepsRecord.metadata.e(),
                            metadata = stepsRecord.metadata,
                            count =stepsRecord.e(),
                            startTime = stepsRecord.startTime,
                            startZoneOffset = stepsRecord.c(),
                            endTime = stepsRecord.endTime,
                            endZoneOffset = stepsRecord.a(),
                            appLabel = appLabel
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
            val exerciseSession = client.b(
                w_2::class,
                uid
            ).a()
            // Use the start time and end time from the session, for reading raw and aggregate data.
            val timeRangeFilter = v2.a_2.e.a(
                exerciseSession.startTime,
                exerciseSession.endTime,
            )
            // Aggregation keys requested in one call; each is read back from the response below
            // under the matching field.
            val metricsList= setOf(
                w_2.n,
                c0_2.h,
                m_2.i,
                r2.a_2.i,
                d0_2.i,
                n_2.j,
                y_2.h,
                y_2.j,
                y_2.i
            )
            // Limits the aggregate and raw reads to the app that wrote the session, so data from
            // other sources in the same period is not mixed in.
            val originSet = setOf(exerciseSession.metadata.c())
            val aggregateResponse =  client.f(
                t2.b_2(
                    metricsList,
                    timeRangeFilter,
                    originSet
                )
            )

            // A failed raw read falls back to an empty list
            val speedRecords = try {
                // Each raw read has its own try, so a failure here only empties speedRecords and
                // the rest of the result is still built.
                client.h(
                    d_2(
                        a0_2::class,
                        timeRangeFilter,
                        originSet
                    )
                ).b()
            } catch (e: Exception) {
                Log.e("Health Connect", "readData Exception: " + e.message)
                emptyList()
            }

            // Same pattern as the speed read: a failure gives an empty heart-rate list without
            // discarding the aggregates.
            val heartRateRecords = try {
                client.h(
                    d_2(
                        y_2::class,
                        timeRangeFilter,
                        originSet
                    )
                ).b()
            } catch (e: Exception) {
                Log.e("Health Connect", "readData Exception: " + e.message)
                emptyList()
            }

            // Stays null unless the route result is the s_2.b_2 case; exerciseRouteResult below
            // always carries the raw result, so callers can still tell the other cases apart.
            var exerciseRoute: r_2? = null
            when (val routeResult = exerciseSession.i()) {
                is s_2.b_2 -> {
                    Log.d("HealthConnect", "Had Always allow read exerciseRoute")
                    exerciseRoute = routeResult.a()
                }
                is s_2.a_2 -> {
                    Log.d("HealthConnect", "ConsentRequired")
                }
                else -> {
                    Log.d("HealthConnect", "ExerciseRoute null")
                }
            }
            // Totals come from aggregateResponse.a(key) for each key and are stored as returned by
            // that call.
            return  ExerciseSessionData(
                uid = uid,
                totalActiveTime = aggregateResponse.a(w_2.n),
                totalSteps = aggregateResponse.a(c0_2.h),
                totalDistance = aggregateResponse.a(m_2.i),
                totalEnergyBurned = aggregateResponse.a(d0_2.i),
                activeEnergyBurned =  aggregateResponse.a(r2.a_2.i),
                basalEnergyBurned = aggregateResponse.a(n_2.j),
                minHeartRate = aggregateResponse.a(y_2.i),
                maxHeartRate = aggregateResponse.a(y_2.j),
                avgHeartRate = aggregateResponse.a(y_2.h),
                speedRecords = speedRecords,
                heartRateRecords = heartRateRecords,
                exerciseRouteResult = exerciseSession.i(),
                exerciseRoute = exerciseRoute,
                dataOrigin =  exerciseSession.metadata.c().a()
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
    suspend fun readExerciseSessions(start: Instant, end: Instant): List<w_2> {
        val request = d_2(
            w_2::class,
            v2.a_2.e.a(
                start,
                end
            )
        )
        try{
            val response = client.h(request)

            return response.b()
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
        val dataOriginFilter= setOf(s2.a_2(dataOrigin))
        val timeRangeFilter = v2.a_2.e.a(startDate,endInstant)

        val request = d_2(
            z_2::class,
            timeRangeFilter,
            dataOriginFilter,
            false  // Most recent first
        )
        // A failure while adding records returns the ones added so far; a failure in the request
        // returns an empty list.
        return try {
            val response = client.h(request)
            response.b().forEach { record ->
                recordDataList.add(
                    element =  HRVSessionData(
                        uid =record.metadata.e(),
                        metadata = record.metadata,
                        time = record.time,
                        heartRateVariabilityMillis = record.d(),
                        zoneOffset = record.e(),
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
     * record's start and end times, both offsets, and its sample list from c().
     */
    suspend fun readHeartRateSessions(dataOrigin: String): List<HeartRateSessionData> {
        val startDateTime = AppUtils.toZonedDateTime(Date())
        val startInstant = startDateTime.toInstant()
        val endInstant = startInstant.plus(1, ChronoUnit.DAYS)
        val startDate = startDateTime.toInstant().minus(7, ChronoUnit.DAYS)

        val recordDataList = mutableListOf<HeartRateSessionData>()
        val dataOriginFilter= setOf(s2.a_2(dataOrigin))
        val timeRangeFilter = v2.a_2.e.a(startDate,endInstant)

        val request = d_2(
            y_2::class,
            timeRangeFilter,
            dataOriginFilter,
            false  // Most recent first
        )

        return try {
            val response = client.h(request)

            response.b().forEach { record ->
                recordDataList.add(
                    element =  HeartRateSessionData(
                        uid =record.metadata.e(),
                        metadata = record.metadata,
                        startTime = record.startTime,
                        samples = record.c(),
                        endTime = record.endTime,
                        startZoneOffset = record.a(),
                        endZoneOffset = record.b(),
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
     * from the nested value returned by e().b().
     */
    suspend fun readSPO2Sessions(dataOrigin: String): List<SPO2SessionData> {
        val startDateTime = AppUtils.toZonedDateTime(Date())
        val startInstant = startDateTime.toInstant()
        val endInstant = startInstant.plus(1, ChronoUnit.DAYS)
        val startDate = startDateTime.toInstant().minus(7, ChronoUnit.DAYS)

        val recordDataList = mutableListOf<SPO2SessionData>()
        val dataOriginFilter= setOf(s2.a_2(dataOrigin))
        val timeRangeFilter = v2.a_2.e.a(startDate,endInstant)

        val request = d_2(
            M_2::class,
            timeRangeFilter,
            dataOriginFilter,
            false  // Most recent first
        )

        return try {
            val response = client.h(request)
            response.b().forEach { record ->
                recordDataList.add(
                    element =  SPO2SessionData(
                        uid =record.metadata.e(),
                        metadata = record.metadata,
                        percentage = record.e().b(),
                        time = record.time,
                        zoneOffset = record.d(),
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
     * Same window, origin filter and failure handling as readHRVSessions, copying the f() value
     * and the e() measurement method for each record.
     */
    suspend fun readVO2MaxSessions(dataOrigin: String): List<VO2MaxSessionData> {
        val startDateTime = AppUtils.toZonedDateTime(Date())
        val startInstant = startDateTime.toInstant()
        val endInstant = startInstant.plus(1, ChronoUnit.DAYS)
        val startDate = startDateTime.toInstant().minus(7, ChronoUnit.DAYS)

        val recordDataList = mutableListOf<VO2MaxSessionData>()
        val dataOriginFilter= setOf(s2.a_2(dataOrigin))
        val timeRangeFilter = v2.a_2.e.a(startDate,endInstant)

        val request = d_2(
            f0_2::class,
            timeRangeFilter,
            dataOriginFilter,
            false  // Most recent first
        )
        return try {
            val response = client.h(request)
            response.b().forEach { record ->
                recordDataList.add(
                    element =  VO2MaxSessionData(
                        uid =record.metadata.e(),
                        metadata = record.metadata,
                        millilitersPerKilogramMilliliter = record.f(),
                        measurementMethod = record.e(),
                        time = record.time,
                        zoneOffset = record.d(),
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
        val dataOriginFilter= setOf(s2.a_2(dataOrigin))
        val timeRangeFilter = v2.a_2.e.a(startDate,endInstant)

        val request = d_2(
            Z_2::class,
            timeRangeFilter,
            dataOriginFilter,
            false  // Most recent first
        )
        return try {
            val response = client.h(request)
            // Records from one hard-coded package name are skipped before any aggregate call is
            // made.
            response.b().filter { it.metadata.c().a() != "com.garmin.android.apps.connectmobile" }.forEach { record ->
                val timeRangeFilterAssociated = v2.a_2.e.a(
                    record.startTime,
                    record.endTime
                )
                val metricsList= setOf(
                    Z_2.j,
                )
                // This aggregate passes no origin set, unlike readAssociatedSessionData, and
                // covers only the session's own interval. N sessions mean N+1 client calls, and if
                // any call throws, the sessions read before it are returned.
                val aggregRes = client.f(
                    t2.b_2(
                        metricsList,
                        timeRangeFilterAssociated
                    )
                )
                // duration is whatever aggregRes.a returns for Z_2.j; stages are copied from h()
                // unchanged.
                recordDataList.add(
                    element =  SleepSessionData(
                        uid =record.metadata.e(),
                        metadata = record.metadata,
                        startZoneOffset = record.i(),
                        endZoneOffset =  record.g(),
                        startTime = record.startTime,
                        title = record.c(),
                        endTime = record.endTime,
                        notes = record.a(),
                        duration = aggregRes.a(Z_2.j),
                        stages = record.h()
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
