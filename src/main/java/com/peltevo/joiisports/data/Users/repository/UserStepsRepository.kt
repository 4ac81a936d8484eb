/*
 * Keeps a user's step statistics in two places: a local database of daily, weekly, monthly and
 * annual rows reached through four DAOs, and remote step queries sent through the inherited
 * helper's retrofit, headers and request. Network methods first store the caller's context and
 * lifecycle owner on the helper, build a Retrofit call, keep it in the shared call field and hand
 * it to request, which returns LiveData. Local reads and writes are suspend functions that run
 * each DAO call on the IO dispatcher. Writes are upserts keyed on the row's date, period or year
 * field.
 */
package com.peltevo.joiisports.data.Users.repository

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.enums.GoalType
import com.peltevo.joiisports.data.Base.api.BaseHelper
import com.peltevo.joiisports.data.Users.api.UserStatisticStepsApi
import com.peltevo.joiisports.data.Users.api.UserStepsApi
import com.peltevo.joiisports.data.Users.dao.UserStepsAnnualDao
import com.peltevo.joiisports.data.Users.dao.UserStepsDailyDao
import com.peltevo.joiisports.data.Users.dao.UserStepsMonthlyDao
import com.peltevo.joiisports.data.Users.dao.UserStepsWeeklyDao
import com.peltevo.joiisports.data.Users.database.UserStepsDatabase
import com.peltevo.joiisports.data.Users.model.UserStepsAnnual
import com.peltevo.joiisports.data.Users.model.UserStepsDaily
import com.peltevo.joiisports.data.Users.model.UserStepsMonthly
import com.peltevo.joiisports.data.Users.model.UserStepsWeekly
import com.peltevo.joiisports.util.CrashApplication
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import helper.ToastHelper
import network.ApiResponse
import retrofit2.Call
import java.util.Date

class UserStepsRepository(application: Application) : BaseHelper(application) {
    /**
     * Last call built by getStepsData or getUserSteps; only getStepsData cancels it before
     * building a new one.
     */
    private var call: Call<ApiResponse>? = null
    /**
     * Each DAO is assigned once in init. The private helpers take a DAO parameter of the same
     * name, which shadows these fields inside them.
     */
    private val  userStepsDailyDao: UserStepsDailyDao
    private val  userStepsWeeklyDao: UserStepsWeeklyDao

    private val userStepsMonthlyDao: UserStepsMonthlyDao

    private val userStepsAnnualDao: UserStepsAnnualDao

    init {
        // Open the database once and take all four DAOs from it
        val database = UserStepsDatabase.getDatabase(application)
        userStepsDailyDao = database.userStepsDailyDao()
        userStepsWeeklyDao = database.userStepsWeeklyDao()
        userStepsMonthlyDao = database.userStepsMonthlyDao()
        userStepsAnnualDao = database.userStepsAnnualDao()
    }


    /**
     * Clears only the daily table; weekly, monthly and annual rows are left in place.
     */
    suspend fun deleteAllData() {
        deleteAll(userStepsDailyDao)
    }

    /**
     * The public read methods delegate to private helpers that switch to the IO dispatcher, so
     * they can be called from the main dispatcher. They return null when no row matches the key.
     */
    suspend fun getUserStepsDailyByPeriod(startDate: Long, endDate: Long): List<UserStepsDaily>? {
        return queryUserStepsyPeriod(
                userStepsDailyDao, startDate, endDate
        )
    }

    suspend fun queryUserStepsMonthlyByYearAndMonth(yearMonth: String): UserStepsMonthly? {
        return queryUserStepsMonthlyByYearAndMonth(
            userStepsMonthlyDao, yearMonth
        )
    }
    suspend fun queryUserStepsWeeklyByDate(weekStartDate: Date): UserStepsWeekly? {
        return queryUserStepsWeeklyByDate(
            userStepsWeeklyDao, weekStartDate
        )
    }

