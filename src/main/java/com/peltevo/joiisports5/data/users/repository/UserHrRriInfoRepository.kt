/*
 * Keeps HrRri records in a local database reached through a DAO from UserHrRriDatabase, and sends
 * HrRri and HRV data to a remote API through Retrofit and the request machinery inherited from
 * BaseHelper. Local deletes and saves are handed to background coroutines or AsyncTasks and return
 * at once, while the date-range query blocks its caller until the result is ready. Each network
 * method first sets the context and lifecycle owner on the base helper, then builds a call and
 * passes it to request, which returns LiveData. The multipart upload keeps its body so that a
 * later retry can reuse the same boundary.
 */
package com.peltevo.joiisports5.data.users.repository

import android.app.Application
import android.content.Context
import android.os.AsyncTask
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.data.Base.api.BaseHelper
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports5.data.users.api.BodyBoardApi
import com.peltevo.joiisports5.data.users.api.UserDataApi
import com.peltevo.joiisports5.data.users.dao.UserHrRriInfoDao
import com.peltevo.joiisports5.data.users.database.UserHrRriDatabase
import com.peltevo.joiisports5.data.users.model.UserHrRriInfo
import java.io.File
import java.util.Date
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import retrofit2.Call

class UserHrRriInfoRepository(application: Application) : BaseHelper(application) {
    /**
     * Null when getDatabase returns null. Every local operation is then skipped, and the query
     * returns null.
     */
    var userHrRriInfoDao: UserHrRriInfoDao? = null
    /**
     * Replaced by each network method just before it is passed to request, so it always holds the
     * most recently built call.
     */
    private var call: Call<ResponseBody>? = null
    /**
     * Set only by uploadHrRriInfo to the most recently built upload body.
     */
    private var multipartBody: MultipartBody? = null

    init {
        val database = UserHrRriDatabase.getDatabase(application)
        userHrRriInfoDao = database?.userHrRriInfoDao()
    }

    /**
     * Runs on the IO dispatcher without waiting, so the rows may still exist when this method
     * returns.
     */
    fun deleteAllData() {
        Log.d(TAG, "deleteAllDayHrRriInfo")
        CoroutineScope(Dispatchers.IO).launch {
            userHrRriInfoDao?.deleteAll()
        }
    }

    /**
     * Runs in an AsyncTask and returns before the delete has run.
     */
    fun deleteDataByDate(deleteDate : Date){
        Log.d(TAG, "deleteAllDayHrRriInfo byDate")
        deleteAllDayHrRriInfoByDateAsyncTask(userHrRriInfoDao, deleteDate).execute()
    }

