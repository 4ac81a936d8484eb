/*
 * Supplies step data to screens in three ways. Daily records are read from DailyRecordResolver or
 * from the repository, turned into UserStepsDaily lists, and published through userStepsListData.
 * Day, week, month and year fetches are built as one serialized parameter string and passed to the
 * repository together with a GoalType, which decides the period. Weekly, monthly and annual rows
 * are read back by suspend methods, while writes and clear are launched on the IO dispatcher and
 * are not awaited.
 */
package com.peltevo.joiisports.data.Users.viewmodel

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.peltevo.healthcenter.enums.GoalType
import com.peltevo.joiisports.apihandler.ApiHandler
import com.peltevo.joiisports.data.Users.model.UserStepsAnnual
import com.peltevo.joiisports.data.Users.model.UserStepsDaily
import com.peltevo.joiisports.data.Users.model.UserStepsMonthly
import com.peltevo.joiisports.data.Users.model.UserStepsWeekly
import com.peltevo.joiisports.data.Users.repository.UserStepsRepository
import com.peltevo.joiisports.pojo.dailyinfo.DailyRecord
import com.peltevo.joiisports.resolver.DailyRecordResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date

class UserStepsViewModel(application: Application) : AndroidViewModel(application) {
    protected var TAG: String = UserStepsViewModel::class.java.simpleName
    /**
     * One repository instance per view model; every read, server fetch and write below goes
     * through it.
     */
    private val userStepsRepository = UserStepsRepository(application)


    /**
     * Both queryUserStepsListData overloads replace the whole list here rather than appending, so
     * observers always see the result of the latest query only.
     */
    val userStepsListData = MutableLiveData<List<UserStepsDaily>>()

    /**
     * Runs synchronously on the caller's thread and assigns value, so it must be called from the
     * main thread or LiveData will reject the update.
     */
    fun queryUserStepsListData(context: Context?, startDate: Date?, endDate: Date?) {
        // 读取本地数据
        val dailyRecords: MutableList<DailyRecord> = DailyRecordResolver().query(context, startDate, endDate)

        val userStepsDailies: MutableList<UserStepsDaily> = mutableListOf()
        // Copies only the date and step count; other DailyRecord fields such as sourceName are
        // dropped. An empty query result publishes an empty list.
        for (i in dailyRecords.indices) {
            val userStepsDaily = UserStepsDaily()
            // Date.time gives epoch milliseconds, which is the unit exerciseDate holds.
            userStepsDaily.exerciseDate = dailyRecords[i].recordDate.time
            userStepsDaily.step = dailyRecords[i].dailySteps
            userStepsDailies.add(userStepsDaily)
        }
        userStepsListData.value = userStepsDailies

    }

    /**
     * Both bounds are forced with !!, so a null start or end throws before the repository is
     * reached. Because value is assigned directly, resume on the main dispatcher.
     */
    suspend fun queryUserStepsListData(startDate: Long?, endDate: Long?) {
        // 读取本地数据
        val dailyRecords: List<UserStepsDaily>? = userStepsRepository.getUserStepsDailyByPeriod(startDate!!, endDate!!)
        // A null repository result is published as an empty list, so observers never receive null
        // from this path.
        if(dailyRecords != null) {
            userStepsListData.value = dailyRecords
        } else {
            userStepsListData.value = mutableListOf()
        }
    }

    /**
     * The LiveData's element type depends on the GoalType passed in, so callers must cast what
     * they observe.
     */
    private fun queryData(context: Context, owner: LifecycleOwner, paramMap: String, type: GoalType): LiveData<*> {
        return userStepsRepository.getStepsData(context, owner, paramMap, type)
    }


    /**
     * 获取日具体信息
     */
    fun getDailyDatFromServer(context: Context, owner: LifecycleOwner, startDate: String, endDate: String): LiveData<*> {
        // Dates are passed through as strings; their format is whatever the server expects and is
        // not checked here.
        val paramMap: MutableMap<String, Any> = hashMapOf()
        paramMap["startDate"] = startDate
        paramMap["endDate"] = endDate
        // 每个参数值先单独序列化，再整体序列化
        val signParams: MutableMap<String, String> = hashMapOf()
        for ((k, v) in paramMap) {
            signParams[k] = ApiHandler.jsonSerializer.toJson(v)
        }
        // The outer serialization is forced non-null with !!, so a null result throws instead of
        // sending an empty request.
        return queryData(
            context,
            owner,
            ApiHandler.jsonSerializer.toJson(signParams)!!,
            GoalType.DAILY_GOAL
        )
    }

    /**
     * 获取周具体信息
     */
    fun getWeeklyDatFromServer(context: Context, owner: LifecycleOwner, yearAndWeek: String): LiveData<*> {
        // Same two-stage serialization as the daily fetch, with a single yearAndWeek key.
        val paramMap: MutableMap<String, Any> = hashMapOf()
        paramMap["yearAndWeek"] = yearAndWeek
        // 每个参数值先单独序列化，再整体序列化
        val signParams: MutableMap<String, String> = hashMapOf()
        for ((k, v) in paramMap) {
            signParams[k] = ApiHandler.jsonSerializer.toJson(v)
        }
        return queryData(
            context,
            owner,
            ApiHandler.jsonSerializer.toJson(signParams)!!,
            GoalType.WEEKLY_GOAL
        )

    }

    /**
     * The parameter is a Date even though weekly rows are requested; the repository decides which
     * week contains it.
     */
    suspend fun getWeeklyDataFromLocal(yearMonth: Date?): UserStepsWeekly? {
        return userStepsRepository.queryUserStepsWeeklyByDate(yearMonth ?: return null)
    }