    suspend fun queryUserStepsAnnualByYear(year: String): UserStepsAnnual? {
        return queryUserStepsAnnualByYear(
            userStepsAnnualDao, year
        )
    }

    /**
     * This overload has no parameters to resend, so it always returns null.
     */
    override fun <T> retry(
        apiName: String,
        responseType: Class<T>
    ): LiveData<*>? {
        return null
    }
    /**
     * Rebuilds the statistics call by API name for a retry; paramMap must be a String, or the cast
     * throws ClassCastException.
     */
    override fun <T> retry(
        apiName: String,
        paramMap: Any,
        responseType: Class<T>
    ): LiveData<*> {
        val call =
            retrofit.create(
                UserStatisticStepsApi::class.java
            ).request(
                apiName, headers, paramMap as String, CrashApplication.currentUserId
            )
        return request(apiName, paramMap, responseType, call)
    }

    /**
     * Picks a remote statistics endpoint from the goal type. For a daily goal it may answer from
     * the daily-goal cache without any network call. Otherwise it returns the LiveData from
     * request.
     */
    fun getStepsData(
        context: Context?,
        owner: LifecycleOwner?,
        paramMap: String?,
        type: GoalType?
    ): LiveData<*> {
        // These inherited fields are shared by every caller of this repository, so each request
        // overwrites the previous caller's context and owner.
        setContext(context)
        setLifecycleOwner(owner)
        // Cancels whatever call is stored, including one started by getUserSteps, and dismisses
        // the waiting dialog first.
        if (call != null) {
            dismissWaitingDialog()
            call!!.cancel()
        }
        val api: String
        // Maps the four period goals to endpoint names; for example, WEEKLY_GOAL sends
        // "GetUserWeeklyStep".
        api = when (type) {
            GoalType.DAILY_GOAL -> "GetUserDailyStep"
            GoalType.WEEKLY_GOAL -> "GetUserWeeklyStep"
            GoalType.MONTHLY_GOAL -> "GetUserMonthlyStep"
            GoalType.ANNUAL_GOAL -> "GetUserAnnualStep"
            GoalType.CURRENT_GOAL -> TODO()
            null -> TODO()
        }

        // Serve the daily goal from the cache when one is available
        if(api.equals("GetUserDailyStep")) {
            if(ToastHelper.hasDailyGoalCache()) {
                Log.d(TAG, "getStepsData: return daily goal cache")
                if(ToastHelper.getDailyGoalCache() != null) return MutableLiveData(ToastHelper.getDailyGoalCache())
            }
        }
        else {
            Log.d(TAG, "getStepsData: not daily goal or no cache")
        }

        // paramMap is passed through unchanged, null included, with the current user id.
        val stepsCall = retrofit.create(
            UserStatisticStepsApi::class.java
        ).request(
                api, headers,
                paramMap.orEmpty(),
                CrashApplication.currentUserId
        )
        call = stepsCall
        val response = request(api, paramMap, APIResponseWithData::class.java, stepsCall)
        // Runs only for the daily goal, and stores the value the returned LiveData holds at
        // this moment when one is present.
        val dailyValue = response.getValue() as APIResponseWithData?
        if (api.equals("GetUserDailyStep") && dailyValue != null) ToastHelper.saveDailyGoal(dailyValue)
        return response!!
    }
    /**
     * Always hits the remote "getUserSteps" endpoint with no cache. It replaces the stored call
     * without cancelling the previous one.
     */
    fun getUserSteps(
        context: Context?,
        owner: LifecycleOwner?,
        paramMap: String?
    ): LiveData<*> {
        setContext(context)
        setLifecycleOwner(owner)
        val api = "getUserSteps"
        val stepsCall = retrofit.create(
            UserStepsApi::class.java
        ).request(
                api, headers,
                paramMap.orEmpty(),
                CrashApplication.currentUserId
        )
        call = stepsCall
        return request(api, paramMap, APIResponseWithData::class.java, stepsCall)
    }

