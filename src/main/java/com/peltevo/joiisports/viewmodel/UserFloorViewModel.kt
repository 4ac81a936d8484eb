/*
 * Serves floor-count records to the UI through one LiveData of UserFloorViewState, for daily,
 * weekly, monthly, by-year, annual and lifetime ranges. Each query method first launches a
 * main-dispatcher coroutine that reads the repository's local copy and posts it if present. It
 * then observes the repository's remote LiveData. On SUCCESS it parses dataString with Gson, saves
 * the parsed result through the repository and posts it again, so observers can see a local value
 * followed by a server value. The daily path also merges server and local records per timestamp
 * before saving. save and upload write locally recorded counts and push the unuploaded ones.
 */
package com.peltevo.joiisports.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.joiisports.data.Users.model.UserFloor
import com.peltevo.joiisports.data.Users.model.UserFloorAnnual
import com.peltevo.joiisports.data.Users.model.UserFloorAnnualDto
import com.peltevo.joiisports.data.Users.model.UserFloorDaily
import com.peltevo.joiisports.data.Users.model.UserFloorLife
import com.peltevo.joiisports.data.Users.model.UserFloorLifeDto
import com.peltevo.joiisports.data.Users.model.UserFloorMonthly
import com.peltevo.joiisports.data.Users.model.UserFloorMonthlyDto
import com.peltevo.joiisports.data.Users.model.UserFloorWeekly
import com.peltevo.joiisports.data.Users.model.UserFloorWeeklyDto
import com.peltevo.joiisports.pressure.PressureSensorListener
import com.peltevo.joiisports.util.AppUtils
import repository.UserFloorRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import helper.ToastHelper
import status.ResourceStatus
import java.util.Date
import javax.inject.Inject

/**
 * Every read and write goes through the injected repository, and every result leaves through
 * viewState.
 */
class UserFloorViewModel @Inject constructor(private val repository: UserFloorRepository): ViewModel() {
    val TAG = UserFloorViewModel::class.java.simpleName

    /**
     * Written only with .value, from Dispatchers.Main coroutines or LiveData observer callbacks,
     * both of which run on the main thread.
     */
    private val _ViewState = MutableLiveData<UserFloorViewState>()
    val viewState: LiveData<UserFloorViewState> get() = _ViewState

    /**
     * Synchronous pass-through to the repository; the nullable return allows for a date with no
     * stored record.
     */
    fun getTodayFloor(date: Date): UserFloor?{
        return repository.getFloorByDate(date)
    }

    fun deleteAll() {
        repository.deleteAll()
    }

    /**
     * New local records always get a null updateTimeStamp. In getDailyFloors, a null
     * updateTimeStamp on the local record is what keeps the merged record's updateTimeStamp null.
     */
    fun save(timeStamp: Long, floorCount: Int, detail: String, sourceName: String): LiveData<Unit> {
        val floor = UserFloor(
            recordTimestamp = timeStamp,
            floorCount = floorCount,
            detail = detail,
            sourceName = sourceName,
            updateTimeStamp = null
        )
        return repository.save(floor)
    }

    fun upload() {
        // Returns before launching anything while ToastHelper.isBusy() is true.
        if (ToastHelper.isBusy()) return
        lateinit var unUploadFloor: ArrayList<UserFloor>
        // The fetch and the upload run in a standalone main-dispatcher scope, not one owned by
        // this ViewModel.
        CoroutineScope(Dispatchers.Main).launch {
            unUploadFloor = ArrayList(repository.getUnUploadList())
            Log.d(TAG, "unUploadFloor total size:${unUploadFloor.size}")
            // An empty list skips the upload call entirely.
            if (unUploadFloor.isEmpty()) return@launch
            repository.uploadFloors(unUploadFloor)
        }
    }