    /**
     * 获取月具体信息
     */
    fun getMonthlyDatFromServer(context: Context, owner: LifecycleOwner, yearAndMonth: String): LiveData<*> {
        // Same two-stage serialization, keyed by yearAndMonth.
        val paramMap: MutableMap<String, Any> = hashMapOf()
        paramMap["yearAndMonth"] = yearAndMonth
        // 每个参数值先单独序列化，再整体序列化
        val signParams: MutableMap<String, String> = hashMapOf()
        for ((k, v) in paramMap) {
            signParams[k] = ApiHandler.jsonSerializer.toJson(v)
        }
        return queryData(
            context,
            owner,
            ApiHandler.jsonSerializer.toJson(signParams)!!,
            GoalType.MONTHLY_GOAL
        )
    }

    suspend fun getMonthlyDataFromLocal(yearMonth: String?): UserStepsMonthly? {
        return userStepsRepository.queryUserStepsMonthlyByYearAndMonth(yearMonth ?: return null)
    }

    /**
     * 获取年具体信息
     */
    fun getAnnualDatFromServer(context: Context, owner: LifecycleOwner, year: String): LiveData<*> {
        // Same two-stage serialization, keyed by year.
        val paramMap: MutableMap<String, Any> = hashMapOf()
        paramMap["year"] = year
        // 每个参数值先单独序列化，再整体序列化
        val signParams: MutableMap<String, String> = hashMapOf()
        for ((k, v) in paramMap) {
            signParams[k] = ApiHandler.jsonSerializer.toJson(v)
        }
        return queryData(
           context,
           owner,
           ApiHandler.jsonSerializer.toJson(signParams)!!,
           GoalType.ANNUAL_GOAL)
    }

    suspend fun getAnnualDataFromLocal(year: String?): UserStepsAnnual? {
        return userStepsRepository.queryUserStepsAnnualByYear(year ?: return null)
    }

    fun saveOrUpdate(userStepsDaily: UserStepsDaily?) {
        // Each call starts a fresh scope that is not tied to the view model's lifecycle, so the
        // write can still run after the screen is gone. The method returns before the write
        // finishes, and a null argument throws inside the coroutine, not at the call site.
        CoroutineScope(Dispatchers.IO).launch {
            userStepsRepository.saveOrUpdate(userStepsDaily!!)
        }
    }

    fun saveOrUpdateWeekly(userStepsWeekly: UserStepsWeekly) {
        CoroutineScope(Dispatchers.IO).launch {
            userStepsRepository.saveOrUpdateWeekly(userStepsWeekly)
        }
    }

    fun saveOrUpdateMonthly(userStepsMonthly: UserStepsMonthly) {
        CoroutineScope(Dispatchers.IO).launch {
            userStepsRepository.saveOrUpdateMonthly(userStepsMonthly)
        }
    }

    fun saveOrUpdateAnnual(userStepsAnnual: UserStepsAnnual) {
        CoroutineScope(Dispatchers.IO).launch {
            userStepsRepository.saveOrUpdateAnnual(userStepsAnnual)
        }
    }

    /**
     * A read issued right after this call can still see the old rows, because the delete runs
     * later on the IO dispatcher.
     */
    fun clear() {
        CoroutineScope(Dispatchers.IO).launch {
            userStepsRepository.deleteAllData()
        }
    }

    /**
     * Same conversion as the first queryUserStepsListData, but the list is returned instead of
     * published, so it can be called off the main thread.
     */
    fun queryUserStepsListByLocal(context: Context?, startDate: Date?, endDate: Date?): List<UserStepsDaily> {
        // 读取本地数据
        val dailyRecords: MutableList<DailyRecord> = DailyRecordResolver().query(context, startDate, endDate)
        val userStepsDailies: MutableList<UserStepsDaily> = mutableListOf()
        for (i in dailyRecords.indices) {
            val userStepsDaily = UserStepsDaily()
            userStepsDaily.exerciseDate = dailyRecords[i].recordDate.time
            userStepsDaily.step = dailyRecords[i].dailySteps

            userStepsDailies.add(userStepsDaily)
            Log.d(TAG, "queryUserStepsListByLocal: ${Date(userStepsDaily.exerciseDate)} - ${userStepsDaily.step} source: ${dailyRecords[i].sourceName}")
        }

        return userStepsDailies
    }

    /**
     * Unlike the publishing overload, a null repository result is passed back to the caller as
     * null.
     */
    suspend fun queryUserStepsList(startDate: Long?, endDate: Long?): List<UserStepsDaily>? {
        // 读取数据库本地数据
        val dailyRecords: List<UserStepsDaily>? = userStepsRepository.getUserStepsDailyByPeriod(startDate!!, endDate!!)

        return dailyRecords
    }
    /**
     * For a today at 15:30, the time is moved back to 00:00:00.000 and then one day back, so
     * yesterday midnight is used as both the start and the end of the query. The records returned
     * are summed, and no records give 0.
     */
    fun getYesterdayStepsCount(context: Context?, today: Date?): Int {
        // 设置时间为昨天的00:00:00
        val yesterday = Calendar.getInstance().apply {
            time = today
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            add(Calendar.DAY_OF_YEAR, -1) // 减一天
        }.time

        // 查询昨天的步数
        val dailyRecords = queryUserStepsListByLocal(context, yesterday, yesterday)

        // 汇总昨天的步数
        val yesterdayStepsCount = dailyRecords.sumOf { it.step }

        return yesterdayStepsCount
    }

}
