/*
 * Keeps kidney-function records (creatinine, eGFR, measure type) in sync between the local store
 * and the remote service through the injected repository, and reports every outcome through one
 * LiveData of view states. `getAll` shows cached rows first and then downloads remote rows, which
 * are parsed from a JSON string, converted and saved locally one by one. `uploadData` sends the
 * rows that have no upload time, then stamps and re-saves them. Remote deletes run before local
 * ones, and the local delete happens only after the server confirms. Each call registers a new
 * `observeForever` observer on the LiveData the repository returns; `getAll` and `uploadData` first
 * remove the one they registered before.
 */
package com.peltevo.joiisports.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction
import repository.UserKidneyFunctionRepository
import status.ResourceStatus
import java.util.Date
import javax.inject.Inject

class UserKidneyFunctionViewModel @Inject constructor(private val repository: UserKidneyFunctionRepository): ViewModel() {
    private val TAG = UserKidneyFunctionViewModel::class.java.simpleName
    /**
     * Only this class writes the state, through `.value`, which must run on the main thread; the
     * observer callbacks that set it are dispatched there.
     */
    private val _ViewState = MutableLiveData<UserKidneyFunctionViewState>()

    val viewState: LiveData<UserKidneyFunctionViewState>
        get() = _ViewState

    private var localSource: LiveData<List<UserKidneyFunction>>? = null
    private var localObserver: Observer<List<UserKidneyFunction>>? = null
    private var uploadSource: LiveData<List<UserKidneyFunction>>? = null
    private var uploadObserver: Observer<List<UserKidneyFunction>>? = null
    private val uploadingTimes = mutableSetOf<Any?>()

    override fun onCleared() {
        localObserver?.let { localSource?.removeObserver(it) }
        uploadObserver?.let { uploadSource?.removeObserver(it) }
        super.onCleared()
    }

    fun getTAG(): String {
        return TAG
    }

    /**
     * Each record is saved on its own, so a list of three records produces three `SaveResult`
     * emissions.
     */
    private fun saveData (dataList: List<UserKidneyFunction>) {
        for (data in dataList) {
            saveDataLocal(data)
        }
    }

    /**
     * The cached list is published only when it is non-empty, so an empty cache cannot replace a
     * state already shown. The remote download starts right away and does not wait for the local
     * result.
     */
    fun getAll (startTime: Date, endTime: Date) {
        localObserver?.let { localSource?.removeObserver(it) }
        val source = downloadLocal()
        val observer = Observer<List<UserKidneyFunction>> {
            if (it.isNotEmpty()) {
                _ViewState.value = UserKidneyFunctionViewState.Success(it)
            }
        }
        source.observeForever(observer)
        localSource = source
        localObserver = observer
        downloadRemote(startTime, endTime)
    }

    fun clearAll() {
        CoroutineScope(Dispatchers.IO).launch {
            Log.d(TAG, "刪除資料")
            repository.deleteAll()
        }
    }

    fun downloadLocal(): MutableLiveData<List<UserKidneyFunction>> {
        return repository.getAll()
    }

    fun downloadRemote(startTime: Date, endTime: Date) {
        // Gson fills this class by reflection, and `@Keep` keeps its field names intact under code
        // shrinking. The fields describe the JSON shape the server returns.
        @Keep
        data class DownloadDataList(
            var measureTime: Date? = null,
            var creatinine: Float? = null,
            var eGFR: Float? = null,
            var measureType: Int? = null
        )

        repository.download(startTime, endTime!!).observeForever{ result->
            when (result.status) {
                ResourceStatus.SUCCESS -> {
                    Log.d(TAG, "download remote startTime:${startTime} enTime:${endTime} success:${result.data}")
                    val listType = object : TypeToken<ArrayList<DownloadDataList>>() {}.type
                    // The pattern expects a date-time followed by a space and a numeric zone
                    // offset, for example a value ending in " +0800".
                    val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss Z").create()
                    // The list arrives as a JSON string stored under "dataList" in `dataMap`. A
                    // missing entry or a non-string value throws here.
                    val downloadDataLits: ArrayList<DownloadDataList> = gson.fromJson(result.data!!.dataMap["dataList"] as String, listType)
                    val dataList: MutableList<UserKidneyFunction> = mutableListOf()
                    downloadDataLits.forEach{
                        Log.d(TAG, "measureTime:${it.measureTime} time:${it.measureTime?.time}")
                        // `measureTime` is passed as both the first and the last argument. A row
                        // without `measureTime` throws.
                        val data = UserKidneyFunction(it.measureTime!!, it.creatinine, it.eGFR, it.measureType, it.measureTime)
                        dataList.add(data)
                    }
                    // An empty download still emits `Success` with an empty list, so the screen
                    // gets an answer even though `getAll` holds back an empty cache.
                    if (!dataList.isEmpty()) {
                        saveData(dataList)
                        downloadLocal()
                    }
                    else {
                        Log.d(TAG, "無資料")
                        _ViewState.value = UserKidneyFunctionViewState.Success(dataList)
                    }
                }
                else -> {
                    // A missing error code stays null, and a missing message becomes an empty
                    // string.
                    _ViewState.value= UserKidneyFunctionViewState.Error(result.data?.errorCode, result.message?: "")
                    Log.d(TAG, "result status:${result.status} apiName:${result.apiName} errorCode:${result.data?.errorCode} message:${result.message} dataString:${result.data?.dataString}")
                }
            }
        }
    }