    /**
     * Reads only the local database and posts nothing when the range has no records. With isToday,
     * the last record of the range is posted as UserFloorData; otherwise the whole list is posted
     * as DailyData.
     */
    fun getDailyLocalFloors(startDate: Date, endDate: Date, isToday: Boolean = false) {
        var allFloor: List<UserFloor> = emptyList()
        CoroutineScope(Dispatchers.Main).launch {
            allFloor = repository.getDailyLocalList(startDate, endDate)
            if(allFloor.isNotEmpty()){
                Log.d(TAG, "local db floor: $allFloor, isToday: $isToday")
                if (isToday) {
                    if (allFloor.isEmpty()) {
                        _ViewState.value = UserFloorViewState.UserFloorData(null)
                    } else {
                        _ViewState.value = UserFloorViewState.UserFloorData(allFloor.last())
                    }
                } else {
                    _ViewState.value = UserFloorViewState.DailyData(allFloor)
                }
            }
        }
    }

    /**
     * Posts local records first, then merges them with the server's daily records when the remote
     * LiveData succeeds, saves the merged list and posts it. The observer reads allFloor as it has
     * been assigned by the coroutine above at the moment the server result arrives.
     */
    fun getDailyFloors(startDate: Date, endDate: Date, isToday: Boolean = false) {
        var allFloor: List<UserFloor> = emptyList()
        CoroutineScope(Dispatchers.Main).launch {
            allFloor = repository.getDailyLocalList(startDate, endDate)
            if (allFloor.isNotEmpty()) {
                if (isToday) {
                    _ViewState.value = UserFloorViewState.UserFloorData(allFloor.last())
                } else {
                    _ViewState.value = UserFloorViewState.DailyData(allFloor)
                }
            }
        }
        // Each call registers a new observeForever observer on the LiveData the repository
        // returns.
        val liveData = repository.getDailyLiveData(
            startDate,
            endDate
        )
        liveData.observeForever { result ->
            when (result.status) {
                ResourceStatus.SUCCESS -> {
                    // The server payload is a JSON array of UserFloorDaily; the !! requires every
                    // SUCCESS result to carry data.
                    val dailyDataTypeToken = object : com.google.gson.reflect.TypeToken<List<UserFloorDaily>>(){}.type
                    val jsonResponse =
                        Gson().fromJson<List<UserFloorDaily>>(result.data!!.dataString, dailyDataTypeToken)

                    // Server records become UserFloor with updateTimeStamp set to recordDate,
                    // unlike locally saved records, whose updateTimeStamp is null.
                    val dailyFloors = jsonResponse.map { dailyFloor ->
                        UserFloor(
                            recordTimestamp = dailyFloor.recordDate,
                            floorCount = dailyFloor.floorCount,
                            detail = dailyFloor.detail,
                            sourceName = dailyFloor.sourceName,
                            updateTimeStamp = dailyFloor.recordDate
                        )
                    }

                    //merge the floor info for server and local floor info
                    val combineFloors = arrayListOf<UserFloor>()
                    // Candidate timestamps are stepped from startDate.time by secondsPerDay and
                    // compared for exact equality with recordTimestamp. A record joins the merge
                    // only when its timestamp lands exactly on one of these steps.
                    val secondsPerDay = 86400L
                    // Example: with start 0 and end 172800, days is 172800/86400 + 1 = 3. The
                    // inclusive loop 0..3 then checks four timestamps: 0, 86400, 172800 and
                    // 259200.
                    val days = (endDate.time - startDate.time) / secondsPerDay + 1
                    for (day in 0..days) {
                        val newTimestamp = startDate.time + (secondsPerDay * day)
                        // A timestamp missing from both lists adds nothing. A timestamp present in
                        // only one list keeps that record unchanged, as the last two branches
                        // show.
                        val localFloor = allFloor.find { localFloor -> localFloor.recordTimestamp == newTimestamp }
                        val newFloor = dailyFloors.find { floor-> floor.recordTimestamp == newTimestamp }
                        if (localFloor != null && newFloor != null) {
                            // Both detail strings are parsed as key-to-count maps; a null detail
                            // string makes Gson return null, which selects one of the branches
                            // below.
                            val detailTypeToken = object : TypeToken<HashMap<String, Int>>(){}.type
                            val mapLocalDetail = Gson().fromJson<HashMap<String, Int>>(localFloor.detail, detailTypeToken)
                            val mapNewDetail   = Gson().fromJson<HashMap<String, Int>>(newFloor.detail, detailTypeToken)

                            // These are the defaults that remain when both details are null: the
                            // source name from PressureSensorListener.newSourceName() and an empty
                            // detail.
                            var finalFloor = PressureSensorListener.newSourceName()
                            var finalDetail = hashMapOf<String, Int>()
                            var finalCount = 0
                            if (mapLocalDetail != null && mapNewDetail != null) {
                                // The larger record is taken whole when the source names differ or
                                // newTimestamp is not AppUtils.startOfDay of the current date.
                                // Only same-source records at today's start have their details
                                // merged key by key.
                                if (localFloor.sourceName != newFloor.sourceName || AppUtils.startOfDay(Date()).time != newTimestamp) {
                                    Log.d(TAG, "不同天，或不同source name，取大的留在db:$newTimestamp")
                                    //不同天取大的留在db，或不同source name取大的留在db
                                    if (localFloor.floorCount > newFloor.floorCount) {
                                        // finalDetail is still empty here, so the union is just
                                        // the local keys, and the loop copies the local detail
                                        // through toIntSafe.
                                        finalDetail.keys.union(mapLocalDetail.keys).forEach { key->
                                            finalDetail[key] = ToastHelper.toIntSafe(mapLocalDetail[key])
                                        }
                                        finalCount = localFloor.floorCount
                                        finalFloor = localFloor.sourceName
                                    } else {
                                        finalDetail.keys.union(mapNewDetail.keys).forEach { key->
                                            finalDetail[key] = ToastHelper.toIntSafe(mapNewDetail[key])
                                        }
                                        finalCount = newFloor.floorCount
                                        finalFloor = newFloor.sourceName
                                    }
                                } else {
                                    Log.d(TAG, "是當天才且source name相同才能進行local/server合併，否則取大的留在db:$newTimestamp")
                                    // Takes the maximum per key. Example: local {a:3,b:1} and
                                    // server {a:2,c:4} give {a:3,b:1,c:4}. The count becomes the
                                    // sum of these values, 8, under the source name from
                                    // newSourceName().
                                    mapLocalDetail.keys.union(mapNewDetail.keys).forEach { key->
                                        finalDetail[key] = maxOf(
                                            ToastHelper.toIntSafe(mapLocalDetail[key]),
                                            ToastHelper.toIntSafe(mapNewDetail[key])
                                        )
                                    }
                                    finalCount = 0
                                    finalFloor = PressureSensorListener.newSourceName()
                                    finalDetail.values.forEach { value->
                                        finalCount += ToastHelper.toIntSafe(value)
                                    }
                                }
                            } else if (mapLocalDetail == null && mapNewDetail != null) {
                                // The local detail is null here, so the server record's detail,
                                // count and source name are used.
                                Log.d(TAG, "server有資料存到db:$newTimestamp")
                                //local deatil is null, but  server detail has value
                                finalDetail.keys.union(mapNewDetail.keys).forEach { key->
                                    finalDetail[key] = ToastHelper.toIntSafe(mapNewDetail[key])
                                }
                                finalCount = newFloor.floorCount
                                finalFloor = newFloor.sourceName
                            } else if (mapLocalDetail != null && mapNewDetail == null) {
                                // The server detail is null here, so the local record's detail,
                                // count and source name are used.
                                Log.d(TAG, "local有資料存到db:$newTimestamp")
                                //server deatil is null, but  local detail has value
                                finalDetail.keys.union(mapLocalDetail.keys).forEach { key->
                                    finalDetail[key] = ToastHelper.toIntSafe(mapLocalDetail[key])
                                }
                                finalCount = localFloor.floorCount
                                finalFloor = localFloor.sourceName
                            } else {
                                // Both details are null, so the count starts at 0 and the defaults
                                // set above stay.
                                finalCount = 0
                            }

                            // The count never falls below either input's floorCount. Example: a
                            // per-key sum of 8 with a local count of 10 yields 10, even though the
                            // saved detail still sums to 8.
                            finalCount = maxOf(finalCount, localFloor.floorCount, newFloor.floorCount)
                            // updateTimeStamp stays null only when the local record had none;
                            // otherwise it becomes the matched timestamp. The detail is serialized
                            // from a sorted map, so its keys are written in order.
                            if (localFloor.updateTimeStamp == null) {
                                UserFloor(newTimestamp, finalCount, Gson().toJson(finalDetail.toSortedMap()), finalFloor, null).let{ floor->
                                    combineFloors.add(floor)
                                }
                            } else {
                                UserFloor(newTimestamp, finalCount, Gson().toJson(finalDetail.toSortedMap()), finalFloor, newTimestamp).let{ floor->
                                    combineFloors.add(floor)
                                }
                            }
                        } else if(localFloor != null) {
                            combineFloors.add(localFloor)
                        } else if(newFloor != null) {
                            combineFloors.add(newFloor)
                        }
                    }

                    // The merged list is written back before it is posted, so the database and the
                    // posted state hold the same records.
                    repository.saveOrUpdate(combineFloors)
                    Log.d(TAG, "combinedList:$combineFloors, isToday:$isToday, size:${combineFloors.size}")
                    // With isToday only the last merged record is posted, or null when no
                    // timestamp matched; otherwise the full merged list is posted.
                    if (isToday) {
                        if (combineFloors.isEmpty()) {
                            //PlayServerData Success EmptyData
                            _ViewState.value = UserFloorViewState.UserFloorData(null)
                        } else {
                            //PlayServerData Success getData
                            _ViewState.value = UserFloorViewState.UserFloorData(combineFloors.last())
                        }
                    } else {
                        _ViewState.value = UserFloorViewState.DailyData(combineFloors)
                    }
                }
                // Errors are only logged, so any state already posted from the local read stays as
                // it is.
                ResourceStatus.ERROR -> {
                    Log.d(
                        TAG,
                        "result status:" + result.status +
                                " apiName:" + result.apiName +
                                " errorCode:" + result.data?.errorCode +
                                " message:" + result.message +
                                " dataString:" + result.data?.dataString
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Posts the stored week if one exists, then replaces it with the server week. The server week
     * is used only when all four DTO fields are non-null; a partial response is ignored and the
     * local value stays.
     */
    fun getWeeklyFloors(queryDate: Date) {
        lateinit var localWeekly: UserFloorWeekly
        CoroutineScope(Dispatchers.Main).launch {
            localWeekly = repository.getLocalWeekly(queryDate) ?: return@launch
            _ViewState.value = UserFloorViewState.WeeklyData(localWeekly)
        }
        val liveData = repository.getWeeklyLiveData(queryDate)
        liveData.observeForever { result ->
            Log.d(TAG, "getWeeklyFloors response :" + result)
            when(result.status){
                ResourceStatus.SUCCESS -> {
                    Log.d(TAG, "data String:${result.data?.dataString}")

                    val weeklyDataTypeToken = object : TypeToken<UserFloorWeeklyDto>(){}.type
                    // The !! requires every SUCCESS result to carry data; the parsed fields are
                    // then checked one by one before use.
                    val jsonResponse = Gson().fromJson<UserFloorWeeklyDto>(result.data!!.dataString, weeklyDataTypeToken)
                    if (jsonResponse.yearAndWeek != null && jsonResponse.floors != null && jsonResponse.weekStartDate != null && jsonResponse.weekSince2000 != null){
                        val yearAndWeek = jsonResponse.yearAndWeek!!
                        val floor = jsonResponse.floors!!
                        val weekStartDate = jsonResponse.weekStartDate!!
                        val weekSince2000 = jsonResponse.weekSince2000!!
                        val result = UserFloorWeekly(yearAndWeek,floor,weekStartDate,weekSince2000)
                        repository.saveWeekly(result)
                        _ViewState.value = UserFloorViewState.WeeklyData(result)
                    }
                }
                ResourceStatus.ERROR -> {
                    Log.d(
                        TAG,
                        "result status:" + result.status +
                                " apiName:" + result.apiName +
                                " errorCode:" + result.data?.errorCode +
                                " message:" + result.message +
                                " dataString:" + result.data?.dataString
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * byYear picks between the repository's by-year list of monthly records and a single monthly
     * record. Each branch follows the same local-then-remote pattern and posts a different view
     * state.
     */
    fun getMonthlyFloors(queryDate: Date, byYear: Boolean = false) {
        if (byYear) {
            lateinit var localMonthlyList: List<UserFloorMonthly>
            CoroutineScope(Dispatchers.Main).launch {
                localMonthlyList = repository.getLocalMonthlyByYear(queryDate)
                if (localMonthlyList.isNotEmpty()) {
                    _ViewState.value = UserFloorViewState.MonthlyDataByYear(localMonthlyList)
                }
            }
            val liveData = repository.getMonthlyByYearLiveData(queryDate)
            liveData.observeForever { result ->
                Log.d(TAG, "getMonthlyFloors response :" + result)
                when (result.status) {
                    ResourceStatus.SUCCESS -> {
                        Log.d(TAG, "data String:${result.data?.dataString}")

                        val monthlyDataTypeToken =
                            object : TypeToken<List<UserFloorMonthly>>() {}.type
                        val jsonResponse =
                            Gson().fromJson<List<UserFloorMonthly>>(
                                result.data!!.dataString,
                                monthlyDataTypeToken
                            )

                        // A null or empty server list returns from the observer without saving or
                        // posting, so the local list stays the visible state.
                        if (jsonResponse.isNullOrEmpty()) return@observeForever
                        repository.saveMonthlyByYear(jsonResponse)
                        _ViewState.value = UserFloorViewState.MonthlyDataByYear(jsonResponse)
                    }

                    ResourceStatus.ERROR -> {
                        Log.d(
                            TAG,
                            "result status:" + result.status +
                                    " apiName:" + result.apiName +
                                    " errorCode:" + result.data?.errorCode +
                                    " message:" + result.message +
                                    " dataString:" + result.data?.dataString
                        )
                    }

                    else -> {}
                }
            }
        } else {
            lateinit var localMonthly: UserFloorMonthly
            CoroutineScope(Dispatchers.Main).launch {
                // A null local month ends the coroutine without posting, leaving the server
                // response as the only source.
                localMonthly = repository.getLocalMonthly(queryDate) ?: return@launch
                _ViewState.value = UserFloorViewState.MonthlyData(localMonthly)
            }
            val liveData = repository.getMonthlyLiveData(queryDate)
            liveData.observeForever { result ->
                Log.d(TAG, "getMonthlyFloors response :" + result)
                when (result.status) {
                    ResourceStatus.SUCCESS -> {
                        Log.d(TAG, "data String:${result.data?.dataString}")

                        val monthlyDataTypeToken =
                            object : TypeToken<UserFloorMonthlyDto>() {}.type
                        val jsonResponse =
                            Gson().fromJson<UserFloorMonthlyDto>(
                                result.data!!.dataString,
                                monthlyDataTypeToken
                            )
                        // All three fields must be present; otherwise nothing is saved or posted
                        // for this response.
                        if (jsonResponse.year != null && jsonResponse.yearAndMonth != null && jsonResponse.floors != null) {
                            val yearAndMonth = jsonResponse.yearAndMonth!!
                            val year = jsonResponse.year!!
                            val floor = jsonResponse.floors!!
                            val result = UserFloorMonthly(yearAndMonth, year, floor)
                            repository.saveMonthly(result)
                            _ViewState.value = UserFloorViewState.MonthlyData(result)
                        }
                    }

                    ResourceStatus.ERROR -> {
                        Log.d(
                            TAG,
                            "result status:" + result.status +
                                    " apiName:" + result.apiName +
                                    " errorCode:" + result.data?.errorCode +
                                    " message:" + result.message +
                                    " dataString:" + result.data?.dataString
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Posts the stored year if one exists. It then saves and posts the server's year only when
     * both year and floors are non-null.
     */
    fun getAnnualFloors(queryDate: Date) {
        lateinit var localAnnual: UserFloorAnnual
        CoroutineScope(Dispatchers.Main).launch {
            localAnnual = repository.getLocalAnnual(queryDate) ?: return@launch
            _ViewState.value = UserFloorViewState.AnnualData(localAnnual)
        }
        val liveData = repository.getAnnualLiveData(queryDate)
        liveData.observeForever { result ->
            Log.d(TAG, "getAnnualFloors response :" + result)
            when(result.status){
                ResourceStatus.SUCCESS -> {
                    Log.d(TAG, "data String:${result.data?.dataString}")
                    val annualDataTypeToken = object : TypeToken<UserFloorAnnualDto>(){}.type
                    val jsonResponse = Gson().fromJson<UserFloorAnnualDto>(result.data!!.dataString, annualDataTypeToken)
                    if (jsonResponse.year != null && jsonResponse.floors != null ){
                        val year = jsonResponse.year!!
                        val floor = jsonResponse.floors!!
                        val result = UserFloorAnnual(year, floor)
                        repository.saveAnnual(result)
                        _ViewState.value =  UserFloorViewState.AnnualData(result)
                    }
                }
                ResourceStatus.ERROR -> {
                    Log.d(
                        TAG,
                        "result status:" + result.status +
                                " apiName:" + result.apiName +
                                " errorCode:" + result.data?.errorCode +
                                " message:" + result.message +
                                " dataString:" + result.data?.dataString
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * Takes no date; the repository is asked for the single lifetime record, first locally and
     * then remotely.
     */
    fun getLifeFloors() {
        lateinit var localLife: UserFloorLife
        CoroutineScope(Dispatchers.Main).launch {
            localLife = repository.getLocalLife() ?: return@launch
            _ViewState.value = UserFloorViewState.LifeData(localLife)
        }
        val liveData = repository.getLifeLiveData()
        liveData.observeForever { result ->
            Log.d(TAG, "getLifeFloors response :" + result)
            when (result.status) {
                ResourceStatus.SUCCESS -> {
                    Log.d(TAG, "data String:${result.data?.dataString}")
                    val lifeDataTypeToken = object : TypeToken<UserFloorLifeDto>() {}.type
                    val jsonResponse =
                        Gson().fromJson<UserFloorLifeDto>(
                            result.data!!.dataString,
                            lifeDataTypeToken
                        )
                    // Only floors is read from the DTO. Without it, nothing is saved or posted.
                    if (jsonResponse.floors != null) {
                        val floor = jsonResponse.floors!!
                        // The first constructor argument is passed as an empty string, and floors
                        // comes from the response.
                        val result = UserFloorLife("", floor)
                        repository.saveLife(result)
                        _ViewState.value = UserFloorViewState.LifeData(result)
                    }
                }
                ResourceStatus.ERROR -> {
                    Log.d(
                        TAG,
                        "result status:" + result.status +
                                " apiName:" + result.apiName +
                                " errorCode:" + result.data?.errorCode +
                                " message:" + result.message +
                                " dataString:" + result.data?.dataString
                    )
                }

                else -> {}
            }
        }
    }
}
