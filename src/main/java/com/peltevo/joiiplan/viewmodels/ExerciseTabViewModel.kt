/*
 * Loads a user's exercise schedules from the repository and publishes the localized schedules that
 * have exercises, with loading and failure flags alongside. loadExerciseSets resets both flags,
 * clears the published list and collects the repository flow. Each emission goes to
 * processResource, which either parses the payload or hands off to retryLoad. retryLoad waits,
 * then calls loadExerciseSets again with a higher count until the limit sets the failed flag.
 * Parsing runs each schedule through localizeSchedule, which uses pickScheduleName and
 * buildExerciseSets to pick a name for the locale and rebuild the sorted exercise list.
 */
package com.peltevo.joiiplan.viewmodels

import repository.ExerciseRepository
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiiplan.data.ExerciseSet2
import com.peltevo.joiiplan.data.ExerciseTabDetail
import com.peltevo.joiiplan.data.ScheduleDetail
import com.peltevo.joiiplan.utils.LanguageHelper
import com.peltevo.joiisports.retrofit.util.Resource
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import status.ResourceStatus

class ExerciseTabViewModel @Inject constructor(private val repository: ExerciseRepository) :
    ViewModel() {
    private val TAG = ExerciseTabViewModel::class.java.simpleName

    private val scheduleList = MutableStateFlow<List<ScheduleDetail>>(emptyList())
    private val scheduleListFlow: StateFlow<List<ScheduleDetail>> = scheduleList

    private val detailList = MutableStateFlow<List<ExerciseTabDetail>>(emptyList())
    private val detailListFlow: StateFlow<List<ExerciseTabDetail>> = detailList

    private var workoutList = MutableStateFlow<List<ExerciseSet2>>(emptyList())
    private val workoutListFlow: StateFlow<List<ExerciseSet2>> = workoutList

    private val exerciseSets = MutableStateFlow<List<ScheduleDetail>>(emptyList())
    val exerciseSetsFlow: StateFlow<List<ScheduleDetail>> = exerciseSets

    private var pendingList = MutableStateFlow<List<ExerciseSet2>>(emptyList())

    private val loading = MutableStateFlow(true)
    val loadingFlow: StateFlow<Boolean> = loading

    private val failed = MutableStateFlow(false)
    val failedFlow: StateFlow<Boolean> = failed

    /**
     * Returns a copy whose name matches the device locale and whose exerciseSet is rebuilt from
     * exerciseTypes. The repeat count is clamped to at least 1, so a repeatTimes of 0 or -2 gives
     * every exercise a repeat of 1.
     */
    private fun localizeSchedule(context: Context, scheduleDetail: ScheduleDetail): ScheduleDetail {
        val language: String = LanguageHelper.getLocale(context).language
        val name = pickScheduleName(
            language,
            scheduleDetail.scheduleName,
            scheduleDetail.scheduleJapan,
            scheduleDetail.scheduleEnglish
        )

        val repeat_times = scheduleDetail.repeatTimes.toInt()

        val exerciseSets = buildExerciseSets(scheduleDetail.exerciseTypes, max(repeat_times, 1))

        return scheduleDetail.copy(
            scheduleName = name,
            exerciseClassId = scheduleDetail.exerciseClassId,
            exerciseSet = exerciseSets
        )
    }

    /**
     * Orders exercises by their sort value, lowest first, and buildExerciseSets uses it to sort
     * each schedule's list.
     */
    class SortComparator : Comparator<ExerciseSet2> {
        override fun compare(a: ExerciseSet2, b: ExerciseSet2): Int {
            return compareValues(a.sort, b.sort)
        }
    }

    /**
     * Null data leaves the list as loadExerciseSets cleared it. Any exception while parsing or
     * localizing, including a failed toInt on one schedule, empties the whole list rather than
     * skipping that schedule.
     */
    private fun parseSchedules(context: Context, data: APIResponseWithData?) {
        data?.let {
            try {
                val scheduleArray = Gson().fromJson(it.dataString, Array<ScheduleDetail>::class.java)
                val resp = scheduleArray.map {
                    localizeSchedule(context, it)
                }
                // Schedules whose rebuilt exercise list is empty are dropped, so every published
                // schedule has at least one exercise.
                exerciseSets.value = resp.filter { it.exerciseSet.isNotEmpty() }
            } catch (e: Exception) {
                exerciseSets.value = emptyList()
                failed.value = true
            }
        }
    }

    /**
     * retryCount starts at 0 for callers and is raised only by retryLoad. Every call launches a
     * new coroutine, so a retry starts a separate collection.
     */
    fun loadExerciseSets(context: Context, userUuid: String, retryCount: Int = 0) {
        loading.value = true
        failed.value = false

        viewModelScope.launch {
            // Clearing before collecting keeps the previous result from being shown while the
            // reload is in flight.
            exerciseSets.value = emptyList()
            repository.fetchExerciseSets(userUuid).collect { result ->
                loading.value = false
                processResource(context, userUuid, result, retryCount)
            }
        }
    }

    /**
     * SUCCESS parses the payload. ERROR retries after 500 ms and RETRY retries after 1000 ms. Any
     * other status is ignored.
     */
    private suspend fun processResource(
        context: Context,
        userUuid: String,
        r: Resource<*>,
        retryCount: Int
    ) {
        when (r.status) {
            ResourceStatus.SUCCESS -> parseSchedules(context, r.data as APIResponseWithData?)
            ResourceStatus.ERROR -> retryLoad(context, userUuid, 500L, "Status.ERROR", retryCount)
            ResourceStatus.RETRY -> retryLoad(context, userUuid, 1000L, "retry", retryCount)
            else -> {
            }
        }
    }

    /**
     * The first load runs with count 0 and retries run with 1, 2 and 3. If the load at count 3
     * also fails, this sets failed instead of retrying, so there are at most four fetches.
     */
    private suspend fun retryLoad(
        context: Context,
        userUuid: String,
        delayTime: Long,
        reason: String,
        retryCount: Int
    ) {
        // Give up after three retries and report the failure
        if (retryCount >= 3) {
            failed.value = true
            return
        }

        delay(delayTime)
        // Re-entering loadExerciseSets resets loading to true and failed to false before the next
        // fetch.
        loadExerciseSets(context, userUuid, retryCount + 1)
    }

    /**
     * Matches by substring of the language code. Chinese always keeps the original name. Japanese
     * and all other languages use their own name when it is non-null and fall back to the original
     * otherwise.
     */
    private fun pickScheduleName(
        language: String,
        original: String,
        scheduleJapan: String?,
        scheduleEnglish: String?
    ): String {
        return when {
            language.contains("zh") -> original
            language.contains("ja") -> scheduleJapan ?: original
            else -> scheduleEnglish ?: original
        }
    }

    /**
     * Maps each detail to an ExerciseSet2. The string flags count as true only when equal to "1",
     * and a null class id gives a joiiGymItem of 0. A non-numeric seconds value makes toInt
     * throw, which parseSchedules catches. All entries share the given repeat count and are
     * returned sorted by sort.
     */
    private fun buildExerciseSets(
        details: List<ExerciseTabDetail>,
        repeatTimes: Int
    ): ArrayList<ExerciseSet2> {
        return ArrayList(details.map { item ->
            ExerciseSet2(
                exerciseClassId = item.exerciseClassId,
                joiiGymItem = item.exerciseClassId?.toInt() ?: 0,
                needFlip = item.flip == "1",
                isMute = item.mute == "1",
                requiredDuration = item.onesetSeconds.toInt(),
                interval = item.breakSeconds.toInt(),
                sort = item.sort,
                setId = 0,
                isAIDetect = item.aiDetect == "1",
                imgPath = item.coverPath,
                times = repeatTimes,
                exerciseName = item.exerciseName,
                hintText = item.hintText,
                guideMsg = "${item.exerciseName}，${item.hintText}"
            )
        }.sortedWith(SortComparator()))
    }
}