    private class deleteAllDayHrRriInfoByDateAsyncTask(
        private val mAsyncTaskDao: UserHrRriInfoDao?,
        private val deleteDate : Date
    ) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg voids: Void?): Void? {
            mAsyncTaskDao?.delete(deleteDate)
            return null
        }
    }

    /**
     * Calls get() on the task, which blocks the calling thread until the query finishes. Errors
     * from get() are not caught here, so they reach the caller.
     */
    fun getHrRRiInfoByDate(startDate : Date, endDate : Date, sourceName : String) : List<UserHrRriInfo>? {
        return userHrRriInfoDao?.let {
            queryAllDayHrRriInfoAsyncTask(
                it,
                startDate,
                endDate,
                sourceName
            ).execute().get()
        }
    }

    /**
     * The record is passed as the task's only vararg, which insertUserHrRriInfoAsyncTask reads as
     * params[0].
     */
    fun saveHrRriInfo(userHrRriInfo: UserHrRriInfo) {
        try {
            userHrRriInfoDao?.let { insertUserHrRriInfoAsyncTask(it).execute(userHrRriInfo) }
        } catch (e: ExecutionException) {
            Log.d(TAG, "save exception:", e)
            e.printStackTrace()
        } catch (e: InterruptedException) {
            Log.d(TAG, "save exception:", e)
            e.printStackTrace()
        }
    }

    /**
     * The whole list goes to the task as one argument and is saved in a single saveOrUpdate call.
     */
    fun saveHrRriInfoList(userHrRriInfoList: List<UserHrRriInfo>) {
        try {
            userHrRriInfoDao?.let {
                insertUserHrRriInfoListAsyncTask(
                    it
                ).execute(userHrRriInfoList)
            }
        } catch (e: ExecutionException) {
            Log.d(TAG, "save exception:", e)
            e.printStackTrace()
        } catch (e: InterruptedException) {
            Log.d(TAG, "save exception:", e)
            e.printStackTrace()
        }
    }

    /**
     * The API name given to request must match the one retry uses to rebuild the call.
     */
    fun getHrRiInfo(context: Context, owner: LifecycleOwner,
                    paramMap: String): LiveData<APIResponseWithData?> {
        setContext(context)
        setLifecycleOwner(owner)
        call = retrofit.create(UserDataApi::class.java).request("GetAllDayHrRriInfoDetail", headers, paramMap,
            CrashApplication.currentUserId)
        return request<APIResponseWithData>("GetAllDayHrRriInfoDetail", paramMap, APIResponseWithData::class.java, call!!)
    }


    /**
     * Sends the string payload under "SaveUserHRV" with the default headers, using BodyBoardApi
     * rather than UserDataApi.
     */
    fun uploadHRV(context: Context, owner: LifecycleOwner, paramMap : String) : LiveData<APIResponseWithData?> {
        setContext(context)
        setLifecycleOwner(owner)
        call = retrofit.create(BodyBoardApi::class.java).request("SaveUserHRV", headers, paramMap, CrashApplication.currentUserId)
        return request<APIResponseWithData>("SaveUserHRV", paramMap, APIResponseWithData::class.java, call!!)
    }

    /**
     * The body carries three form parts, measureDate, sourceName and the file itself. The file is
     * read when the request is sent, not here.
     */
    fun uploadHrRriInfo(context: Context, owner: LifecycleOwner, measureDateString: String, sourceName: String, file : File): LiveData<APIResponseWithData?> {
        setContext(context)
        setLifecycleOwner(owner)
        val mediaType = "multipart/form-data".toMediaTypeOrNull()
        val requestBody = file.asRequestBody(mediaType)
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)

        val multipartBuilder = MultipartBody.Builder()
            .setType(MultipartBody.MIXED)

        // toMediaTypeOrNull returns null only for a malformed string, so the MIXED type set above
        // normally gives way to multipart/form-data.
        if (mediaType != null) {
            multipartBuilder.setType(mediaType)
        }
        multipartBuilder.addFormDataPart("measureDate", measureDateString)
            .addFormDataPart("sourceName", sourceName)
            .addPart(part)

        val multipartBody = multipartBuilder.build()
        // Kept as the most recently built upload body.
        this.multipartBody = multipartBody

        // The headers are built from this body's boundary so that the Content-Type matches how the
        // parts are delimited.
        call = retrofit.create(UserDataApi::class.java).request("UploadAllDayHrRriInfo", HeaderUtil.getMultiPartPostHeaders(context, multipartBody.boundary), multipartBody, CrashApplication.currentUserId)
        return request<APIResponseWithData>("UploadAllDayHrRriInfo", multipartBody, APIResponseWithData::class.java, call!!)
    }

    /**
     * Returns null, so a call made without parameters is never rebuilt.
     */
    override fun <T: Any?> retry(apiName: String, responseType: Class<T>): LiveData<*>? {
        return null
    }

    /**
     * A String payload is resent as a string request with the default headers, through
     * BodyBoardApi for SaveUserHRV and UserDataApi otherwise. Any other payload is cast to
     * MultipartBody and sent with headers built from its own boundary, so a
     * different type throws ClassCastException. For example, retry("UploadAllDayHrRriInfo", body,
     * type) resends the same body with the same boundary.
     */
    override fun <T: Any?> retry(apiName: String, paramMap:Any?, responseType: Class<T>): LiveData<*> {
        Log.d(TAG, "retry apiName:$apiName")
        if (paramMap is String) {
            val s: String = paramMap
            val apiRequest = if (apiName == "SaveUserHRV")
                retrofit.create(BodyBoardApi::class.java).request(apiName, headers, s, CrashApplication.currentUserId)
            else
                retrofit.create(UserDataApi::class.java).request(apiName, headers, s, CrashApplication.currentUserId)
            return request<T>(apiName, s, responseType, apiRequest)
        }
        val api = retrofit.create(UserDataApi::class.java)
        val multiPartPostHeaders = HeaderUtil.getMultiPartPostHeaders(CrashApplication.instance, (paramMap as MultipartBody).boundary)
        val apiRequest = api.request(apiName, multiPartPostHeaders, paramMap as MultipartBody, CrashApplication.currentUserId)
        return request<T>(apiName, paramMap, responseType, apiRequest)
    }

    /**
     * Saves only params[0], so any extra varargs passed to execute are ignored.
     */
    private class insertUserHrRriInfoAsyncTask(private val mAsyncTaskDao: UserHrRriInfoDao) : AsyncTask<UserHrRriInfo, Void, Unit>() {
        override fun doInBackground(vararg params: UserHrRriInfo) {
            mAsyncTaskDao.saveOrUpdate(params[0])
        }
    }

    private class insertUserHrRriInfoListAsyncTask(private val mAsyncTaskDao: UserHrRriInfoDao) : AsyncTask<List<UserHrRriInfo>, Void, Unit>() {
        override fun doInBackground(vararg params: List<UserHrRriInfo>) {
            mAsyncTaskDao.saveOrUpdate(params[0])
        }
    }

    /**
     * The date range and source name are captured when the task is built, so doInBackground
     * ignores its params.
     */
    private class queryAllDayHrRriInfoAsyncTask(private val mAsyncTaskDao: UserHrRriInfoDao,
                                                private val startDate : Date, private val endDate : Date, private val sourceName : String)
        : AsyncTask<Void, Void, List<UserHrRriInfo>>() {
        override fun doInBackground(vararg params: Void?): List<UserHrRriInfo>? {
            return mAsyncTaskDao.queryByDate(startDate, endDate, sourceName)
        }
    }
}
