/*
 * Exposes exercise-habit state to the UI as LiveData fields, fed by a repository that has both a
 * local store and remote calls. Most load methods first emit cached local data, then fetch from
 * the server, parse the JSON string found under a key in the response's dataMap, save the result
 * locally and emit it again, so observers see values twice. Home info is throttled:
 * refreshHomeIfNeeded reuses the stored copy unless five minutes have passed, the day has changed
 * or a refresh flag is set, and a burst of failures blocks requests for one minute. The remote
 * loaders dereference owner, so the view model must be built with a LifecycleOwner.
 */
package com.peltevo.joiihabit.viewmodel

import habit.ExerciseHabitKey
import repository.JoiiHabitRepository
import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.api.Constants
import com.peltevo.joiihabit.data.ExerciseHabitPartnerApi
import com.peltevo.joiihabit.data.ExerciseHabitPartnerHomeApi
import com.peltevo.joiihabit.data.ExerciseHabitUserGoalApi
import com.peltevo.joiihabit.room.entity.ExerciseHabitData
import com.peltevo.joiihabit.room.entity.ExerciseHabitUnit
import com.peltevo.joiihabit.room.entity.ExerciseHabitUserGoal
import com.peltevo.joiihabit.room.entity.ExerciseHabitWeekProgress
import com.peltevo.joiisports.util.UserPreferences
import status.ResourceStatus
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The lifecycle owner is optional in the constructor, but every remote fetch observes its result
 * with owner, so only the local-only loaders work without one.
 */
