/*
 * Connects the oximetry screens to two stores: a local database reached through two DAOs, and a
 * remote API reached through BaseHelper's retrofit and request plumbing. Each network method first
 * stores the context and lifecycle owner. It then builds a call from an action name, the headers,
 * a parameter string and the current user id, keeps that call in the shared call field, and hands
 * it to request, which returns LiveData for observers. Local reads and writes run off the calling
 * thread, either in coroutines on the IO dispatcher or in small AsyncTask subclasses, and some
 * methods wait for the task with get. The retry overrides rebuild a call from just an action name
 * and its parameters.
 */
package com.peltevo.joiisports5.data.users.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import android.app.Application
import android.content.Context
import android.os.AsyncTask
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.data.Base.api.BaseHelper
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports5.data.users.api.BodyBoardApi
import com.peltevo.joiisports5.data.users.dao.UserOximetryDao
import com.peltevo.joiisports5.data.users.dao.UserOximetryDetailDao
import com.peltevo.joiisports5.data.users.database.UserOximetryDatabase
import com.peltevo.joiisports5.data.users.model.UserOximetry
import com.peltevo.joiisports5.data.users.model.UserOximetryDetail

import java.util.concurrent.ExecutionException

import network.ApiResponse

import retrofit2.Call

// 1.Provide methods for the rest of the application to use to interact with that data
// 2.Fetch data from a local database or from the network.


class UserOximetryRepository(application: Application) : BaseHelper(application) {
    /**
     * Public and nullable; it stays null when getDatabase returns null, and the ?. calls below
     * then skip their work without any error.
     */
    var userOximetryDao: UserOximetryDao? = null
    private var userOximetryDetailDao: UserOximetryDetailDao? = null
    /**
     * Holds the most recently built Retrofit call; every network method overwrites it before
     * passing it to request, so only the latest call is kept.
     */
    private var call: Call<ApiResponse>? = null

    /**
     * Both DAOs come from the one database instance obtained when the repository is created.
     */
    init {
        val db =
            UserOximetryDatabase.getDatabase(application)
        userOximetryDao = db?.userOximetryDao()
        userOximetryDetailDao = db?.userOximetryDetailDao()
    }