    /**
     * Upsert keyed on exerciseDateStr. If a stored row for that date has id 7, the incoming object
     * is given id 7 and updated, so no second row for the date is inserted.
     */
    suspend fun saveOrUpdate(userStepsDaily: UserStepsDaily) {
        try {
            val userStep =
                queryUserStepsByDate(userStepsDailyDao, userStepsDaily.exerciseDateStr)
            if (userStep != null) {
                userStepsDaily.id = userStep.id
                updateSteps(
                    userStepsDailyDao, userStepsDaily
                )
            } else {
                insertSteps(
                    userStepsDailyDao, userStepsDaily
                )
            }
        } catch (e: java.lang.Exception) {
            if (e is CancellationException) throw e
            // Any failure in the lookup or the write is only logged, so the caller cannot tell
            // that nothing was saved.
            Log.d(TAG, "saveUpdate exception:", e)
        }
    }
    /**
     * Same upsert as saveOrUpdate, keyed on year. The existing id is copied over before
     * updateStepsAnnual.
     */
    suspend fun saveOrUpdateAnnual(userStepsAnnual: UserStepsAnnual) {
        try {
            val userStep =
                queryUserStepsAnnualByYear(userStepsAnnualDao, userStepsAnnual.year)
            if (userStep != null) {
                userStepsAnnual.id = userStep.id
                updateStepsAnnual(
                    userStepsAnnualDao, userStepsAnnual
                )
            } else {
                insertStepsAnnual(
                    userStepsAnnualDao, userStepsAnnual
                )
            }
        } catch (e: java.lang.Exception) {
            if (e is CancellationException) throw e
            Log.d(TAG, "saveUpdate exception:", e)
        }
    }

    /**
     * Same upsert pattern, keyed on yearAndMonth.
     */
    suspend fun saveOrUpdateMonthly(userStepsMonthly: UserStepsMonthly) {
        try {
            val userStep =
                queryUserStepsMonthlyByYearAndMonth(userStepsMonthlyDao, userStepsMonthly.yearAndMonth)
            if (userStep != null) {
                userStepsMonthly.id = userStep.id
                updateStepsMonthly(
                    userStepsMonthlyDao, userStepsMonthly
                )
            } else {
                insertStepsMonthly(
                    userStepsMonthlyDao, userStepsMonthly
                )
            }
        } catch (e: java.lang.Exception) {
            if (e is CancellationException) throw e
            Log.d(TAG, "saveUpdate exception:", e)
        }
    }

    /**
     * Same upsert pattern, keyed on weekStartDate. The lookup matches on the Date value the DAO
     * receives, so two Date objects for the same week must be equal for the row to be found.
     */
    suspend fun saveOrUpdateWeekly(userStepsWeekly: UserStepsWeekly) {
        try {
            val userStep =
                queryUserStepsWeeklyByDate(userStepsWeeklyDao, userStepsWeekly.weekStartDate)
            if (userStep != null) {
                userStepsWeekly.id = userStep.id
                updateStepsWeekly(
                    userStepsWeeklyDao, userStepsWeekly
                )
            } else {
                insertStepsWeekly(
                    userStepsWeeklyDao, userStepsWeekly
                )
            }
        } catch (e: java.lang.Exception) {
            if (e is CancellationException) throw e
            Log.d(TAG, "saveUpdate exception:", e)
        }
    }

    /**
     * Passes startDate and endDate to the DAO unchanged; any filtering or ordering of the list
     * happens in the DAO query.
     */
    private suspend fun queryUserStepsyPeriod(
        userStepsDailyDao: UserStepsDailyDao,
        startDate: Long,
        endDate: Long
    ): List<UserStepsDaily>? {
        return withContext(Dispatchers.IO) {
            userStepsDailyDao.getUserStepsDailyList(
                startDate,
                endDate
            )
        }
    }

