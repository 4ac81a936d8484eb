/*
 * Fetches a user's exercise summaries for one exercise class by day, week, month or year, and
 * publishes them through LiveData. The get…SummaryAndRecords methods check ExerciseRecordCache,
 * build a JSON parameter string and hand it to queryData. queryData observes the repository
 * response on the main thread, saves the parsed summary into ExerciseSummaryStore and posts it to
 * two LiveData fields for that period. The query… methods never touch the network: they read the
 * same store and post either the stored summary or an empty object.
 */
package com.peltevo.joiisports5.data.users.viewmodel

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.peltevo.exercise.database.ExerciseSummaryStore
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeAnnualApi
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeDailyApi
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeMonthlyApi
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeWeeklyApi
import com.peltevo.healthcenter.enums.GoalType
import com.peltevo.joiisports.apihandler.ApiHandler
import com.peltevo.joiisports.data.Users.repository.UserExerciseRepository
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.model.exercise_record.ExerciseRecordCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class UserExerciseViewModel(application: Application) : AndroidViewModel(application) {
    private val userExerciseRepository: UserExerciseRepository = UserExerciseRepository(application)
    /**
     * Local summary store, shared by both paths. queryData writes network results into it, and
     * every query… method reads back from it.
     */
    internal val exerciseSummaryResolver = ExerciseSummaryStore()
    /**
     * Holds the daily list from queryDailySummaryList. queryData never posts here, so this list
     * only changes after a local query.
     */
    var dailySummaryList: MutableLiveData<ArrayList<GetUserExerciseTypeDailyApi>> = MutableLiveData()
    /**
     * For each period there is a plain field and a ForRecord field. queryData posts the same
     * network result to both, while each local query method refreshes only its own field.
     */
    var dailySummary: MutableLiveData<GetUserExerciseTypeDailyApi> = MutableLiveData()
    var weeklySummary: MutableLiveData<GetUserExerciseTypeWeeklyApi> = MutableLiveData()
    var monthlySummary: MutableLiveData<GetUserExerciseTypeMonthlyApi> = MutableLiveData()
    var annualSummary: MutableLiveData<GetUserExerciseTypeAnnualApi> = MutableLiveData()

    var dailySummaryForRecord: MutableLiveData<GetUserExerciseTypeDailyApi> = MutableLiveData()
    var weeklySummaryForRecord: MutableLiveData<GetUserExerciseTypeWeeklyApi> = MutableLiveData()
    var monthlySummaryForRecord: MutableLiveData<GetUserExerciseTypeMonthlyApi> = MutableLiveData()
    var annualSummaryForRecord: MutableLiveData<GetUserExerciseTypeAnnualApi> = MutableLiveData()
    protected var TAG: String? = UserExerciseViewModel::class.java.simpleName
    /**
     * Every get…SummaryAndRecords method returns at once for this class id, so that class never
     * reaches the cache check or the network.
     */
    private val EXCLUDE_STEPS_ID = 31

    // 儲存不同運動類型的最後一次請求時間
    private val requestTime = HashMap<String, Long?>()

    /**
     * Sets the entry for the key "<exerciseClassId>_<goal code>" to null, keeping the key in the
     * map. For example, class 5 with a goal code of 2 clears "5_2".
     */
    fun clearRequestTime(exerciseClassId: Int, type: GoalType) {
        val key = "${exerciseClassId}_${type.getCode()}"
        requestTime[key] = null
    }

    /**
     * Returns without a request when the class is excluded or when
     * ExerciseRecordCache.shouldRequest says no for this class, period type and year.
     */
    fun getAnnualSummaryAndRecords(owner: LifecycleOwner?, context: Context?, selectExerciseClassId: Int, year: String) {
        if (selectExerciseClassId == EXCLUDE_STEPS_ID)
            return

        // Including the year in the key keeps each year of a class tracked separately in the
        // cache.
        val cacheKey = "GetUserExerciseTypeAnnual_${selectExerciseClassId}_${GoalType.ANNUAL_GOAL.getCode()}_$year"
        if (!ExerciseRecordCache.shouldRequest(cacheKey, selectExerciseClassId.toString(), GoalType.ANNUAL_GOAL.getCode().toString()))
            return

        val params = HashMap<String, Any>()
        params["exerciseClassId"] = selectExerciseClassId
        params["year"] = year

        // Each value is first turned into its own JSON string, and then the whole map is
        // serialized. An int 5 therefore reaches the server as the string "5", giving
        // {"exerciseClassId":"5",…}, and a string value arrives as a quoted JSON string inside the
        // outer JSON.
        val finalParams = HashMap<String, Any>()
        for ((key, value) in params) {
            finalParams[key] = ApiHandler.jsonSerializer.toJson(value)
        }

        queryData(context, owner, selectExerciseClassId, ApiHandler.jsonSerializer.toJson(finalParams), GoalType.ANNUAL_GOAL)
    }

    fun getDailySummaryAndRecords(owner: LifecycleOwner?, context: Context?, selectExerciseClassId: Int, startDate: String?, endDate: String?) {
    }

    /**
     * Works like the annual request, but the cache key and the parameters carry both startDate and
     * endDate.
     */
    fun getOneDailySummaryAndRecords(owner: LifecycleOwner?, context: Context?, selectExerciseClassId: Int, startDate: String, endDate: String) {
        if (selectExerciseClassId == EXCLUDE_STEPS_ID)
            return

        // Two requests with the same start date but different end dates get different cache keys.
        val cacheKey = "GetUserExerciseTypeDaily_${selectExerciseClassId}_${GoalType.DAILY_GOAL.getCode()}_${startDate}_$endDate"
        if (!ExerciseRecordCache.shouldRequest(cacheKey, selectExerciseClassId.toString(), GoalType.DAILY_GOAL.getCode().toString())) {
            return
        }

        val params = HashMap<String, Any>()
        params["exerciseClassId"] = selectExerciseClassId
        params["startDate"] = startDate
        params["endDate"] = endDate

        val finalParams = HashMap<String, Any>()
        for ((key, value) in params) {
            finalParams[key] = ApiHandler.jsonSerializer.toJson(value)
        }
        queryData(context, owner, selectExerciseClassId, ApiHandler.jsonSerializer.toJson(finalParams), GoalType.DAILY_GOAL)
    }

    fun getMonthlySummaryAndRecords(owner: LifecycleOwner?, context: Context?, selectExerciseClassId: Int, yearAndMonth: String) {
        if (selectExerciseClassId == EXCLUDE_STEPS_ID)
            return

        val cacheKey = "GetUserExerciseTypeMonthly_${selectExerciseClassId}_${GoalType.MONTHLY_GOAL.getCode()}_$yearAndMonth"
        if (!ExerciseRecordCache.shouldRequest(cacheKey, selectExerciseClassId.toString(), GoalType.MONTHLY_GOAL.getCode().toString()))
            return

        val params = HashMap<String, Any>()
        params["exerciseClassId"] = selectExerciseClassId
        params["yearAndMonth"] = yearAndMonth

        val finalParams = HashMap<String, Any>()
        for ((key, value) in params) {
            finalParams[key] = ApiHandler.jsonSerializer.toJson(value)
        }

        queryData(context, owner, selectExerciseClassId, ApiHandler.jsonSerializer.toJson(finalParams), GoalType.MONTHLY_GOAL)
    }

    /**
     * Takes any date in the week. That date is formatted with the store's date format and used as
     * given, both in the cache key and as the someDateInWeek parameter.
     */
    fun getWeeklySummaryAndRecords(owner: LifecycleOwner?, context: Context?, selectExerciseClassId: Int, someDateInWeek: Date) {
        if (selectExerciseClassId == EXCLUDE_STEPS_ID)
            return

        // Because the formatted day goes into the key, two different days of the same week make
        // two separate cache entries and two requests.
        val dateStr = ExerciseSummaryStore.getDateFormat().format(someDateInWeek)

        val cacheKey = "GetUserExerciseTypeWeekly_${selectExerciseClassId}_${GoalType.WEEKLY_GOAL.getCode()}_$dateStr"
        if (!ExerciseRecordCache.shouldRequest(cacheKey, selectExerciseClassId.toString(), GoalType.WEEKLY_GOAL.getCode().toString()))
            return

        val params = HashMap<String, Any>()
        params["exerciseClassId"] = selectExerciseClassId
        params["someDateInWeek"] = dateStr

        val finalParams = HashMap<String, Any>()
        for ((key, value) in params) {
            finalParams[key] = ApiHandler.jsonSerializer.toJson(value)
        }

        queryData(context, owner, selectExerciseClassId, ApiHandler.jsonSerializer.toJson(finalParams), GoalType.WEEKLY_GOAL)
    }

    /**
     * Reads only from the local store. When the store has no summary, it posts a new empty
     * GetUserExerciseTypeAnnualApi, so observers always receive a non-null value.
     */
    fun queryAnnualSummary(context: Context?, exerciseClassId: Int, year: String) {
        Log.d(TAG, "queryAnnualSummary exerciseClassId:$exerciseClassId, year:$year")
        val locale = exerciseSummaryResolver.getAnnualSummary(context, year, exerciseClassId)
        if (locale != null) {
            annualSummary.postValue(locale)
        } else {
            annualSummary.postValue(GetUserExerciseTypeAnnualApi())
        }
    }

    /**
     * Same lookup as queryAnnualSummary, but the result goes to annualSummaryForRecord, leaving
     * annualSummary unchanged.
     */
    fun queryAnnualSummaryForRecord(context: Context?, exerciseClassId: Int, year: String?) {
        val annualSummary = exerciseSummaryResolver.getAnnualSummary(context, year, exerciseClassId)
        if (annualSummary != null) {
            annualSummaryForRecord.postValue(annualSummary)
        } else {
            annualSummaryForRecord.postValue(GetUserExerciseTypeAnnualApi())
        }
    }

    /**
     * The Date is formatted to a string with AppUtils.formatDate before the lookup. The daily
     * record for that one day, or an empty object, is posted to dailySummary.
     */
    fun queryDailySummary(context: Context?, exerciseClassId: Int, startDate: Date?) {
        val startDateString = AppUtils.getDateString(startDate)
        val locale = exerciseSummaryResolver.getDailySummary(context, startDateString, exerciseClassId)
        if (locale != null) {
            dailySummary.postValue(locale)
        } else {
            dailySummary.postValue(GetUserExerciseTypeDailyApi())
        }
    }

    /**
     * Reads the range with the last flag set to false, unlike queryDailySummaryList. Only the
     * first element is posted, and an empty object is posted when the result is null or empty.
     */
    fun queryDailySummaryForRecord(context: Context?, exerciseClassId: Int, startDate: Date?, endDate: Date?) {
        val list = exerciseSummaryResolver.getDailySummaries(context, startDate, endDate, exerciseClassId, false)
        if (list != null && list.size > 0) {
            dailySummaryForRecord.postValue(list[0])
        } else {
            dailySummaryForRecord.postValue(GetUserExerciseTypeDailyApi())
        }
    }

    /**
     * Reads the range with the flag set to true. A null result becomes an empty list, so observers
     * never get null.
     */
    fun queryDailySummaryList(context: Context?, exerciseClassId: Int, startDate: Date?, endDate: Date?) {
        val list = exerciseSummaryResolver.getDailySummaries(context, startDate, endDate, exerciseClassId, true)
        if (list != null) {
            dailySummaryList.postValue(list)
        } else {
            dailySummaryList.postValue(arrayListOf())
        }
    }

    /**
     * The repository returns LiveData for this one request. The response is handled when that
     * LiveData emits, so any result arrives after this method has returned.
     */
    fun queryData(context: Context?, owner: LifecycleOwner?, exerciseClassId: Int, paramMap: String?, type: GoalType) {
        @Suppress("UNCHECKED_CAST")
        val apiResponse: LiveData<APIResponseWithData> = userExerciseRepository.getExerciseData(context, owner, paramMap, type) as LiveData<APIResponseWithData>
        // LiveData.observe must run on the main thread. Launching on Dispatchers.Main lets this
        // method be called from any thread.
        CoroutineScope(Dispatchers.Main).launch {
            apiResponse.observe(owner!!) { result ->
                if (result != null && result.isSuccess()) {
                    // The goal type picks the shape of "dataList": a list for daily, and a single
                    // object for weekly, monthly and annual. Other goal types are matched and
                    // ignored.
                    when (type) {
                        GoalType.DAILY_GOAL -> {
                            // The list is saved to the store with the flag set to true before
                            // anything is posted, so a local query made after this point finds the
                            // new data.
                            val typeList: ArrayList<GetUserExerciseTypeDailyApi>? = GlobalPojoFunction.getRequestHandler(getApplication()).getFieldByType(result, "dataList", object : TypeToken<ArrayList<GetUserExerciseTypeDailyApi>>(){})
                            exerciseSummaryResolver.saveDailySummaries(context, typeList, true)
                            // Only the first daily entry is published. An empty list publishes an
                            // empty GetUserExerciseTypeDailyApi instead.
                            dailySummary.postValue(if (typeList != null && typeList.size > 0) typeList[0] else GetUserExerciseTypeDailyApi())
                            dailySummaryForRecord.postValue(if (typeList != null && typeList.size > 0) typeList[0] else GetUserExerciseTypeDailyApi())
                        }
                        GoalType.WEEKLY_GOAL -> {
                            // The parsed object is saved and then posted to both weekly fields,
                            // whether it is null or not.
                            val typeWeekly: GetUserExerciseTypeWeeklyApi? = GlobalPojoFunction.getRequestHandler(getApplication()).getDataByClass(result, "dataList", GetUserExerciseTypeWeeklyApi::class.java)
                            exerciseSummaryResolver.saveWeeklySummary(context, typeWeekly)
                            weeklySummary.postValue(typeWeekly)
                            weeklySummaryForRecord.postValue(typeWeekly)
                        }
                        GoalType.MONTHLY_GOAL -> {
                            val typeMonthly: GetUserExerciseTypeMonthlyApi? = GlobalPojoFunction.getRequestHandler(getApplication()).getDataByClass(result, "dataList", GetUserExerciseTypeMonthlyApi::class.java)
                            exerciseSummaryResolver.saveMonthlySummary(context, typeMonthly)
                            monthlySummary.postValue(typeMonthly)
                            monthlySummaryForRecord.postValue(typeMonthly)
                        }
                        GoalType.ANNUAL_GOAL -> {
                            val typeAnnual: GetUserExerciseTypeAnnualApi? = GlobalPojoFunction.getRequestHandler(getApplication()).getDataByClass(result, "dataList", GetUserExerciseTypeAnnualApi::class.java)
                            exerciseSummaryResolver.saveAnnualSummary(context, typeAnnual)
                            annualSummary.postValue(typeAnnual)
                            annualSummaryForRecord.postValue(typeAnnual)
                        }
                        else -> {}
                    }
                } else {
                    // A failed or null result posts nothing, so the LiveData fields keep their
                    // earlier values.
                    Log.d(TAG, "queryData exercise data false!! exerciseClassId:$exerciseClassId, type:$type")
                    // Empties all of ExerciseRecordCache, not just the key for this request.
                    ExerciseRecordCache.clear()
                }
            }
        }
    }

    /**
     * A local-only monthly lookup by yearAndMonth. A missing entry becomes a new empty
     * GetUserExerciseTypeMonthlyApi.
     */
    fun queryMonthlySummary(context: Context?, exerciseClassId: Int, yearAndMonth: String?) {
        val monthlySummary = exerciseSummaryResolver.getMonthlySummary(context, yearAndMonth, exerciseClassId)
        if (monthlySummary != null) {
            this.monthlySummary.postValue(monthlySummary)
        } else {
            this.monthlySummary.postValue(GetUserExerciseTypeMonthlyApi())
        }
    }

    /**
     * Same lookup as queryMonthlySummary, but it posts only to monthlySummaryForRecord.
     */
    fun queryMonthlySummaryForRecord(context: Context?, exerciseClassId: Int, yearAndMonth: String?) {
        val monthlySummary = exerciseSummaryResolver.getMonthlySummary(context, yearAndMonth, exerciseClassId)
        if (monthlySummary != null) {
            monthlySummaryForRecord.postValue(monthlySummary)
        } else {
            monthlySummaryForRecord.postValue(GetUserExerciseTypeMonthlyApi())
        }
    }

    /**
     * The lookup is keyed by the given weekStartDate string. This differs from the network path,
     * which sends any day in the week.
     */
    fun queryWeeklySummary(context: Context?, exerciseClassId: Int, weekStartDate: String?) {
        val weeklySummary = exerciseSummaryResolver.getWeeklySummary(context, weekStartDate, exerciseClassId)
        if (weeklySummary != null) {
            this.weeklySummary.postValue(weeklySummary)
        } else {
            this.weeklySummary.postValue(GetUserExerciseTypeWeeklyApi())
        }
    }

    /**
     * Same lookup as queryWeeklySummary, but it posts only to weeklySummaryForRecord, with an
     * empty object when the entry is missing.
     */
    fun queryWeeklySummaryForRecord(context: Context?, exerciseClassId: Int, weekStartDate: String?) {
        val weekly = exerciseSummaryResolver.getWeeklySummary(context, weekStartDate, exerciseClassId)
        if (weekly != null) {
            weeklySummaryForRecord.postValue(weekly)
        } else {
            weeklySummaryForRecord.postValue(GetUserExerciseTypeWeeklyApi())
        }
    }
}
