/*
 * Keeps diabetes measurements (fasting insulin, HbA1c, HOMA-IR) in step between a local store and
 * a remote service through UserDiabetesRepository. It reports every outcome to the UI through the
 * single viewState LiveData. Records with a null uploadTime count as unsent: uploadData sends them
 * and then stamps uploadTime with measureTime, and downloaded records get the same stamp when they
 * arrive. Local reads observe repository.getAll() with observeForever, so each new emission of
 * that list reruns the observer. Remote deletes also remove the local row, including when the
 * server says the data no longer exists.
 */
package com.peltevo.joiisports.viewmodel

import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports5.data.users.model.UserDiabetes
import java.lang.reflect.Type
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import repository.UserDiabetesRepository
import status.ResourceStatus

class UserDiabetesViewModel @Inject constructor(private val repository: UserDiabetesRepository) :
    ViewModel() {

    val TAG = UserDiabetesViewModel::class.java.simpleName

    /**
     * Every operation writes to this one state stream, so observers see the most recent Success,
     * SaveResult, DeleteResult or Error, whichever came last.
     */
    private val _ViewState = MutableLiveData<UserDiabetesViewState>()
    val viewState: LiveData<UserDiabetesViewState>
        get() = _ViewState

    private val uploadingTimes = mutableSetOf<Date?>()

    /**
     * Saves one record at a time, so a list of n records produces n separate SaveResult states.
     */
    private fun saveData(dataList: List<UserDiabetes>) {
        for (data in dataList) {
            saveDataLocal(data)
        }
    }


    @Keep
    data class DownloadDataList(
        var measureTime: Date? = null,
        var fastingInsulin: Float? = null,
        var hbA1c: Float? = null,
        var homaIr: Float? = null,
        var measureType: Int? = null,
    )

    /**
     * Each emission of the local list reruns the filter below and uploads whatever is still
     * pending.
     */
    fun uploadData() {
        repository.getAll().observeForever { dataList ->
            if (dataList == null) {
                Log.d(TAG, "uploadData null")
                return@observeForever
            }
            val uploadList = mutableListOf<UserDiabetes>()
            for (data in dataList) {
                // A null uploadTime marks a record as not yet on the server; uploaded and
                // downloaded rows carry a non-null value and are skipped.
                if (data.uploadTime == null) {
                    if (!uploadingTimes.contains(data.measureTime)) uploadList.add(data)
                } else {
                    uploadingTimes.remove(data.measureTime)
                }
            }
            for (data in uploadList) {
                Log.d(TAG, "uploadData dataList:" + data)
            }

            // With nothing pending, no request is made and viewState is left unchanged.
            if (uploadList.isNotEmpty()) {
                uploadingTimes.addAll(uploadList.map { it.measureTime })
                val response = repository.upload(uploadList)
                response.observeForever { resource ->
                    when (resource.status) {
                        ResourceStatus.SUCCESS -> {
                            Log.d(TAG, "upload remote success:" + resource.data)
                            for (data in uploadList) {
                                // Stamping uploadTime before saving is what keeps these rows out
                                // of the next upload pass.
                                data.uploadTime = data.measureTime
                            }
                            saveData(uploadList)
                        }
                        else -> {
                            // The error code is null when the response has no body, and a null
                            // message becomes an empty string.
                            uploadingTimes.removeAll(uploadList.map { it.measureTime })
                            _ViewState.value =
                                UserDiabetesViewState.Error(resource.data?.errorCode, resource.message ?: "")
                            Log.d(
                                TAG,
                                "result status:" + resource.status + " apiName:" + resource.apiName + " errorCode:" + (resource.data?.errorCode) + " message:" + (resource.message) + " dataString:" + (resource.data?.dataString)
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * On success, the response's dataMap must hold a JSON string under the key dataList, whose
     * entries are parsed, converted and stored locally.
     */
    fun downloadRemote(startTime: Date, endTime: Date) {
        val response = repository.download(startTime, endTime)
        response.observeForever { resource ->
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    Log.d(
                        TAG,
                        "download remote startTime:" + startTime + " enTime:" + endTime + " success:" + resource.data
                    )
                    // The TypeToken keeps the generic list type that erasure would otherwise lose,
                    // so Gson builds DownloadDataList elements rather than maps.
                    val myToken: Type = object : TypeToken<ArrayList<DownloadDataList?>?>() {}.type
                    // Date strings must match this SimpleDateFormat pattern, with a space before
                    // the numeric zone offset read by Z; a different shape makes fromJson throw.
                    val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss Z").create()

                    val dataList = gson.fromJson<ArrayList<DownloadDataList>>(
                        resource.data!!.dataMap["dataList"] as String, myToken
                    )

                    // Every entry needs a measureTime, which also becomes its uploadTime, so
                    // downloaded rows count as already sent.
                    val userDiabetesList = dataList!!.map {
                        Log.d(TAG, "measureTime:" + it.measureTime + " time:" + (it.measureTime?.time))
                        UserDiabetes(
                            measureTime = it.measureTime!!,
                            fastingInsulin = it.fastingInsulin,
                            hbA1c = it.hbA1c,
                            homaIr = it.homaIr,
                            measureType = it.measureType,
                            uploadTime = it.measureTime
                        )
                    }

                    // A non-empty download is saved locally. An empty one is reported directly as
                    // an empty Success, because getAll's local observer skips empty lists.
                    if (userDiabetesList.isNotEmpty()) {
                        saveData(userDiabetesList)
                        downloadLocal()
                    } else {
                        Log.d(TAG, "無資料")
                        _ViewState.value = UserDiabetesViewState.Success(userDiabetesList)
                    }
                }
                else -> {
                    _ViewState.value =
                        UserDiabetesViewState.Error(resource.data?.errorCode, resource.message ?: "")
                    Log.d(
                        TAG,
                        "result status:" + resource.status + " apiName:" + resource.apiName + " errorCode:" + (resource.data?.errorCode) + " message:" + (resource.message) + " dataString:" + (resource.data?.dataString)
                    )
                }
            }
        }
    }

    /**
     * Returns the repository's live list of all records; callers attach their own observers.
     */
    fun downloadLocal(): MutableLiveData<List<UserDiabetes>> {
        return repository.getAll()
    }

    /**
     * Every emission, empty or not, is pushed as Success; a null list throws.
     */
    fun getLocal() {
        val list: LiveData<List<UserDiabetes>> = downloadLocal()
        list.observeForever { userDiabetesList ->
            _ViewState.value = UserDiabetesViewState.Success(userDiabetesList!!)
        }
    }

    /**
     * 取得所有資料
     */
    fun getAll(startTime: Date, endTime: Date) {
        // Cached rows are shown first when any exist, and the server is queried for the range
        // right after.
        val list: LiveData<List<UserDiabetes>> = downloadLocal()
        list.observeForever { userDiabetesList ->
            if (userDiabetesList!!.isNotEmpty()) {
                _ViewState.value = UserDiabetesViewState.Success(userDiabetesList)
            }
        }
        downloadRemote(startTime, endTime)
    }

    /**
     * 取得單筆
     */
    fun getLatestData(): MutableLiveData<UserDiabetes?> {
        val liveData = MutableLiveData<UserDiabetes?>()
        // The query runs off the main thread, so the returned LiveData starts with no value and
        // receives the result, possibly null, through postValue.
        CoroutineScope(Dispatchers.IO).launch {
            liveData.postValue(repository.getLatestData())
        }
        return liveData
    }

    /**
     * 存單筆
     */
    fun saveDataLocal(data: UserDiabetes) {
        Log.d(TAG, "saveDataLocal data:" + data.measureTime)
        val response = repository.save(data)
        // Whatever the save reports is wrapped as a SaveResult state.
        response.observeForever {
            _ViewState.value = UserDiabetesViewState.SaveResult(it)
        }
    }

    /**
     * 清掉全部
     */
    fun clearAll() {
        // Deletion runs on an IO coroutine and reports nothing to viewState.
        CoroutineScope(Dispatchers.IO).launch {
            Log.d(TAG, "刪除資料")
            repository.deleteAll()
        }
    }

    fun deleteByTimeLocal(measureTime: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            repository.deleteByTime(measureTime)
        }
    }

    /**
     * Removes the record with this time on the server, then removes the local copy once the server
     * confirms.
     */
    fun deleteByTimeRemote(time: Long) {
        Log.d(TAG, "deleteByTimeRemote:$time")
        val response = repository.delete(time)
        response.observeForever { resource ->
            Log.d(TAG, "deleteByTimeRemote observeForever:$resource")

            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    Log.d(TAG, "delete remote success:" + resource.data!!.dataMap)
                    deleteByTimeLocal(time)
                    _ViewState.value = UserDiabetesViewState.DeleteResult(resource.data!!)
                }
                else -> {
                    _ViewState.value = UserDiabetesViewState.Error(
                        resource.data?.errorCode,
                        resource.message ?: ""
                    )
                    Log.d(
                        TAG,
                        "result status:" + resource.status + " apiName:" + resource.apiName + " errorCode:" + (resource.data?.errorCode) + " message:" + (resource.message) + " dataString:" + (resource.data?.dataString)
                    )
                    // DATA_NOT_EXIST is treated as a completed delete: the local row is removed,
                    // and DeleteResult replaces the Error set just above.
                    if (resource.data?.errorCode == ErrorCode.DATA_NOT_EXIST) {
                        deleteByTimeLocal(time)
                        _ViewState.value = UserDiabetesViewState.DeleteResult(resource.data!!)
                    } else {
                        Log.d(
                            TAG,
                            "result status:" + resource.status + " apiName:" + resource.apiName + " errorCode:" + (resource.data?.errorCode) + " message:" + (resource.message) + " dataString:" + (resource.data?.dataString)
                        )
                    }
                }
            }
        }
    }

}