    /**
     * Unlike `getAll`, every emission is published, including an empty list.
     */
    fun getLocal() {
        downloadLocal().observeForever{
            _ViewState.value = UserKidneyFunctionViewState.Success(it)
        }
    }

    /**
     * Returns its own LiveData and leaves `_ViewState` alone. `postValue` is used because the
     * value is set from the IO thread.
     */
    fun getLatestData(): MutableLiveData<UserKidneyFunction?> {
        val latestData = MutableLiveData<UserKidneyFunction?>()
        CoroutineScope(Dispatchers.IO).launch {
            latestData.postValue(repository.getLatestData())
        }
        return latestData
    }

    fun saveDataLocal(data: UserKidneyFunction) {
        Log.d(TAG, "saveDataLocal data:${data.measureTime}")
        repository.save(data).observeForever {
            _ViewState.value = UserKidneyFunctionViewState.SaveResult(it)
        }
    }

    fun uploadData() {
        // Every later change to the local list runs this selection and upload again.
        uploadObserver?.let { uploadSource?.removeObserver(it) }
        val source = repository.getAll()
        val observer = Observer<List<UserKidneyFunction>> {
            if (it == null) {
                Log.d(TAG, "uploadData null")
                return@Observer
            }
            val dataList: MutableList<UserKidneyFunction> = mutableListOf()
            it.forEach{ data ->
                if (data.uploadTime == null && uploadingTimes.add(data.measureTime)) {
                    dataList.add(data)
                }
            }
            dataList.forEach{ data ->
                Log.d(TAG, "uploadData dataList:$data")
            }
            if (!dataList.isEmpty()) {
                repository.upload(dataList).observeForever {result->
                    when (result.status) {
                        ResourceStatus.SUCCESS -> {
                            Log.d(TAG, "upload remote success:${result.data}")
                            dataList.forEach{
                                // Setting `uploadTime` and saving again means the next pass of the
                                // filter above skips these rows.
                                it.uploadTime = it.measureTime
                            }
                            saveData(dataList)
                        }
                        else -> {
                            dataList.forEach { uploadingTimes.remove(it.measureTime) }
                            _ViewState.value= UserKidneyFunctionViewState.Error(result.data?.errorCode, result.message?: "")
                            Log.d(TAG, "result status:${result.status} apiName:${result.apiName} errorCode:${result.data?.errorCode} message:${result.message} dataString:${result.data?.dataString}")
                        }
                    }
                }
            }

        }
        source.observeForever(observer)
        uploadSource = source
        uploadObserver = observer
    }

    fun deleteByTimeLocal(measureTime: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            repository.deleteByTime(measureTime)
        }
    }

    fun deleteByTimeRemote (measureTime: Long) {
        Log.d(TAG, "deleteByTimeRemote:$measureTime")
        // The server is asked first, and the local row is removed only on success or when the
        // server reports that the row no longer exists.
        repository.delete(measureTime!!).observeForever { result->
            Log.d(TAG, "deleteByTimeRemote observeForever:$result")
            when (result.status) {
                ResourceStatus.SUCCESS -> {
                    Log.d(TAG, "delete remote success:${result.data!!.dataMap}")
                    deleteByTimeLocal(measureTime)
                    // `DeleteResult` carries the server's response, which is non-null on this
                    // path.
                    _ViewState.value = UserKidneyFunctionViewState.DeleteResult(result.data!!)
                }
                else -> {
                    _ViewState.value= UserKidneyFunctionViewState.Error(result.data?.errorCode, result.message?: "")
                    Log.d(TAG, "result status:${result.status} apiName:${result.apiName} errorCode:${result.data?.errorCode} message:${result.message} dataString:${result.data?.dataString}")
                    // The record is already gone on the server, so remove it locally as well
                    if (result.data?.errorCode == ErrorCode.DATA_NOT_EXIST) {
                        deleteByTimeLocal(measureTime)
                        _ViewState.value = UserKidneyFunctionViewState.DeleteResult(result.data!!)
                    } else {
                        Log.d(TAG, "result status:${result.status} apiName:${result.apiName} errorCode:${result.data?.errorCode} message:${result.message} dataString:${result.data?.dataString}")
                    }
                }
            }
        }
    }
}
