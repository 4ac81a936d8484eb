/*
 * Keeps liver function index records (GOT, GPT and measure type) in step between a local store and
 * a remote service through the injected repository, and reports every outcome to the UI through
 * the single viewState LiveData. Reading starts with getAll, which publishes cached records and
 * then downloads a date range; each downloaded record is saved locally one by one, and each save
 * publishes its own SaveResult. Writing goes through uploadData, which sends records that have no
 * uploadTime, then stamps and re-saves them, and through deleteByTimeRemote, which deletes on the
 * server and then locally. Repository LiveData results are watched with observeForever, so each
 * callback runs on every emission from its source, while clear, deleteByTime and getLatestData run
 * in a coroutine on Dispatchers.IO.
 */
package com.peltevo.joiisports.viewmodel

import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import repository.UserLiverFunctionIndexRepository
import status.ResourceStatus

// 使用者肝功能指數
@Suppress("IMPLICIT_CAST_TO_ANY")
public class UserLiverFunctionIndexViewModel @Inject constructor(
    private val repository: UserLiverFunctionIndexRepository
): ViewModel(){
    /**
     * Log tag for every message in this class, taken from the simple class name.
     */
    val TAG: String = UserLiverFunctionIndexViewModel::class.java.simpleName

    /**
     * Only this class writes the state, and always through .value, so the callbacks that set it
     * have to run on the main thread as LiveData.setValue requires.
     */
    private val _viewState =
        MutableLiveData<UserLiverFunctionIndexViewState>()
    val viewState: LiveData<UserLiverFunctionIndexViewState>
        get() = _viewState

    private val uploadingTimes = mutableSetOf<Date?>()

    /**
     * Saves records one at a time through saveDataLocal, so a list of three records starts three
     * repository saves and can publish three SaveResult states.
     */
    private fun saveData(dataList: List<UserLiverFunctionIndex>) {
        for (data in dataList) {
            saveDataLocal(data)
        }
    }

    /**
     * Returns before the repository clear finishes, and no view state reports when it is done.
     */
    public fun clearAll() {
        CoroutineScope(Dispatchers.IO).launch {
            Log.d(TAG, "刪除資料")
            repository.clear()
        }
    }

    /**
     * Runs on IO and returns at once; it removes the local record whose measure time equals
     * measureTime and publishes no state.
     */
    public fun deleteByTimeLocal(measureTime: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            repository.deleteByTime(measureTime)
        }
    }

    /**
     * Deletes remotely first and deletes the local copy only when the server confirms the delete
     * or answers DATA_NOT_EXIST, so any other failure leaves the local record in place.
     */
    public fun deleteByTimeRemote(measureTime: Long) {
        Log.d(TAG, "deleteByTimeRemote:${measureTime}")
        val result = repository.delete(measureTime)
        result.observeForever {
            Log.d(TAG, "deleteByTimeRemote observeForever:${it}")
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    // In the success branch data is cast to a non-null APIResponseWithData.
                    Log.d(TAG, "delete remote success:${(it.data as APIResponseWithData).dataMap}")
                    // The local delete is launched on IO and is not awaited, so DeleteResult can
                    // reach observers before the local record is gone.
                    deleteByTimeLocal(measureTime)
                    _viewState.value =
                        UserLiverFunctionIndexViewState.DeleteResult((it.data as APIResponseWithData))
                    return@observeForever
                }
                else -> {
                    // Error is published before the DATA_NOT_EXIST check, so for a record the
                    // server no longer has, observers see Error first and then DeleteResult.
                    _viewState.value =
                        UserLiverFunctionIndexViewState.Error(
                            (it.data as APIResponseWithData?)?.errorCode,
                            it.message ?: ""
                        )
                    Log.d(
                        TAG,
                        "result status:${it.status} apiName:${it.apiName} " +
                                "errorCode:${(it.data as APIResponseWithData?)?.errorCode} message:${it.message} " +
                                "dataString:${(it.data as APIResponseWithData?)?.dataString}"
                    )
                    // DATA_NOT_EXIST means the server holds no such record, which is handled like
                    // a finished delete so the local copy is removed too.
                    if ((it.data as APIResponseWithData?)?.errorCode == ErrorCode.DATA_NOT_EXIST) {
                        deleteByTimeLocal(measureTime)
                        _viewState.value =
                            UserLiverFunctionIndexViewState.DeleteResult((it.data as APIResponseWithData))
                        return@observeForever
                    }
                    Log.d(
                        TAG,
                        "result status:${it.status} apiName:${it.apiName} " +
                                "errorCode:${(it.data as APIResponseWithData?)?.errorCode} message:${it.message} " +
                                "dataString:${(it.data as APIResponseWithData?)?.dataString}"
                    )
                    return@observeForever
                }
            }
        }
    }

    /**
     * Hands back the repository's LiveData of every local record; callers observe it themselves.
     */
    public fun downloadLocal(): MutableLiveData<List<UserLiverFunctionIndex>> {
        return repository.getAll()
    }

    public fun downloadRemote(startTime: Date, endTime: Date){
        // Mirrors one JSON entry inside dataList; Gson fills the fields by name, and @Keep stops
        // code shrinking from renaming them.
        @Keep
        data class DownloadDataList(
            var measureTime: Date? = null,
            var GOT: Float? = null,
            var GPT: Float? = null,
            var measureType: Int? = null
        )

        val result = repository.download(startTime, endTime)
        result.observeForever {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    Log.d(
                        TAG,
                        "download remote startTime:${startTime} enTime:${endTime} success:${it.data}"
                    )
                    // The TypeToken keeps the generic ArrayList element type so Gson can build
                    // DownloadDataList objects.
                    val downloadType = object : TypeToken<ArrayList<DownloadDataList>>() {}.type
                    // Dates must look like a date and time joined by a literal T, then a space and
                    // a numeric zone offset such as +0800.
                    val gson: Gson = GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss Z")
                        .create()
                    // dataMap["dataList"] must hold a JSON string; a missing key makes the String
                    // cast throw.
                    val downloadList =
                        gson.fromJson((it.data!! as APIResponseWithData).dataMap["dataList"] as String,
                            downloadType) as ArrayList<DownloadDataList>
                    val dataList = downloadList
                        .map {
                            Log.d(TAG, "measureTime:${it.measureTime} time:${it.measureTime?.time}")
                            // A null measureTime on any entry throws here; measureTime is also
                            // passed as the fifth constructor argument.
                            UserLiverFunctionIndex(
                                it.measureTime!!,
                                it.GOT,
                                it.GPT,
                                it.measureType,
                                it.measureTime
                            )
                        }
                    // When records arrive, the UI hears of them only through the SaveResult that
                    // each save publishes.
                    if (dataList.isNotEmpty()) {
                        saveData(dataList)
                        downloadLocal()
                        return@observeForever
                    } else {
                        Log.d(TAG, "無資料")
                        // An empty download still publishes Success with an empty list, the only
                        // empty Success that getAll can produce, because its local observer skips
                        // empty lists.
                        _viewState.value =
                            UserLiverFunctionIndexViewState.Success(
                                dataList
                            )
                        return@observeForever
                    }

                }
                else -> {
                    // Any status other than SUCCESS becomes Error, carrying the server errorCode
                    // when data is present (null otherwise) and the message, or an empty string.
                    _viewState.value =
                        UserLiverFunctionIndexViewState.Error(
                            (it.data as APIResponseWithData?)?.errorCode,
                            it.message ?: ""
                        )
                    Log.d(
                        TAG,
                        "result status:${it.status} apiName:${it.apiName} " +
                                "errorCode:${(it.data as APIResponseWithData?)?.errorCode} message:${it.message} " +
                                "dataString:${(it.data as APIResponseWithData?)?.dataString}"
                    )
                    return@observeForever
                }
            }
        }
    }

    /**
     * Publishes cached records first, then asks the server for the range; with an empty cache and
     * three remote records, the local observer stays silent and the download yields three
     * SaveResult states.
     */
    public fun getAll(startTime: Date, endTime: Date){
        val dataList = downloadLocal()
        dataList.observeForever {
            if (it.isNotEmpty()) {
                _viewState.value =
                    UserLiverFunctionIndexViewState.Success(
                        it
                    )
            }
        }
        downloadRemote(startTime, endTime)
    }

    /**
     * The returned LiveData starts with no value; postValue fills it later from the IO thread,
     * possibly with null.
     */
    public fun getLatestData(): MutableLiveData<UserLiverFunctionIndex?> {
        val data = MutableLiveData<UserLiverFunctionIndex?>()
        CoroutineScope(Dispatchers.IO).launch {
            data.postValue(repository.getLatestData())
        }
        return data
    }

    /**
     * Unlike getAll, this publishes Success even when the local list is empty.
     */
    public fun getLocal() {
        val dataList = downloadLocal()
        dataList.observeForever {
            _viewState.value =
                UserLiverFunctionIndexViewState.Success(
                    it
                )
        }
    }

    /**
     * Each save publishes a SaveResult holding whatever the repository's save LiveData emits.
     */
    public fun saveDataLocal(data: UserLiverFunctionIndex) {
        Log.d(TAG, "saveDataLocal data:${data.measureTime}")
        val result = repository.save(data)
        result.observeForever {
            _viewState.value = UserLiverFunctionIndexViewState.SaveResult(it)
        }
    }

    /**
     * Every emission of the local list filters it again and uploads whatever is still pending.
     */
    public fun uploadData(){
        val dataList = repository.getAll()
        dataList.observeForever {
            val data = ArrayList<UserLiverFunctionIndex>()
            if (it == null) {
                Log.d(TAG, "uploadData null")
                return@observeForever
            }
            // Only entries that have not been uploaded yet
            for (dat in it) {
                // A null uploadTime marks a record as not yet uploaded.
                if (dat.uploadTime == null) {
                    if (!uploadingTimes.contains(dat.measureTime)) data.add(dat)
                } else {
                    uploadingTimes.remove(dat.measureTime)
                }
            }

            for (dat in data) {
                Log.d(TAG, "uploadData dataList:${dat}")
            }
            // With nothing pending, no request is made and no state changes.
            if (!data.isNullOrEmpty()) {
                uploadingTimes.addAll(data.map { it.measureTime })
                val result = repository.upload(data)
                result.observeForever { response ->
                    when (response.status) {
                        ResourceStatus.SUCCESS -> {
                            Log.d(TAG, "upload remote success:${response.data}")
                            for (dat in data) {
                                // uploadTime takes the record's measureTime rather than the
                                // current time; being non-null, it keeps the record out of later
                                // uploads once saveData stores it.
                                dat.uploadTime = dat.measureTime
                            }
                            saveData(data)
                            return@observeForever
                        }
                        else -> {
                            // A failed upload leaves uploadTime null, so those records are picked
                            // up again on the next emission.
                            uploadingTimes.removeAll(data.map { it.measureTime })
                            _viewState.value =
                                UserLiverFunctionIndexViewState.Error(
                                    (response.data as APIResponseWithData?)?.errorCode,
                                    response.message ?: ""
                                )
                            Log.d(
                                TAG,
                                "result status:${response.status} apiName:${response.apiName} " +
                                        "errorCode:${(response.data as APIResponseWithData?)?.errorCode} message:${response.message} " +
                                        "dataString:${(response.data as APIResponseWithData?)?.dataString}"
                            )
                            return@observeForever
                        }
                    }
                }
            }
        }
    }
}
