/*
 * Connects a respiration-record repository to the UI. Local reads and writes go straight to the
 * repository. Remote download, upload and delete each observe a LiveData result and turn it into a
 * UserRespirationViewState on viewState. Remote pages of 100 or more records trigger another
 * request starting from the last record's startTime. Every record received from the server passes
 * through saveData, which reuses the stored id for a matching respirationId.
 */
package com.peltevo.joiisports.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.data.Users.model.UserRespiration
import java.util.Date
import javax.inject.Inject
import repository.UserRespirationRepository
import status.ResourceStatus
import org.json.JSONObject

class UserRespirationViewModel @Inject constructor(private val repository: UserRespirationRepository):ViewModel() {
    val TAG = UserRespirationViewModel::class.java.simpleName

    fun saveDataLocal(data: UserRespiration){
        repository.save(data)
    }

    fun downloadLocal(): MutableLiveData<List<UserRespiration>> {
        return repository.getAll()
    }

    /**
     * Backing field written only inside this class; observers of viewState receive Success, Error
     * or DeleteResult values.
     */
    private val _ViewState = MutableLiveData<UserRespirationViewState>()
    val viewState: LiveData<UserRespirationViewState>
        get() = _ViewState

    /**
     * Each call observes a fresh LiveData from repository.download, and a full page makes the
     * method call itself again with a later start time.
     */
    fun downloadRemote(startTime: Date) {
        repository.download(startTime).observeForever { remoteResult ->
            when (remoteResult.status) {
                ResourceStatus.SUCCESS -> {
                    Log.d(TAG, "download remote success:${(remoteResult.data as APIResponseWithData).dataString}")
                    val dataString = (remoteResult.data as APIResponseWithData).dataString
                    // The anonymous TypeToken subclass keeps the ArrayList<UserRespiration>
                    // element type at runtime, so Gson builds UserRespiration objects from the
                    // "userRespiration" array.
                    val listType = object : TypeToken<ArrayList<UserRespiration>>() {}.type
                    val dataList: List<UserRespiration> = Gson().fromJson(
                        JSONObject(dataString).getString("userRespiration"), listType
                    )
                    if (dataList.isNotEmpty()) {
                        // 100 or more records means there may be more to fetch
                        if (dataList.size >= 100) {
                            // Example: if a page holds 100 records and the last one has startTime
                            // T, all 100 are saved and downloadRemote(Date(T)) runs. That request
                            // can return the record at T again, and saveData then gives it the id
                            // already stored for its respirationId.
                            val lastStartTime = dataList.last().startTime
                            Log.d(TAG, "超過100筆，繼續下載:" + Date(lastStartTime))
                            saveData(dataList)
                            val endTimeNew = dataList.last().startTime
                            downloadRemote(Date(endTimeNew))
                        } else {
                            saveData(dataList)
                            downloadLocal()
                        }
                    } else {
                        Log.d(TAG, "無資料")
                        _ViewState.value = UserRespirationViewState.Success(dataList)
                    }
                }
                else -> {
                    // The data is cast as nullable, so a failure with no payload gives a null
                    // errorCode, and a missing message becomes an empty string.
                    val errorCode = (remoteResult.data as APIResponseWithData?)?.errorCode
                    _ViewState.value = UserRespirationViewState.Error(errorCode, remoteResult.message ?: "")

                    Log.d(
                        TAG,
                        "result status:${remoteResult.status} apiName:${remoteResult.apiName} errorCode:${errorCode} message:${remoteResult.message} dataString:${(remoteResult.data as APIResponseWithData?)?.dataString}"
                    )
                }
            }
        }
    }

    /**
     * On success, the records returned under "userRespirationList" go through the same saveData
     * merge as downloaded ones.
     */
    fun uploadData(dataList: List<UserRespiration>) {
        Log.d(TAG, "uploadData dataList:$dataList")

        repository.upload(dataList).observeForever { remoteResult ->
            when (remoteResult.status) {
                ResourceStatus.SUCCESS -> {
                    Log.d(
                        TAG,
                        "upload remote success:${(remoteResult.data as APIResponseWithData).dataString}"
                    )
                    val dataString = (remoteResult.data as APIResponseWithData).dataString
                    val listType = object : TypeToken<ArrayList<UserRespiration>>() {}.type
                    val dataList: List<UserRespiration> = Gson().fromJson(
                        JSONObject(dataString).getString("userRespirationList"),
                        listType
                    )
                    saveData(dataList)
                }
                else -> {
                    val errorCode = (remoteResult.data as APIResponseWithData?)?.errorCode
                    _ViewState.value =
                        UserRespirationViewState.Error(errorCode, remoteResult.message ?: "")
                    Log.d(
                        TAG,
                        "result status:${remoteResult.status} apiName:${remoteResult.apiName} errorCode:${errorCode} message:${remoteResult.message} dataString:${(remoteResult.data as APIResponseWithData?)?.dataString}"
                    )
                }
            }
        }
    }

