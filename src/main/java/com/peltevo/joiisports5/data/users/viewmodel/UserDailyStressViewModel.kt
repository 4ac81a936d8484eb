/*
 * Publishes a user's stress data through LiveData fields that screens observe: the awake interval,
 * daily stress lists, stress advice and hourly stress details. Most getters follow one path. They
 * read the repository's local store and post the result at once, then build a JSON body and
 * request the server through the repository. They observe the reply with the caller's
 * LifecycleOwner, convert the parsed "result" into local models, save them and post again.
 * Successful stress downloads can also chain backwards one month at a time, using counters held on
 * StressSharedPreferences, until the first-download flag for that time slot is set.
 */
package com.peltevo.joiisports5.data.users.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.apihandler.ApiHandler
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports5.data.users.model.UserAwakeInterval
import com.peltevo.joiisports5.data.users.model.UserDailyStress
import com.peltevo.joiisports5.data.users.model.UserDailyStressAdvice
import com.peltevo.joiisports5.data.users.model.UserDailyStressDetails
import com.peltevo.joiisports5.data.users.repository.UserDailyStressRepository
import com.peltevo.joiisports5.data.users.util.StressSharedPreferences
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Extends AndroidViewModel so that getApplication() can supply the context for
 * GlobalPojoFunction's request handler when parsing replies.
 */
class UserDailyStressViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 資料更新的資料來源分數種，快取、遠端、本地。
     *
     * 快取：是目前資料的狀態，更新後會發 event 通知，就是 LiveData。
     * 遠端：是從 web service 下載下來的資料，更新到本地資料庫。
     * 本地：是從資料庫拉下來的資料。
     */

    protected var TAG = UserDailyStressViewModel::class.java.simpleName
    /**
     * Every local read and write and every server call in this class goes through this one
     * repository instance.
     */
    private val userDailyStressRepository: UserDailyStressRepository =
        UserDailyStressRepository(application)

    // Awake Interval
    val currentUserAwakeInterval = MutableLiveData<UserAwakeInterval>()

    // Delete
    val deleteSuccess = MutableLiveData<Boolean>()

    /**
     * Set by every local advice read, even to null, but by a server reply only when the level or
     * text changed.
     */
    val currentUserDailyStressAdvice = MutableLiveData<UserDailyStressAdvice>()

    /**
     * Filled either from a successful server reply or, on any failure, from the local store.
     */
    val currentUserDailyStressDetails = MutableLiveData<UserDailyStressDetails>()

    /**
     * Filled only by a local read with timeSlot 0 and isLastWeek true.
     */
    val userDailyStressListLastWeek = MutableLiveData<List<UserDailyStress>>()

    /**
     * Filled by a local read with timeSlot 0 and isLastWeek false, which is the path getStress
     * takes.
     */
    val userDailyStressListAllDay = MutableLiveData<List<UserDailyStress>>()

    /**
     * Filled by a local read with timeSlot 1, whatever isLastWeek is.
     */
    val userDailyStressListAwake = MutableLiveData<List<UserDailyStress>>()

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Awake Interval
    ////////////////////////////////////////////////////////////////////////////////////////////////

    fun getAwakeInterval(context: Context, owner: LifecycleOwner) {
        // The local read posts any cached interval first. The server result is only saved locally
        // and is not posted, so it reaches currentUserAwakeInterval only on a later local read.
        getLocalAwakeInterval()
        getRemoteAwakeInterval(context, owner)
    }

    fun getLocalAwakeInterval() {
        // When nothing is stored this is null, and the LiveData keeps whatever value it held
        // before.
        val userAwakeInterval: UserAwakeInterval? = userDailyStressRepository.getUserAwakeInterval()
        if (userAwakeInterval != null) {
            currentUserAwakeInterval.value = userAwakeInterval
        }
    }

    /**
     * On a successful reply, parses the "result" field into the API type and stores it as a local
     * interval. A failed or null reply does nothing.
     */
    fun getRemoteAwakeInterval(context: Context, owner: LifecycleOwner) {
        userDailyStressRepository.getUserAwakeInterval(context, owner).observe(
            owner
        ) { response: APIResponseWithData? ->
            if (response != null && response.isSuccess()) {
                // The TypeToken subclass carries the generic type that getFieldByType needs to
                // build GetUserAwakeIntervalApi.
                val remoteResultType = RemoteAwakeIntervalResultType()
                val awakeIntervalApi = GlobalPojoFunction.getRequestHandler(
                    getApplication<Application>()
                ).getFieldByType(response, "result", remoteResultType)
                val awakeInterval = UserAwakeInterval()
                // Every interval saved from the server carries the same id, 1.
                awakeInterval.id = 1L
                awakeInterval.startTime = awakeIntervalApi.startTime
                awakeInterval.endTime = awakeIntervalApi.endTime
                saveLocalAwakeInterval(awakeInterval)
            }
        }
    }

    /**
     * The server request is only started here. The local save runs straight away without waiting
     * for the reply, so the local copy changes even if the server rejects it.
     */
    fun saveAwakeInterval(
        context: Context,
        owner: LifecycleOwner,
        userAwakeInterval: UserAwakeInterval
    ) {
        saveRemoteAwakeInterval(context, owner, userAwakeInterval)
        saveLocalAwakeInterval(userAwakeInterval)
    }

    fun saveLocalAwakeInterval(userAwakeInterval: UserAwakeInterval) {
        userDailyStressRepository.saveUserAwakeInterval(userAwakeInterval)
    }

    fun saveRemoteAwakeInterval(
        context: Context,
        owner: LifecycleOwner,
        userAwakeInterval: UserAwakeInterval
    ) {
        fun gsonParams(userAwakeInterval: UserAwakeInterval?): Map<String?, String?> {
            val params: MutableMap<String?, Any?> = HashMap()
            params["startTime"] = userAwakeInterval!!.startTime
            params["endTime"] = userAwakeInterval.endTime
            val gsonParams: MutableMap<String?, String?> = HashMap()
            for ((key, value1) in params) {
                val gsonValue: String = ApiHandler.serialize(value1)
                gsonParams[key] = gsonValue
            }
            return gsonParams
        }

        val params = gsonParams(userAwakeInterval)
        val requestBody: String = ApiHandler.serialize(params)
        // The reply is read but its result is not used. No LiveData is updated and nothing is
        // retried.
        userDailyStressRepository.saveUserAwakeInterval(context, owner, requestBody).observe(
            owner
        ) { response: APIResponseWithData? ->
            response?.isSuccess()
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Stress
    ////////////////////////////////////////////////////////////////////////////////////////////////

    fun getStress(
        context: Context,
        owner: LifecycleOwner,
        startDate: Date,
        endDate: Date,
        timeSlot: Int
    ) {
        // Posts stored data first, then requests the same range. isLastWeek keeps its default of
        // false, so slot 0 fills the all-day list.
        getLocalStress(timeSlot)
        getRemoteStress(context, owner, startDate, endDate, timeSlot)
    }

    // timeSlot 0: all day, 1: awake
    @JvmOverloads
    fun getLocalStress(
        timeSlot: Int,
        isLastWeek: Boolean = false
    ): List<UserDailyStress>? {
        // The repository is queried for any timeSlot value. Values other than 0 and 1 still return
        // the list but post it nowhere.
        val stressList: List<UserDailyStress>? = userDailyStressRepository.getUserDailyStressList(timeSlot)
        when (timeSlot) {
            0 -> {
                // isLastWeek chooses the target list only for slot 0.
                if (isLastWeek) {
                    userDailyStressListLastWeek.value = stressList
                } else {
                    userDailyStressListAllDay.value = stressList
                }
            }
            1 -> {
                userDailyStressListAwake.value = stressList
            }
            else -> {
                /* DO NOTHING */
            }
        }
        // Returned as well as posted, so callers can use the list directly.
        return stressList
    }

    /**
     * JvmOverloads generates a Java overload without isLastWeek, which then defaults to false.
     */
    @JvmOverloads
    fun getRemoteStress(
        context: Context,
        owner: LifecycleOwner,
        startDate: Date,
        endDate: Date,
        timeSlot: Int,
        isLastWeek: Boolean = false
    ) {
        fun gsonParams(startDate: Date, endDate: Date, timeSlot: Int): Map<String?, String?> {
            val params: MutableMap<String?, Any?> = HashMap()
            params["startDate"] = startDate
            params["endDate"] = endDate
            params["timeSlot"] = timeSlot
            val gsonParams: MutableMap<String?, String?> = HashMap()
            for ((key, value1) in params) {
                val gsonValue: String = ApiHandler.serialize(value1)
                gsonParams[key] = gsonValue
            }
            return gsonParams
        }

        val gsonParams = gsonParams(startDate, endDate, timeSlot)
        // Because each value was already turned into JSON text, a timeSlot of 1 appears in the
        // body as the string "1", not as a number.
        val requestBody: String = ApiHandler.serialize(gsonParams)
        userDailyStressRepository.getUserDailyStress(context, owner, requestBody).observe(
            owner
        ) { response: APIResponseWithData? ->
            if (response != null && response.isSuccess()) {
                val remoteResultType = RemoteStressResultType()
                val userDailyStressApiList = GlobalPojoFunction.getRequestHandler(
                    getApplication<Application>()
                ).getFieldByType(response, "result", remoteResultType)
                // Converts each server record into a local UserDailyStress entity.
                val userDailyStressList: ArrayList<UserDailyStress> = ArrayList()
                for (tempStress in userDailyStressApiList) {
                    val stress = UserDailyStress()
                    stress.recordDate = tempStress.recordDate
                    stress.sourceName = tempStress.sourceName
                    // Every record must carry avgStress, or the !! throws inside the observer.
                    stress.avgStress = tempStress.avgStress!!.toInt()
                    // The slot comes from the request, not from the reply, and is stamped on every
                    // record.
                    stress.timeSlot = timeSlot
                    // Only awake-slot records keep start and end times, converted with toString.
                    // All-day records leave them at their defaults.
                    if (timeSlot == 1) {
                        stress.startTime = tempStress.startTime.toString()
                        stress.endTime = tempStress.endTime.toString()
                    }
                    userDailyStressList.add(stress)
                }
                // An empty reply leaves the store and the LiveData untouched, so the value posted
                // by the earlier local read stands.
                if (userDailyStressList.size != 0) {
                    saveLocalStress(userDailyStressList)
                    // Re-reads the store so observers see all stored records for the slot, not
                    // just this reply's records.
                    getLocalStress(timeSlot, isLastWeek)
                }
                val stressSharedPreferences: StressSharedPreferences = StressSharedPreferences.getInstance(
                    context
                )
                // Runs after every successful reply, even an empty one, while the slot's
                // first-download flag is still set. Each run steps the backfill one month earlier
                // than this request's startDate.
                if (stressSharedPreferences.isFirstDownloadStressData(timeSlot)) {
                    loadLast12MonthData(context, owner, startDate, timeSlot)
                }
            } else {
                // On failure or a null reply, the stored list is posted again so that observers
                // still receive data.
                getLocalStress(timeSlot, isLastWeek)
            }
        }
    }

    /**
     * Hands the converted list to the repository as one batch.
     */
    fun saveLocalStress(userDailyStressList: ArrayList<UserDailyStress>) {
        userDailyStressRepository.saveUserDailyStressList(userDailyStressList)
    }

    /**
     * The server and local records are identified by recordDate and sourceName only.
     */
    fun deleteStress(context: Context, owner: LifecycleOwner, userDailyStress: UserDailyStress) {
        fun gsonParams(userDailyStress: UserDailyStress?): Map<String?, String?> {
            val params: MutableMap<String?, Any?> = HashMap()
            params["recordDate"] = userDailyStress!!.recordDate
            params["sourceName"] = userDailyStress.sourceName
            val gsonParams: MutableMap<String?, String?> = HashMap()
            for ((key, value1) in params) {
                val gsonValue: String = ApiHandler.serialize(value1)
                gsonParams[key] = gsonValue
            }
            return gsonParams
        }

        val gsonParams = gsonParams(userDailyStress)
        val requestBody: String = ApiHandler.serialize(gsonParams)
        userDailyStressRepository.deleteUserDailyStress(context, owner, requestBody)
            .observe(owner) { response: APIResponseWithData? ->
                if (response != null && response.isSuccess()) {
                    // The local record is removed only after the server confirms the delete.
                    // deleteSuccess is set to true only here and never to false.
                    deleteLocalStress(userDailyStress)
                    deleteSuccess.value = true
                } else {
                    val apiResponse = response
                    // When the server reports DATA_NOT_EXIST, the local copy is removed as well,
                    // but deleteSuccess is not posted.
                    if (apiResponse!!.errorCode == ErrorCode.DATA_NOT_EXIST) {
                        deleteLocalStress(userDailyStress)
                    }
                }
            }
    }

    fun deleteLocalStress(userDailyStress: UserDailyStress) {
        userDailyStressRepository.deleteUserDailyStress(userDailyStress)
    }

    /**
     * Clears the repository's stored data only. The LiveData fields keep their current values.
     */
    fun clear() {
        userDailyStressRepository.deleteAllData()
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Stress Advice
    ////////////////////////////////////////////////////////////////////////////////////////////////

    fun getStressAdvice(
        context: Context,
        owner: LifecycleOwner,
        recordDate: Date,
        sourceName: String,
        timeSlot: Int
    ) {
        // Posts the stored advice, or null, first. The server reply then replaces it only if it
        // differs.
        getLocalStressAdvice(recordDate, sourceName, timeSlot)
        getRemoteStressAdvice(context, owner, recordDate, sourceName, timeSlot)
    }

    fun getLocalStressAdvice(
        recordDate: Date,
        sourceName: String,
        timeSlot: Int
    ): UserDailyStressAdvice? {
        val userDailyStressAdvice: UserDailyStressAdvice? =
            userDailyStressRepository.getUserDailyStressAdvice(
                recordDate,
                sourceName,
                timeSlot
            )
        // Posting null here clears advice left over from a previously viewed record.
        currentUserDailyStressAdvice.value = userDailyStressAdvice
        return userDailyStressAdvice
    }

    fun getRemoteStressAdvice(
        context: Context,
        owner: LifecycleOwner,
        recordDate: Date,
        sourceName: String,
        timeSlot: Int
    ) {
        fun gsonParams(
            recordDate: Date,
            sourceName: String
        ): Map<String?, String?> {
            val params: MutableMap<String?, Any?> = HashMap()
            params["recordDate"] = recordDate
            params["sourceName"] = sourceName
            val gsonParams: MutableMap<String?, String?> = HashMap()
            for ((key, value1) in params) {
                val gsonValue: String = ApiHandler.serialize(value1)
                gsonParams[key] = gsonValue
            }
            return gsonParams
        }

        val gsonParams = gsonParams(recordDate, sourceName)
        val requestBody: String = ApiHandler.serialize(gsonParams)
        userDailyStressRepository.getUserDailyStressAdvice(context, owner, requestBody)
            .observe(owner) { response: APIResponseWithData? ->
                if (response != null && response.isSuccess()) {
                    val remoteResultType = RemoteStressAdviceResultType()
                    val stressAdviceApi = GlobalPojoFunction.getRequestHandler(
                        getApplication<Application>()
                    ).getFieldByType(response, "result", remoteResultType)
                    // When the result parses to null, nothing is saved or posted, and the local
                    // value stays.
                    if (stressAdviceApi != null) {
                        val userDailyStressAdvice = UserDailyStressAdvice()
                        userDailyStressAdvice.timeSlot = timeSlot
                        // The record date, source and slot come from the request arguments, not
                        // from the reply.
                        userDailyStressAdvice.recordDate = recordDate
                        userDailyStressAdvice.sourceName = sourceName
                        userDailyStressAdvice.advice = stressAdviceApi.advice
                        // stressLevel must be present in the reply, or the !! throws.
                        userDailyStressAdvice.stressLevel = stressAdviceApi.stressLevel!!.toInt()
                        // The language is stored as its code converted to Int.
                        userDailyStressAdvice.language = stressAdviceApi.language.code.toInt()
                        // The advice is always saved. It is reposted only when nothing was shown
                        // before or when the level or the advice text differs, which spares
                        // observers a repeat notification when the local read already showed the
                        // same advice.
                        saveStressAdvice(userDailyStressAdvice)
                        if (currentUserDailyStressAdvice.value == null ||
                            currentUserDailyStressAdvice.value!!.stressLevel !=
                            userDailyStressAdvice.stressLevel ||
                            currentUserDailyStressAdvice.value!!.advice != userDailyStressAdvice.advice) {
                            currentUserDailyStressAdvice.value = userDailyStressAdvice
                        }
                    }
                }
            }
    }

    fun saveStressAdvice(userDailyStressAdvice: UserDailyStressAdvice) {
        userDailyStressRepository.saveUserDailyStressAdvice(userDailyStressAdvice)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Stress Details
    ////////////////////////////////////////////////////////////////////////////////////////////////

    fun getStressDetails(
        context: Context,
        owner: LifecycleOwner,
        recordDate: Date,
        sourceName: String,
        timeSlot: Int
    ) {
        // Unlike the other getters, there is no local read first. The local store is used only as
        // a fallback when the server fails.
        getRemoteStressDetails(context, owner, recordDate, sourceName, timeSlot)
    }

    fun getLocalStressDetails(
        recordDate: Date,
        sourceName: String,
        timeSlot: Int
    ): UserDailyStressDetails? {
        val userDailyStressDetails: UserDailyStressDetails? =
            userDailyStressRepository.getUserDailyStressDetails(
                recordDate,
                sourceName,
                timeSlot
            )
        // This both posts and returns the details, so the fallback callers below set the same
        // value twice.
        currentUserDailyStressDetails.value = userDailyStressDetails
        return userDailyStressDetails
    }

    fun getRemoteStressDetails(
        context: Context,
        owner: LifecycleOwner,
        recordDate: Date,
        sourceName: String,
        timeSlot: Int
    ) {
        fun gsonParams(
            recordDate: Date,
            sourceName: String,
            timeSlot: Int
        ): Map<String?, String?> {
            val params: MutableMap<String?, Any?> = HashMap()
            params["recordDate"] = recordDate
            params["sourceName"] = sourceName
            params["timeSlot"] = timeSlot
            val gsonParams: MutableMap<String?, String?> = HashMap()
            for ((key, value1) in params) {
                val gsonValue: String = ApiHandler.serialize(value1)
                gsonParams[key] = gsonValue
            }
            return gsonParams
        }

        val gsonParams = gsonParams(recordDate, sourceName, timeSlot)
        val requestBody: String = ApiHandler.serialize(gsonParams)
        userDailyStressRepository.getUserDailyStressDetails(context, owner, requestBody)
            .observe(
                owner
            ) { response: APIResponseWithData? ->
                if (response != null && response.isSuccess()) {
                    val remoteResultType = RemoteStressDetailsResultType()
                    val stressDetailsApi = GlobalPojoFunction.getRequestHandler(
                        getApplication<Application>()
                    ).getFieldByType(response, "result", remoteResultType)
                    if (stressDetailsApi != null) {
                        // one value per hour of the day, 0 where the hour has no value
                        val intervalStress: MutableList<Int> = ArrayList()
                        // Example: if the server sends intervalStress {3: 40, 14: 55}, the list
                        // has 24 entries, with 40 at index 3, 55 at index 14 and 0 at every other
                        // index.
                        for (sourceInterval in 0..23) {
                            var tempValue = 0
                            for (hour in stressDetailsApi.intervalStress.keys) {
                                if (sourceInterval == hour) {
                                    stressDetailsApi.intervalStress[hour]?.let {
                                        tempValue = it
                                    }
                                    // The search stops at the first matching key. A key whose
                                    // value is null leaves 0 for that hour.
                                    break
                                }
                            }
                            intervalStress.add(tempValue)
                        }
                        val userDailyStressDetails = UserDailyStressDetails()
                        userDailyStressDetails.timeSlot = timeSlot
                        // The record date and source come from the reply here, whereas the advice
                        // path takes them from the request.
                        userDailyStressDetails.recordDate = stressDetailsApi.recordDate
                        userDailyStressDetails.sourceName = stressDetailsApi.sourceName
                        userDailyStressDetails.intervalStress = intervalStress
                        userDailyStressDetails.highTimeSec = stressDetailsApi.highTimeSec
                        userDailyStressDetails.mediumTimeSec = stressDetailsApi.mediumTimeSec
                        userDailyStressDetails.lowTimeSec = stressDetailsApi.lowTimeSec
                        userDailyStressDetails.restTimeSec = stressDetailsApi.restTimeSec
                        // The details are posted before they are saved, so observers do not wait
                        // on the repository write.
                        currentUserDailyStressDetails.value = userDailyStressDetails
                        saveStressDetails(userDailyStressDetails)
                    } else {
                        // A successful reply with no parsable result falls back to the stored
                        // details.
                        currentUserDailyStressDetails.value =
                            getLocalStressDetails(recordDate, sourceName, timeSlot)
                    }
                } else {
                    // A failed or null reply falls back to the stored details, which may be null.
                    currentUserDailyStressDetails.value =
                        getLocalStressDetails(recordDate, sourceName, timeSlot)
                }
            }
    }

    fun saveStressDetails(userDailyStressDetails: UserDailyStressDetails) {
        userDailyStressRepository.saveUserDailyStressDetails(userDailyStressDetails)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Functions
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun loadLast12MonthData(
        context: Context,
        owner: LifecycleOwner,
        startDate: Date,
        timeSlot: Int,
    ) {
        // The counters live on StressSharedPreferences, not on this instance, so all callers share
        // them. Each call adds one and, while the count stays below 6, fetches the month before
        // startDate. That reply re-enters this method through getRemoteStress with the earlier
        // date. Trace from a count of 0: calls 1 to 5 fetch five consecutive earlier months, and
        // call 6 sets the flag and ends the chain. A failed reply also ends the chain, because
        // that branch does not call back.
        when (timeSlot) {
            0 -> {
                ++StressSharedPreferences.currentDataCountType1
                if (StressSharedPreferences.currentDataCountType1 < 6) {
                    val calendar: Calendar = Calendar.getInstance()
                    calendar.time = startDate
                    // Calendar does the month arithmetic. For example, 15 January becomes 15
                    // December of the previous year, and 31 March becomes the last day of
                    // February.
                    calendar.add(Calendar.MONTH, -1)
                    // The new window ends where the last one began, so the windows join without
                    // gaps.
                    getStress(context, owner, calendar.time, startDate, timeSlot)
                } else {
                    val stressSharedPreferences: StressSharedPreferences = StressSharedPreferences.getInstance(
                        context
                    )
                    stressSharedPreferences.setFirstDownloadStressData(timeSlot)
                }
            }
            // The awake slot runs the same chain with its own counter, currentDataCountType2.
            1 -> {
                ++StressSharedPreferences.currentDataCountType2
                if (StressSharedPreferences.currentDataCountType2 < 6) {
                    val calendar: Calendar = Calendar.getInstance()
                    calendar.time = startDate
                    calendar.add(Calendar.MONTH, -1)
                    getStress(context, owner, calendar.time, startDate, timeSlot)
                } else {
                    val stressSharedPreferences: StressSharedPreferences = StressSharedPreferences.getInstance(
                        context
                    )
                    // Once set, the flag makes isFirstDownloadStressData false, so later replies
                    // and loadPastedData calls stop the backfill.
                    stressSharedPreferences.setFirstDownloadStressData(timeSlot)
                }
            }
            else -> {
                /* DO NOTHING */
            }
        }
    }

    /**
     * Starts the backfill for a slot while its first-download flag is still set. By default it
     * uses today and the all-day slot, and the first window fetched ends at startDate.
     */
    fun loadPastedData(
        context: Context,
        owner: LifecycleOwner,
        startDate: Date = Date(),
        timeSlot: Int = 0,
    ) {
        val stressSharedPreferences: StressSharedPreferences = StressSharedPreferences.getInstance(
            context
        )
        if (stressSharedPreferences.isFirstDownloadStressData(timeSlot)) {
            loadLast12MonthData(context, owner, startDate, timeSlot)
        }
    }
}