class JoiiHabitViewModel(
    private val repository: JoiiHabitRepository,
    private val owner: LifecycleOwner? = null
) : ViewModel() {
    /**
     * The three record lists below are set from both the local range load and the remote fetch;
     * weeklyDataLoaded then fires once all three are set.
     */
    val stepData = MutableLiveData<Any>()
    val distanceData = MutableLiveData<Any>()
    val calorieData = MutableLiveData<Any>()
    val weeklyDataLoaded = MutableLiveData<Any>()
    val weekProgress = MutableLiveData<Any>()
    val userGoalState = MutableLiveData<ShowExerciseHabitUserGoal>()
    val goalData = MutableLiveData<ExerciseHabitPartnerApi?>()
    val conversationData = MutableLiveData<ShowConversation>()
    val exerciseRecord = MutableLiveData<ExerciseHabitPartnerApi>()
    val pointData = MutableLiveData<Int>()
    val conversationError = MutableLiveData<Any>()
    val stepUnit = MutableLiveData<Any>()
    val distanceUnit = MutableLiveData<Any>()
    val calorieUnit = MutableLiveData<Any>()
    val metsUnit = MutableLiveData<Any>()
    val bearPartner = MutableLiveData<Any>()
    private val homeFailure = MutableLiveData<Any>()
    val metsData = MutableLiveData<Any>()

    /**
     * Zero means no successful home request yet, which makes both the interval check and the date
     * check treat the cache as stale.
     */
    private var lastRequestTime = 0L
    private var lastFailureTime = 0L
    private var retryCount = 0
    /**
     * 5 * 60 * 1000 = 300000 ms, the minimum age of the home cache before a new request is made.
     */
    private val requestIntervalMs = 5 * 60 * 1000L
    /**
     * 60000 ms during which no home request is made after the retry limit is exceeded.
     */
    private val failureIntervalMs = 60 * 1000L
    private val maxRetryTimes = 3

    /**
     * Reads all locally stored exercise records and keeps those within the range, both ends
     * inclusive by exact timestamp. For example, with endDate at Sunday 00:00, a record stamped
     * Sunday 12:00 compares greater and is dropped.
     */
    fun loadRecordRange(startDate: Date, endDate: Date) {
        val liveData = MutableLiveData<Any>()
        repository.loadExerciseData(liveData)
        val observer = object : Observer<Any> {
            override fun onChanged(value: Any) {
                when (value) {
                    is List<*> -> {
                        val list = value as List<ExerciseHabitData>
                        val filtered = ArrayList<ExerciseHabitData>()
                        for (item in list) {
                            if (item.date.compareTo(startDate) >= 0 &&
                                item.date.compareTo(endDate) <= 0) {
                                filtered.add(item)
                            }
                        }
                        // The filtered records are split by key; records whose key is not step,
                        // distance or calorie are discarded.
                        stepData.setValue(ArrayList<ExerciseHabitData>().let { stepList ->
                            for (item in filtered) {
                                if (item.key == "step") {
                                    stepList.add(item)
                                }
                            }
                            stepList
                        })
                        distanceData.setValue(ArrayList<ExerciseHabitData>().let { distList ->
                            for (item in filtered) {
                                if (item.key == "distance") {
                                    distList.add(item)
                                }
                            }
                            distList
                        })
                        calorieData.setValue(ArrayList<ExerciseHabitData>().let { calList ->
                            for (item in filtered) {
                                if (item.key == "calorie") {
                                    calList.add(item)
                                }
                            }
                            calList
                        })
                        // Signalled only after all three lists are set, so an observer can read
                        // them together.
                        weeklyDataLoaded.setValue(null)
                    }
                }
            }
        }
        liveData.observeForever(observer)
    }

    /**
     * Emits cached goals with level and current goal left null; the remote path in loadUserGoal
     * fills those in.
     */
    fun loadUserGoalList() {
        val liveData = MutableLiveData<Any>()
        repository.loadUserGoals(liveData)
        liveData.observeForever(object : Observer<Any> {
            override fun onChanged(value: Any) {
                when (value) {
                    is List<*> -> userGoalState.setValue(
                        ShowExerciseHabitUserGoal(
                            userLevel = null,
                            exerciseHabitUserGoal = null,
                            exerciseHabitUserGoalList = value as List<ExerciseHabitUserGoal>
                        )
                    )
                }
            }
        })
    }

    /**
     * Emits the locally stored progress for the week starting at startDate, if the store has one.
     */
    fun loadWeeklyProgress(startDate: Date) {
        val liveData = MutableLiveData<Any>()
        repository.loadWeekProgress(startDate, liveData)
        liveData.observeForever(object : Observer<Any> {
            override fun onChanged(value: Any) {
                when (value) {
                    is ExerciseHabitWeekProgress -> weekProgress.setValue(value.progress)
                }
            }
        })
    }

    /**
     * Any status other than SUCCESS signals conversationError with no detail. The partner JSON is
     * decoded from the string under the partner key of the response's dataMap.
     */
    fun loadConversation(context: Context, checkPermission: Boolean = false) {
        repository.fetchPartner()
        .observe(owner!!) { response ->
            when (response.status) {
                ResourceStatus.SUCCESS -> {
                    val apiMap = Constants.GSON
                        .fromJson(
                            (response.data!! as APIResponseWithData).dataMap["partner"] as String?,
                            ExerciseHabitPartnerApi::class.java
                        ) as ExerciseHabitPartnerApi
                    // When only checking the permission, a subscribed user needs no conversation
                    if (!(checkPermission && apiMap.hasExerciseHabitSubscribed)) {
                        conversationData.setValue(
                            ShowConversation(
                                apiMap.hasExerciseHabitSubscribed,
                                apiMap.conversation
                            )
                        )
                    }
                }
                else -> conversationError.setValue(null)
            }
        }
    }

    /**
     * Shows the cached goal list first, then replaces it with the server's goals. A non-success
     * response leaves the cached list in place.
     */
    fun loadUserGoal(context: Context) {
        loadUserGoalList()
        repository.fetchUserGoal()
        .observe(owner!!) { response ->
            when (response.status) {
                ResourceStatus.SUCCESS -> {
                    val map = Constants.GSON.fromJson(
                        (response.data!! as APIResponseWithData).dataMap["goal"] as String?,
                        object : TypeToken<HashMap<ExerciseHabitKey, ExerciseHabitUserGoalApi>>() {}.type
                    ) as HashMap<ExerciseHabitKey, ExerciseHabitUserGoalApi>

                    val goals = ArrayList<ExerciseHabitUserGoal>()
                    var currentGoal: ExerciseHabitUserGoal? = null
                    var level = 0
                    // Each map key supplies the goal code. The entry flagged isUserLevel sets the
                    // level and the current goal. If several are flagged, the last one in HashMap
                    // order wins; if none is flagged, level stays 0 and the current goal stays
                    // null.
                    for (code in map.keys) {
                        val goal = map[code]!!
                        val record = ExerciseHabitUserGoal(
                            code.code,
                            goal.step,
                            goal.distance,
                            goal.calorie,
                            goal.weeklyGoal
                        )
                        if (goal.isUserLevel) {
                            level = goal.level
                            currentGoal = record
                        }
                        goals.add(record)
                    }
                    // All parsed goals are stored, including the current one, so the next
                    // loadUserGoalList shows them.
                    repository.saveUserGoals(goals)
                    userGoalState.setValue(
                        ShowExerciseHabitUserGoal(
                            userLevel = level,
                            exerciseHabitUserGoal = currentGoal,
                            exerciseHabitUserGoalList = goals
                        )
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * Shows locally stored records for the range first, then overwrites the three lists with the
     * server's data for the same range.
     */
    fun loadStepDistanceCalorie(context: Context, startDate: Date, endDate: Date) {
        loadRecordRange(startDate, endDate)
        repository.fetchExerciseData(startDate, endDate)
        .observe(owner!!) { response ->
            when (response.status) {
                ResourceStatus.SUCCESS -> {
                    val json = JSONObject(
                        (response.data!! as APIResponseWithData).dataMap["data"] as String?
                    )
                    // A missing or JSON-null key gives an empty list rather than no update, so the
                    // cached list shown by loadRecordRange is replaced.
                    if (!json.isNull("step")) {
                        stepData.setValue(parseExerciseUnits("step", json, repository))
                    } else {
                        stepData.setValue(ArrayList<ExerciseHabitData>())
                    }
                    if (!json.isNull("distance")) {
                        distanceData.setValue(parseExerciseUnits("distance", json, repository))
                    } else {
                        distanceData.setValue(ArrayList<ExerciseHabitData>())
                    }
                    if (!json.isNull("calorie")) {
                        calorieData.setValue(parseExerciseUnits("calorie", json, repository))
                    } else {
                        calorieData.setValue(ArrayList<ExerciseHabitData>())
                    }
                    weeklyDataLoaded.setValue(null)
                }
                else -> Unit
            }
        }
    }

    /**
     * Decodes the object under key as a Date-to-unit map and wraps each entry as a record tagged
     * with key. The output follows HashMap iteration order, not date order. Records are saved only
     * when at least one was parsed, so an empty map returns an empty list and writes nothing.
     */
    private fun parseExerciseUnits(
        key: String,
        json: JSONObject,
        repository: JoiiHabitRepository
    ): ArrayList<ExerciseHabitData> {
        val output = ArrayList<ExerciseHabitData>()
        val type = object : TypeToken<HashMap<Date, ExerciseHabitUnit>>() {}.type
        val map = Constants.GSON.fromJson(json[key].toString(), type) as HashMap<Date, ExerciseHabitUnit>?
        if (map != null) {
            for (date in map.keys) {
                output.add(ExerciseHabitData(key, date, map[date]))
            }
            if (output.isNotEmpty()) {
                repository.saveExerciseData(output)
            }
        }
        return output
    }

    /**
     * Shows the stored progress for the week first, then the server value. The local copy is keyed
     * by startDate alone; endDate is only passed to the fetch.
     */
    fun loadWeekProgressRange(context: Context, startDate: Date, endDate: Date) {
        loadWeeklyProgress(startDate)
        repository.fetchWeeklyProgress(startDate, endDate)
        .observe(owner!!, Observer { response ->
            when (response.status) {
                ResourceStatus.SUCCESS -> {
                    val value = Constants.GSON.fromJson(
                        (response.data!! as APIResponseWithData).dataMap["weeklyProgress"] as String?,
                        Int::class.java
                    ) as Int?
                    if (value != null) {
                        weekProgress.setValue(value)
                        // Saved after the emit, so observers get the server value even if saving
                        // follows.
                        repository.saveWeekProgress(
                            ExerciseHabitWeekProgress(startDate, value)
                        )
                    }
                }
                else -> Unit
            }
        })
    }

    fun prepareStorage(context: Context) {
        UserPreferences.getInstance(context).resetHomeInfo()
    }

    fun clearAll() {
        repository.deleteAll()
    }

    /**
     * With all three stamps at zero, the next refreshHomeIfNeeded passes both the interval and
     * failure checks and requests at once.
     */
    fun clearRequestTime() {
        retryCount = 0
        lastRequestTime = 0L
        lastFailureTime = 0L
    }

    /**
     * Counts a failure on every call. Calls one to three return false; the fourth and later return
     * true and stamp lastFailureTime, which blocks home requests for 60 seconds.
     */
    fun isOverRetryTimes(): Boolean {
        retryCount++
        val over = retryCount > maxRetryTimes
        if (over) {
            lastFailureTime = System.currentTimeMillis()
        }
        return over
    }

    // Uses the cached home info unless it is stale; returns true when a new request was started
    fun refreshHomeIfNeeded(context: Context): Boolean {
        // The checks short-circuit, so the refresh flag is consumed only when the cache is still
        // young and from today. For example, after a request at 10:00, a call at 10:03 with no
        // flag reuses the cache, while a call at 10:06 goes on to the failure check.
        if (!isValidRequestTime() &&
            !isDateChanged() &&
            !clearCacheIfSynced(context)) {
            applyHomeInfo(getHomeInfo(context), false)
            return false
        }
        // Within 60 s of the retry limit being exceeded, no request is made and the stored copy is
        // not reapplied either.
        if (!isOverRequestFailedTime()) {
            return false
        }
        loadHomeInfo(context)
        return true
    }

    private fun isValidRequestTime(): Boolean {
        return System.currentTimeMillis() - lastRequestTime > requestIntervalMs
    }

    private fun isDateChanged(): Boolean {
        // Both stamps are formatted to calendar days in the device's default time zone, so a
        // request at 23:59 counts as stale one minute later. With no request yet there is no day
        // to compare, so the date has not changed.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
        val lastDate = SimpleDateFormat("yyyy-MM-dd").format(lastRequestTime)
        return lastRequestTime != 0L && lastDate != today
    }

    /**
     * Consuming the flag also resets all request stamps, which makes the later failure check pass.
     */
    private fun clearCacheIfSynced(context: Context): Boolean {
        return if (UserPreferences.getInstance(context).needsHomeRefresh()) {
            UserPreferences.getInstance(context).clearHomeRefreshFlag()
            clearRequestTime()
            true
        } else {
            false
        }
    }

    private fun isOverRequestFailedTime(): Boolean {
        return System.currentTimeMillis() - lastFailureTime > failureIntervalMs
    }

    /**
     * On success, the raw JSON string is stored before it is applied. Offline and other failures
     * fall back to the stored copy in offline mode and signal homeFailure; only the generic
     * failure path counts toward the retry limit.
     */
    private fun loadHomeInfo(context: Context) {
        repository.fetchHomeInfo()
        .observe(owner!!, Observer { response ->
            when (response.status) {
                ResourceStatus.SUCCESS -> {
                    retryCount = 0
                    val info = (response.data!! as APIResponseWithData).dataMap["data"] as String?
                    if (info != null) {
                        saveHomeInfo(context, info)
                        applyHomeInfo(info, false)
                    }
                }
                ResourceStatus.OFFLINE -> {
                    applyHomeInfo(getHomeInfo(context), true)
                    homeFailure.setValue(null)
                }
                else -> {
                    isOverRetryTimes()
                    applyHomeInfo(getHomeInfo(context), true)
                    homeFailure.setValue(null)
                }
            }
        })
    }

    /**
     * Stamps lastRequestTime, which drives both the five-minute check and the day check.
     */
    fun saveHomeInfo(context: Context, data: String) {
        lastRequestTime = System.currentTimeMillis()
        UserPreferences.getInstance(context).setHomeInfo(data)
    }

    /**
     * On a new calendar day since the last successful request, prepareStorage resets the stored
     * home info before it is read. Before any success in this instance the stored copy is kept.
     */
    private fun getHomeInfo(context: Context): String? {
        if (isDateChanged()) {
            prepareStorage(context)
        }
        return UserPreferences.getInstance(context).getHomeInfo()
    }

    /**
     * A null result changes nothing. Home JSON uses the key steps, unlike the step key in exercise
     * data. Each present key is decoded with a fresh Gson instance rather than Constants.GSON.
     */
    private fun applyHomeInfo(result: String?, offline: Boolean) {
        if (result != null) {
            val json = JSONObject(result)

            // Offline data only refreshes the partner, not the units
            if (!offline) {
                if (!json.isNull("steps")) {
                    val value = Gson().fromJson(
                        json["steps"].toString(),
                        ExerciseHabitUnit::class.java
                    ) as ExerciseHabitUnit
                    stepUnit.setValue(value)
                }
                if (!json.isNull("distance")) {
                    val value = Gson().fromJson(
                        json["distance"].toString(),
                        ExerciseHabitUnit::class.java
                    ) as ExerciseHabitUnit
                    distanceUnit.setValue(value)
                }
                if (!json.isNull("calorie")) {
                    val value = Gson().fromJson(
                        json["calorie"].toString(),
                        ExerciseHabitUnit::class.java
                    ) as ExerciseHabitUnit
                    calorieUnit.setValue(value)
                }
                if (!json.isNull("metsMin")) {
                    val value = Gson().fromJson(
                        json["metsMin"].toString(),
                        ExerciseHabitUnit::class.java
                    ) as ExerciseHabitUnit
                    metsUnit.setValue(value)
                }
            }

            // The bear partner is decoded in both online and offline mode.
            if (!json.isNull("bear")) {
                val value = Gson().fromJson(
                    json["bear"].toString(),
                    ExerciseHabitPartnerHomeApi::class.java
                ) as ExerciseHabitPartnerHomeApi
                bearPartner.setValue(value)
            }
        }
    }

    /**
     * A null or absent point value emits nothing, and failures are ignored.
     */
    fun loadPoint(context: Context) {
        repository.fetchPoint()
        .observe(owner!!, Observer { response ->
            when (response.status) {
                ResourceStatus.SUCCESS -> {
                    val point = Constants.GSON
                        .fromJson(
                            (response.data!! as APIResponseWithData).dataMap["point"] as String?,
                            Int::class.java
                        ) as Int?
                    if (point != null) {
                        pointData.setValue(point)
                    }
                }
                else -> Unit
            }
        })
    }

    @Keep
    data class ShowExerciseHabitUserGoal(
        var userLevel: Int?,
        var exerciseHabitUserGoal: ExerciseHabitUserGoal?,
        var exerciseHabitUserGoalList: List<ExerciseHabitUserGoal>?
    )

    /**
     * Built from the decoded partner response in loadConversation.
     */
    @Keep
    data class ShowConversation(
        var hasExerciseHabitSubscribed: Boolean,
        var conversation: String
    )
}