    /**
     * Lookup used only by saveOrUpdate to find an existing daily row for the same date string.
     */
    private suspend fun queryUserStepsByDate(
        userStepsDailyDao: UserStepsDailyDao,
        exerciseDateStr: String
    ): UserStepsDaily? {
        return withContext(Dispatchers.IO) { userStepsDailyDao.getUserStepsDaily(exerciseDateStr) }
    }

    private suspend fun queryUserStepsMonthlyByYearAndMonth(
        userStepsMonthlyDao: UserStepsMonthlyDao,
        yearAndMonth: String
    ): UserStepsMonthly? {
        return withContext(Dispatchers.IO) { userStepsMonthlyDao.getUserStepsMonthly(yearAndMonth) }
    }

    private suspend fun queryUserStepsAnnualByYear(userStepsAnnualDao: UserStepsAnnualDao, year: String): UserStepsAnnual? {
        return withContext(Dispatchers.IO) { userStepsAnnualDao.getUserStepsAnnual(year) }
    }

    private suspend fun queryUserStepsWeeklyByDate(userStepsWeeklyDao: UserStepsWeeklyDao, weekStartDate: Date): UserStepsWeekly? {
        return withContext(Dispatchers.IO) { userStepsWeeklyDao.getUserStepsWeekly(weekStartDate) }
    }

    /**
     * Wraps the blocking DAO delete in the IO dispatcher; the suspend caller resumes once it
     * returns.
     */
    private suspend fun deleteAll(userStepsDailyDao: UserStepsDailyDao) {
        withContext(Dispatchers.IO) { userStepsDailyDao.deleteAll() }

    }

    /**
     * Insert helpers are reached only when the upsert lookup found no row. The daily one takes a
     * non-null row, while the others accept nullable rows.
     */
    private suspend fun insertSteps(
        userStepsDailyDao: UserStepsDailyDao,
        stepsData: UserStepsDaily
    ) {
        withContext(Dispatchers.IO) { userStepsDailyDao.insert(stepsData) }

    }
    private suspend fun insertStepsAnnual(
        userStepsAnnualDao: UserStepsAnnualDao,
        stepsData: UserStepsAnnual?
    ) {
        withContext(Dispatchers.IO) { userStepsAnnualDao.insert(stepsData) }

    }
    private suspend fun insertStepsMonthly(
        userStepsMonthlyDao: UserStepsMonthlyDao,
        stepsData: UserStepsMonthly?
    ) {
        withContext(Dispatchers.IO) { userStepsMonthlyDao.insert(stepsData) }

    }
    private suspend fun insertStepsWeekly(
        userStepsWeeklyDao: UserStepsWeeklyDao,
        stepsData: UserStepsWeekly?
    ) {
        withContext(Dispatchers.IO) { userStepsWeeklyDao.insert(stepsData) }

    }

    /**
     * Update helpers rely on the id copied from the stored row in the upsert methods, so the DAO
     * update targets that existing row.
     */
    private suspend fun updateSteps(
        userStepsDailyDao: UserStepsDailyDao,
        stepsData: UserStepsDaily
    ) {
        withContext(Dispatchers.IO) { userStepsDailyDao.update(stepsData) }

    }
    private suspend fun updateStepsAnnual(
        userStepsAnnualDao: UserStepsAnnualDao,
        stepsData: UserStepsAnnual?
    ) {
        withContext(Dispatchers.IO) { userStepsAnnualDao.update(stepsData) }

    }
    private suspend fun updateStepsMonthly(
        userStepsMonthlyDao: UserStepsMonthlyDao,
        stepsData: UserStepsMonthly?
    ) {
        withContext(Dispatchers.IO) { userStepsMonthlyDao.update(stepsData) }

    }
    private suspend fun updateStepsWeekly(
        userStepsWeeklyDao: UserStepsWeeklyDao,
        stepsData: UserStepsWeekly?
    ) {
        withContext(Dispatchers.IO) { userStepsWeeklyDao.update(stepsData) }

    }

}