    /**
     * Launches one IO coroutine per record and returns before any save finishes, so the saves have
     * no fixed order between records.
     */
    private fun saveData(dataList: List<UserRespiration>) {
        dataList.forEach {
            //update id if exist
            CoroutineScope(Dispatchers.IO).launch {
                val deferred = async {
                    repository.findById(it.respirationId)
                }
                // When findById finds no stored record, id becomes null; otherwise the stored id
                // is copied in, so save writes to the existing row's id instead of a separate one.
                it.id = deferred.await()?.id
                Log.d(TAG, "saveData id:${it.id} respirationId:${it.respirationId}")
                repository.save(it)
            }
        }
    }

    /**
     * Fire-and-forget on the IO dispatcher; callers get no completion signal.
     */
    fun deleteByIdLocal(userRespirationId: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            repository.deleteById(userRespirationId)
        }
    }

    fun deleteByIdRemote(userRespirationId: Long) {

        repository.delete(userRespirationId).observeForever { remoteResult ->
            when (remoteResult.status) {
                ResourceStatus.SUCCESS -> {
                    Log.d(
                        TAG,
                        "delete remote success:${(remoteResult.data as APIResponseWithData).dataString}"
                    )
                    // The local copy is removed only after the server confirms the delete.
                    deleteByIdLocal(userRespirationId)

                    _ViewState.value =
                        UserRespirationViewState.DeleteResult(remoteResult.data as APIResponseWithData)
                }
                else -> {
                    val errorCode = (remoteResult.data as APIResponseWithData?)?.errorCode
                    _ViewState.value =
                        UserRespirationViewState.Error(errorCode, remoteResult.message ?: "")
                    Log.d(
                        TAG,
                        "result status:${remoteResult.status} apiName:${remoteResult.apiName} errorCode:${errorCode} message:${remoteResult.message} dataString:${(remoteResult.data as APIResponseWithData?)?.dataString}"
                    )
                    //Error handler
                    when (errorCode) {
                        // A record the server no longer has is treated like a successful delete:
                        // the local row is removed and DeleteResult replaces the Error value set
                        // just above. Any other code leaves Error in place.
                        ErrorCode.DATA_NOT_EXIST -> {
                            deleteByIdLocal(userRespirationId)
                            _ViewState.value =
                                UserRespirationViewState.DeleteResult(remoteResult.data as APIResponseWithData)
                        }
                        else -> Log.d(
                            TAG,
                            "result status:${remoteResult.status} apiName:${remoteResult.apiName} errorCode:${errorCode} message:${remoteResult.message} dataString:${(remoteResult.data as APIResponseWithData?)?.dataString}"
                        )
                    }
                }
            }
        }
    }

    /**
     * An empty local store publishes nothing, so viewState keeps its previous value.
     */
    fun getLocal(){
        downloadLocal().observeForever { result ->
            if(result.isNotEmpty()) {
                _ViewState.value = UserRespirationViewState.Success(result)
            }
        }
    }
    /**
     * 取得最後一次呼吸資料
     */
    fun getLatestData(): MutableLiveData<Any?> {
        // Returned empty at once and filled later. postValue is used because the value is produced
        // on an IO thread, where setValue is not allowed.
        val result = MutableLiveData<Any?>()
        CoroutineScope(Dispatchers.IO).launch {
            result.postValue(repository.getLatestData())
        }
        return result
    }
    /**
     * Publishes local records first, then starts a remote download using endTime as its start
     * time. Remote results reach viewState later, when a page is empty or a request fails.
     */
    fun getAll(endTime: Date){

        downloadLocal().observeForever { result ->
            if(result.isNotEmpty()) {
                _ViewState.value = UserRespirationViewState.Success(result)
            }

        }

        downloadRemote(endTime)
    }

     /**
      * Removes every local respiration record on the IO dispatcher without waiting for completion.
      */
     fun clearAll(){
         CoroutineScope(Dispatchers.IO).launch {
             Log.d(TAG, "刪除呼吸資料")
             repository.deleteAll()
         }
     }
}