    /**
     * Launches the delete and returns at once, so the rows may still exist when the caller
     * continues; only the detail rows at this reading's time and type are removed.
     */
    fun deleteUserOximetryDetail(userOximetry: UserOximetry) {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                userOximetryDetailDao?.delete(userOximetry.measureTime.time, userOximetry.measureType)
            }
        } catch (e: ExecutionException) {
            Log.d(TAG, "delete exception:", e)
            e.printStackTrace()
        } catch (e: InterruptedException) {
            Log.d(TAG, "delete exception:", e)
            e.printStackTrace()
        }
    }

    fun deleteUserOximetry(userOximetry: UserOximetry) {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                userOximetryDao?.delete(userOximetry.measureTime, userOximetry.measureType)
            }
        } catch (e: ExecutionException) {
            Log.d(TAG, "delete exception:", e)
            e.printStackTrace()
        } catch (e: InterruptedException) {
            Log.d(TAG, "delete exception:", e)
            e.printStackTrace()
        }
    }

    /**
     * Answers through the given LiveData instead of a return value; when the DAO is missing, the
     * result is null at once.
     */
    fun getUserOximetryDetail(measureTime: Long, measureType: Int, data: MutableLiveData<UserOximetryDetail?>) {
        if (userOximetryDetailDao == null) {
            data.value = null
            return
        } else {
            Log.d(TAG, "userOximetryDetailDao not null")
        }

        // get blocks the calling thread until the background query ends, so data.value is set
        // before this method returns; measureTime and measureType go unchanged to the DAO query.
        val userOximetryDetail = queryUserOximetryDetailAsyncTask(userOximetryDetailDao!!,measureTime,measureType).execute().get()
        data.value = userOximetryDetail
    }

    /**
     * Blocks until saveOrUpdate has run. A failure inside the task arrives as ExecutionException
     * and is only logged. A null DAO throws NullPointerException, which these catches do not
     * handle.
     */
    fun saveUserOximetryDetail(userOximetryDetail: UserOximetryDetail) {
        try {
            insertUserOximetryDetailsyncTask(userOximetryDetailDao!!).execute(userOximetryDetail).get()
        } catch (e: ExecutionException) {
            Log.d(TAG, "insert exception:", e)
            e.printStackTrace()
        } catch (e: InterruptedException) {
            Log.d(TAG, "insert exception:", e)
            e.printStackTrace()
        }
    }

    /**
     * Same blocking pattern for a whole list: the task saves params[0], which is the list passed
     * to execute.
     */
    fun saveUserOximetryList(userOximetryList: List<UserOximetry>) {
        try {
            insertUserOximetrysyncTask(userOximetryDao!!).execute(userOximetryList).get()
        } catch (e: ExecutionException) {
            Log.d(TAG, "insert list exception:", e)
            e.printStackTrace()
        } catch (e: InterruptedException) {
            Log.d(TAG, "insert list exception:", e)
            e.printStackTrace()
        }
    }

    /**
     * BaseHelper calls this to replay an action that takes no parameters, so only the name, the
     * headers and the current user id go into the new call.
     */
    override fun <T> retry(apiName: String, responseType: Class<T>): LiveData<*> {
        return request(apiName, null, responseType, retrofit.create(BodyBoardApi::class.java).request(
            apiName,
            getHeaders(),
            CrashApplication.currentUserId
        ))
    }

    /**
     * paramMap is sent as its toString text, so a String passes through unchanged and null becomes
     * the text "null".
     */
    override fun <T> retry(apiName: String, paramMap: Any?, responseType: Class<T>): LiveData<*> {
        return request(apiName, paramMap, responseType, retrofit.create(BodyBoardApi::class.java).request(
            apiName,
            getHeaders(),
            paramMap.toString(),
            CrashApplication.currentUserId
        ))
    }

    /**
     * The context and owner are stored on the helper before the call is built; the result is
     * whatever LiveData request yields for the daily pulse-oximetry action.
     */
    fun getUserOximetry(context:Context, owner: LifecycleOwner, paramMap:String): LiveData<APIResponseWithData>{
        setContext(context)
        setLifecycleOwner(owner)
        this.call  = retrofit.create(BodyBoardApi::class.java).request(
            "GetUserDailyPulseOximetry",
            getHeaders(),
            paramMap,
            CrashApplication.currentUserId
        )
        // The action name and paramMap are passed along with the call, which lets the retry
        // overrides rebuild the same request.
        return request("GetUserDailyPulseOximetry", paramMap, APIResponseWithData::class.java, call!!)
    }

    /**
     * Same flow as getUserOximetry but for a different action; it is told apart from the local
     * getUserOximetryDetail only by its argument types.
     */
    fun getUserOximetryDetail(context:Context, owner: LifecycleOwner, paramMap:String): LiveData<APIResponseWithData>{
        setContext(context)
        setLifecycleOwner(owner)
        this.call  = retrofit.create(BodyBoardApi::class.java).request(
            "GetUserGarminPo2DataList",
            getHeaders(),
            paramMap,
            CrashApplication.currentUserId
        )
        return request("GetUserGarminPo2DataList", paramMap, APIResponseWithData::class.java, call!!)
    }

    // Real database operation

    fun loadUserOximetry(data: MutableLiveData<List<UserOximetry?>>) {
        // The coroutine is not tied to any lifecycle, and this function returns before the query
        // finishes, so observers see the result only through data.
        CoroutineScope(Dispatchers.IO).launch {
            data.postValue(userOximetryDao?.queryAll())
        }
    }

    /**
     * Delivers the result of loadLast, or null when the DAO is missing.
     */
    fun loadLastUserOximetry(data: MutableLiveData<UserOximetry>) {
        CoroutineScope(Dispatchers.IO).launch {
            data.postValue(userOximetryDao?.loadLast())
        }
    }

    /**
     * The query keys go in through the constructor because execute is called with no arguments.
     */
    private class  queryUserOximetryDetailAsyncTask constructor(private val mAsyncTaskDao: UserOximetryDetailDao, private val measureTime:Long,private val measureType:Int) :
        AsyncTask<Void, Void, UserOximetryDetail?>() {
        override fun doInBackground(vararg params: Void): UserOximetryDetail? {
            return mAsyncTaskDao.query(measureTime, measureType)
        }
    }

    /**
     * The result type is Unit; the task's only effect is the write.
     */
    private class insertUserOximetrysyncTask constructor(private val mAsyncTaskDao: UserOximetryDao) :
        AsyncTask<List<UserOximetry>, Void, Unit>() {
        override fun doInBackground(vararg params: List<UserOximetry>) {
            return mAsyncTaskDao.saveOrUpdate(params[0])
        }
    }

    private class insertUserOximetryDetailsyncTask constructor(private val mAsyncTaskDao: UserOximetryDetailDao) :
        AsyncTask<UserOximetryDetail, Void, Unit>() {
        override fun doInBackground(vararg params: UserOximetryDetail) {
            return mAsyncTaskDao.saveOrUpdate(params[0])
        }
    }

    /**
     * paramMap holds the request body as text and is passed through unchanged as the parameter
     * string.
     */
    fun uploadUserOximetry(context:Context, owner: LifecycleOwner, paramMap: String):LiveData<APIResponseWithData> {
        setContext(context)
        setLifecycleOwner(owner)
        this.call  = retrofit.create(BodyBoardApi::class.java).request(
            "SaveUserDailyPulseOximetry",
            getHeaders(),
            paramMap,
            CrashApplication.currentUserId
        )
        return request(
            "SaveUserDailyPulseOximetry",
            paramMap,
            APIResponseWithData::class.java,
            call!!
        )
    }

    /**
     * Has the same name as the local deleteUserOximetry, but this one only builds a server request
     * and never touches the database.
     */
    fun deleteUserOximetry(context:Context, owner: LifecycleOwner, paramMap: String):LiveData<APIResponseWithData> {
        setContext(context)
        setLifecycleOwner(owner)
        this.call  = retrofit.create(BodyBoardApi::class.java).request(
            "DeleteUserDailyPulseOximetry",
            getHeaders(),
            paramMap,
            CrashApplication.currentUserId
        )
        return request(
            "DeleteUserDailyPulseOximetry",
            paramMap,
            APIResponseWithData::class.java,
            call!!
        )
    }

    /**
     * Clears both tables in one coroutine, records first and then details, without the caller
     * waiting for it.
     */
    fun deleteAllData() {
        CoroutineScope(Dispatchers.IO).launch {
            userOximetryDao?.deleteAll()
            userOximetryDetailDao?.deleteAll()
        }
    }
}
