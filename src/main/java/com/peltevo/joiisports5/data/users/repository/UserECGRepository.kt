/*
 * Handles the user's ECG records both remotely and in a local database. Remote get and delete go
 * through Retrofit services and return the LiveData from BaseHelper's request, with the delete
 * routed to BodyBoardApi and the get to UserEcgApi; the retry overrides repeat that routing by API
 * name. Local reads, writes and deletes run on the DAO taken from UserECGDatabase, through
 * AsyncTask subclasses or an IO coroutine.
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
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports5.data.users.api.BodyBoardApi
import com.peltevo.joiisports5.data.users.api.UserEcgApi
import com.peltevo.joiisports5.data.users.dao.UserEasyDoctorECGDao
import com.peltevo.joiisports5.data.users.database.UserECGDatabase
import com.peltevo.joiisports5.data.users.model.UserEasyDoctorECG

import java.util.concurrent.ExecutionException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import retrofit2.Call

class UserECGRepository(application: Application) : BaseHelper(application) {
    /**
     * Holds the most recent call built by the public network methods.
     */
    private var call: Call<ResponseBody>? = null

    /**
     * Null when the database lookup returns null; then the list query returns empty and the
     * deletes do nothing.
     */
    private var userEasyDoctorECGDao: UserEasyDoctorECGDao? = null



    init {
        var db = UserECGDatabase.getDatabase(application)
        userEasyDoctorECGDao = db?.userEasyDoctorECGDao()
    }



    override fun <T : Any> retry(apiName: String, responseType: Class<T>): LiveData<*> {
        val call: Call<ResponseBody>
        // "DeleteUserEcg" is built on BodyBoardApi in deleteUserEasyDoctorECG, so retries of it
        // use that service; every other name, such as "getUserEcg", uses UserEcgApi.
        if (apiName == "DeleteUserEcg") {
            val service = retrofit.create(BodyBoardApi::class.java)
            val headers = getHeaders()
            call = service.request(apiName, headers, CrashApplication.currentUserId)
        } else {
            val service = retrofit.create(UserEcgApi::class.java)
            val headers = getHeaders()
            call = service.request(apiName, headers, CrashApplication.currentUserId)
        }
        return request(apiName, null, responseType, call)
    }

    override fun <T : Any> retry(apiName: String, paramMap: Any?, responseType: Class<T>): LiveData<*> {
        val call: Call<ResponseBody>
        if (apiName == "DeleteUserEcg") {
            val service = retrofit.create(BodyBoardApi::class.java)

            val headers = getHeaders()
            // paramMap goes out as its toString() form, which for the String given by the public
            // methods is the same text.
            call = service.request(apiName, headers, paramMap.toString(), CrashApplication.currentUserId)
        } else {
            val service = retrofit.create(UserEcgApi::class.java)

            val headers = getHeaders()
            call = service.request(apiName, headers, paramMap.toString(), CrashApplication.currentUserId)
        }

        return request(apiName, paramMap, responseType, call)
    }

    fun deleteUserEasyDoctorECG(context: Context, owner: LifecycleOwner, paramMap: String): LiveData<APIResponseWithData> {
        val apiName = "DeleteUserEcg"

        setContext(context)
        setLifecycleOwner(owner)

        val service = retrofit.create(BodyBoardApi::class.java)

        val headers = getHeaders()
        call = service.request(apiName, headers, paramMap, CrashApplication.currentUserId)
        return request(apiName, paramMap, APIResponseWithData::class.java, call!!)
    }

    fun deleteAllData() {
        // Runs on a fresh IO coroutine scope and returns at once, so callers cannot wait for the
        // table to be cleared.
        CoroutineScope(Dispatchers.IO).launch {
            userEasyDoctorECGDao?.deleteAll()
        }
    }

    fun getUserEasyDoctorECG(context: Context, owner: LifecycleOwner, paramMap: String): LiveData<APIResponseWithData> {
        val apiName = "getUserEcg"

        setContext(context)
        setLifecycleOwner(owner)

        val service = retrofit.create(UserEcgApi::class.java)

        val headers = getHeaders()
        call = service.request(apiName, headers, paramMap, CrashApplication.currentUserId)
        return request(apiName, paramMap, APIResponseWithData::class.java, call!!)
    }

    fun getUserEasyDoctorECGList(): List<UserEasyDoctorECG> {
        var uList: List<UserEasyDoctorECG> = ArrayList<UserEasyDoctorECG>()
        // execute() starts the query in the background, and get() below then blocks the calling
        // thread until it finishes.
        val task = userEasyDoctorECGDao?.let { queryAllUserEasyDoctorECGAsyncTask(it).execute()
        }

        // If the DAO is null or the query returns null, the empty list set above is returned.
        task?.get()?.let {
            uList = it
        }

        return uList
    }

    fun saveUserEasyDoctorECGList(userEasyDoctorECGList: List<UserEasyDoctorECG>) {
        try {
            val task = userEasyDoctorECGDao?.let { insertUserEasyDoctorECGAsyncTask(it).execute(userEasyDoctorECGList) }
            // get() waits for the insert to finish, so the list is saved before this method
            // returns; an ExecutionException or InterruptedException is logged, not rethrown.
            task?.get()
        }
        catch (ex1: ExecutionException) {
            Log.d(TAG, "insert list exception:", ex1)
            ex1.printStackTrace()
        }
        catch (ex2: InterruptedException) {
            Log.d(TAG, "insert list exception:", ex2)
            ex2.printStackTrace()
        }
    }

    fun deleteUserEasyDoctorECG(userEasyDoctorECG: UserEasyDoctorECG) {
        try {
            // Only starts the delete without waiting on it, so this method returns before the row
            // is removed.
            userEasyDoctorECGDao?.let { deleteOneUserEasyDoctorECGAsyncTask(it).execute(userEasyDoctorECG) }
        }
        catch (ex1: ExecutionException) {
            Log.d(TAG, "delete exception:", ex1)
            ex1.printStackTrace()
        }
        catch (ex2: InterruptedException) {
            Log.d(TAG, "delete exception:", ex2)
            ex2.printStackTrace()
        }
    }

    private class deleteOneUserEasyDoctorECGAsyncTask internal constructor(private val mAsyncTaskDao: UserEasyDoctorECGDao) :
        AsyncTask<UserEasyDoctorECG, Void, Unit>() {

        override fun doInBackground(vararg params: UserEasyDoctorECG) {
            // Deletes by the record's recordTime converted to Long; only the first argument is
            // used.
            mAsyncTaskDao.delete(params[0].recordTime.toLong())
        }
    }

    private class insertUserEasyDoctorECGAsyncTask internal constructor(private val mAsyncTaskDao: UserEasyDoctorECGDao) :
        AsyncTask<List<UserEasyDoctorECG>, Void, Unit>() {

        override fun doInBackground(vararg params: List<UserEasyDoctorECG>) {
            // Saves the whole list in one saveOrUpdate call on the background thread.
            mAsyncTaskDao.saveOrUpdate(params[0])
        }
    }

    private class queryAllUserEasyDoctorECGAsyncTask internal constructor(private val mAsyncTaskDao: UserEasyDoctorECGDao) :
        AsyncTask<Void, Void, List<UserEasyDoctorECG>>() {

        override fun doInBackground(vararg params: Void?): List<UserEasyDoctorECG>? {
            // The result is handed back to the caller's get() in getUserEasyDoctorECGList.
            return mAsyncTaskDao.queryAll()
        }
    }


}
