/*
 * Gives callers one place to reach daily stress data, both from the server and from the local
 * database. The network methods each bind a context and lifecycle owner to the helper. They then
 * build a call on BodyBoardApi from a fixed API name, the headers and the current user id, and
 * pass it to the inherited request method, which returns LiveData. The retry overrides rebuild
 * that same kind of call from the API name alone. The local methods wrap each DAO call in a small
 * AsyncTask and, apart from the delete, block on its result with get(). The four DAOs are filled
 * once from UserStressDatabase in init and shared by every method, and deleteAllData clears all
 * four tables on an IO coroutine.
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

import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.data.Base.api.BaseHelper
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports5.data.users.api.BodyBoardApi
import com.peltevo.joiisports5.data.users.dao.UserAwakeIntervalDao
import com.peltevo.joiisports5.data.users.dao.UserDailyStressAdviceDao
import com.peltevo.joiisports5.data.users.dao.UserDailyStressDao
import com.peltevo.joiisports5.data.users.dao.UserDailyStressDetailsDao
import com.peltevo.joiisports5.data.users.database.UserStressDatabase
import com.peltevo.joiisports5.data.users.model.UserAwakeInterval
import com.peltevo.joiisports5.data.users.model.UserDailyStress
import com.peltevo.joiisports5.data.users.model.UserDailyStressAdvice
import com.peltevo.joiisports5.data.users.model.UserDailyStressDetails

import okhttp3.ResponseBody

import retrofit2.Call

import java.util.Date
import java.util.concurrent.ExecutionException

/**
 * Extends BaseHelper, which supplies the retrofit, getHeaders, setContext, setLifecycleOwner and
 * request members that every network method below calls unqualified.
 */
class UserDailyStressRepository(application: Application) : BaseHelper(application) {
    /**
     * Holds only the most recently built call. Each network method overwrites it just before
     * passing it to request, so it never refers to earlier requests.
     */
    private var call: Call<ResponseBody>? = null
    /**
     * The DAOs are public and nullable and stay null when getDatabase returns null. Local methods
     * check them or use safe calls before touching them.
     */
    var userDailyStressDao: UserDailyStressDao? = null
    var userDailyStressDetailsDao: UserDailyStressDetailsDao? = null
    var userDailyStressAdviceDao: UserDailyStressAdviceDao? = null
    var userAwakeIntervalDao: UserAwakeIntervalDao? = null

    /**
     * Sends paramMap unchanged as the body string, along with the headers and the current user id.
     * The returned LiveData is whatever request yields for an APIResponseWithData response, so the
     * caller should observe it under owner.
     */
    fun getUserDailyStress(
        context: Context,
        owner: LifecycleOwner,
        paramMap: String
    ): LiveData<APIResponseWithData> {
        // Set on the shared helper before the call is built, because request receives neither
        // value directly.
        setContext(context)
        setLifecycleOwner(owner)
        val apiName = "GetUserDailyStress"
        call = retrofit.create(BodyBoardApi::class.java).request(
            apiName,
            getHeaders(),
            paramMap,
            CrashApplication.currentUserId
        )
        return request(apiName, paramMap, APIResponseWithData::class.java, call)
    }

    /**
     * Same flow as getUserDailyStress under the DeleteUserDailyStress name. Only the remote call
     * is made; local rows are removed by the overload that takes a UserDailyStress.
     */
    fun deleteUserDailyStress(
        context: Context,
        owner: LifecycleOwner,
        paramMap: String
    ): LiveData<APIResponseWithData> {
        setContext(context)
        setLifecycleOwner(owner)
        val apiName = "DeleteUserDailyStress"
        call = retrofit.create(BodyBoardApi::class.java).request(
            apiName,
            getHeaders(),
            paramMap,
            CrashApplication.currentUserId
        )
        return request(apiName, paramMap, APIResponseWithData::class.java, call)
    }

    /**
     * Same flow under the GetUserDailyStressDetails name. The local copy of a details record is
     * read by the overload that takes a date, source name and time slot.
     */
    fun getUserDailyStressDetails(
        context: Context,
        owner: LifecycleOwner,
        paramMap: String
    ): LiveData<APIResponseWithData> {
        setContext(context)
        setLifecycleOwner(owner)
        val apiName = "GetUserDailyStressDetails"
        call = retrofit.create(BodyBoardApi::class.java).request(
            apiName,
            getHeaders(),
            paramMap,
            CrashApplication.currentUserId
        )
        return request(apiName, paramMap, APIResponseWithData::class.java, call)
    }

    /**
     * Same flow under the GetUserDailyStressAdvice name. Saving a result locally is left to the
     * caller through saveUserDailyStressAdvice.
     */
    fun getUserDailyStressAdvice(
        context: Context,
        owner: LifecycleOwner,
        paramMap: String
    ): LiveData<APIResponseWithData> {
        setContext(context)
        setLifecycleOwner(owner)
        val apiName = "GetUserDailyStressAdvice"
        call = retrofit.create(BodyBoardApi::class.java).request(
            apiName,
            getHeaders(),
            paramMap,
            CrashApplication.currentUserId
        )
        return request(apiName, paramMap, APIResponseWithData::class.java, call)
    }

    /**
     * Sends the awake interval to the server only. The local copy is written separately by
     * saveUserAwakeInterval(UserAwakeInterval).
     */
    fun saveUserAwakeInterval(
        context: Context,
        owner: LifecycleOwner,
        paramMap: String
    ): LiveData<APIResponseWithData> {
        setContext(context)
        setLifecycleOwner(owner)
        val apiName = "SaveUserAwakeInterval"
        call = retrofit.create(BodyBoardApi::class.java).request(
            apiName,
            getHeaders(),
            paramMap,
            CrashApplication.currentUserId
        )
        return request(apiName, paramMap, APIResponseWithData::class.java, call)
    }

    /**
     * Takes no paramMap, so it uses the request overload with only headers and user id and passes
     * null as paramMap to the helper.
     */
    fun getUserAwakeInterval(
        context: Context,
        owner: LifecycleOwner
    ): LiveData<APIResponseWithData> {
        setContext(context)
        setLifecycleOwner(owner)
        val apiName = "GetUserAwakeInterval"
        call = retrofit.create(BodyBoardApi::class.java).request(
            apiName,
            getHeaders(),
            CrashApplication.currentUserId
        )
        return request(apiName, null, APIResponseWithData::class.java, call)
    }

    /**
     * Rebuilds a body-less call, like the one GetUserAwakeInterval makes, with the current headers
     * and user id. A retried request therefore picks up fresh header values instead of reusing the
     * field call.
     */
    override fun <T> retry(apiName: String, responseType: Class<T>?): LiveData<*> {
        return request(
            apiName,
            null,
            responseType,
            retrofit.create(BodyBoardApi::class.java).request(apiName, getHeaders(), CrashApplication.currentUserId)
        )
    }

    /**
     * Turns paramMap back into the body string with toString(). For the String bodies the network
     * methods receive, this gives back the same text, for example a JSON string stays unchanged.
     */
    override fun <T> retry(apiName: String, paramMap: Any?, responseType: Class<T>?): LiveData<*> {
        Log.d(TAG, "retry apiName:$apiName")
        return request(
            apiName,
            paramMap,
            responseType,
            retrofit.create(BodyBoardApi::class.java)
                .request(apiName, getHeaders(), paramMap.toString(), CrashApplication.currentUserId)
        )
    }

    /**
     * Blocks the calling thread until the background query finishes. A null result means the DAO
     * is missing, while an empty list means no rows for that timeSlot. Failures from get() are not
     * caught here.
     */
    fun getUserDailyStressList(timeSlot: Int): List<UserDailyStress>? {
        if (null != userDailyStressDao) {
            return queryAllUserDailyStressAsyncTask(
                userDailyStressDao!!,
                timeSlot
            ).execute().get()
        }
        return null
    }

    /**
     * Packs the range into one list because the AsyncTask takes a single parameter type. The task
     * reads index 0 as the start and index 1 as the end, so the add order must stay as it is.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getUserDailyStressList(startDate: Date, endDate: Date, timeSlot: Int): List<UserDailyStress>? {
        val datelist: MutableList<Date> = ArrayList()
        datelist.add(startDate)
        datelist.add(endDate)
        if (null != userDailyStressDao) {
            return queryUserDailyStressByDateAsyncTask(
                userDailyStressDao!!,
                timeSlot
            ).execute(datelist).get()
        }
        return null
    }

    /**
     * Same range query narrowed to one sourceName. InterruptedException and ExecutionException
     * from get() propagate to the caller.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getUserDailyStressListBySourceName(startDate: Date, endDate: Date, sourceName: String, timeSlot: Int): List<UserDailyStress>? {
        val datelist: MutableList<Date> = ArrayList()
        datelist.add(startDate)
        datelist.add(endDate)
        if (null != userDailyStressDao) {
            return queryUserDailyStressByDateSourceNameAsyncTask(
                userDailyStressDao!!, sourceName, timeSlot
            ).execute(datelist).get()
        }
        return null
    }

    /**
     * Looks up one advice record for the day, source and time slot. It returns null both when the
     * DAO is missing and when the DAO finds nothing.
     */
    fun getUserDailyStressAdvice(recordDate: Date, sourceName: String, timeSlot: Int): UserDailyStressAdvice? {
        if (null != userDailyStressAdviceDao) {
            return queryUserDailyStressAdviceByDateAsyncTask(
                userDailyStressAdviceDao!!, sourceName, timeSlot
            ).execute(recordDate).get()
        }
        return null
    }

    /**
     * Same lookup as the advice getter, against the details DAO, with the same two meanings of
     * null.
     */
    fun getUserDailyStressDetails(recordDate: Date, sourceName: String, timeSlot: Int): UserDailyStressDetails? {
        if (null != userDailyStressDetailsDao) {
            return queryUserDailyStressDetailsByDateAsyncTask(
                userDailyStressDetailsDao!!, sourceName, timeSlot
            ).execute(recordDate).get()
        }
        return null
    }

    /**
     * Unlike the list getters, this catches interruption and task failure, logs them and returns
     * null. A null result can therefore mean a missing DAO, no stored interval or a failed query.
     */
    fun getUserAwakeInterval(): UserAwakeInterval? {
        try {
            if (null != userAwakeIntervalDao) {
                return queryUserAwakeIntervalAsyncTask(
                    userAwakeIntervalDao!!
                ).execute().get()
            }
        } catch (executionException: ExecutionException) {
            Log.d(TAG, "delete exception:", executionException)
            executionException.printStackTrace()
        } catch (e: InterruptedException) {
            Log.d(TAG, "delete exception:", e)
            e.printStackTrace()
        }
        return null
    }

    /**
     * Waits until saveOrUpdate has handled the whole list. A failure inside the task arrives as
     * ExecutionException and is logged, not rethrown.
     */
    fun saveUserDailyStressList(userDailyStressList: List<UserDailyStress>) {
        try {
            userDailyStressDao?.let {
                insertUserDailyStressAsyncTask(it).execute(userDailyStressList).get()
            }!!
        } catch (executionException: ExecutionException) {
            Log.d(TAG, "insert list exception:", executionException)
            executionException.printStackTrace()
        } catch (e: InterruptedException) {
            Log.d(TAG, "insert list exception:", e)
            e.printStackTrace()
        }
    }

    /**
     * Waits for the DAO's saveOrUpdate to finish. Task failures and interruption are only logged,
     * so the caller cannot tell whether the write happened.
     */
    fun saveUserAwakeInterval(userAwakeInterval: UserAwakeInterval) {
        try {
            Log.d(TAG, "insert new awake interval")
            userAwakeIntervalDao?.let {
                saveUserAwakeIntervalAsyncTask(it).execute(userAwakeInterval).get()
            }!!
        } catch (executionException: ExecutionException) {
            Log.d(TAG, "insert awake exception:", executionException)
            executionException.printStackTrace()
        } catch (e: InterruptedException) {
            Log.d(TAG, "insert awake exception:", e)
            e.printStackTrace()
        }
    }

    /**
     * Blocks on a single saveOrUpdate of the advice record, logging task failures instead of
     * passing them up.
     */
    fun saveUserDailyStressAdvice(userDailyStressAdvice: UserDailyStressAdvice) {
        try {
            Log.d(TAG, "insert new advice list")
            userDailyStressAdviceDao?.let {
                insertUserDailyStressAdvicesAsyncTask(it).execute(userDailyStressAdvice).get()
            }!!
        } catch (executionException: ExecutionException) {
            Log.d(TAG, "insert advice list exception:", executionException)
            executionException.printStackTrace()
        } catch (e: InterruptedException) {
            Log.d(TAG, "insert advice list exception:", e)
            e.printStackTrace()
        }
    }

    /**
     * Blocks on a single saveOrUpdate of the details record, logging task failures instead of
     * passing them up.
     */
    fun saveUserDailyStressDetails(userDailyStressDetails: UserDailyStressDetails) {
        try {
            Log.d(TAG, "insert new detail list")
            userDailyStressDetailsDao?.let {
                insertUserDailyStressDetailsAsyncTask(it).execute(userDailyStressDetails).get()
            }!!
        } catch (executionException: ExecutionException) {
            Log.d(TAG, "insert detail list exception:", executionException)
            executionException.printStackTrace()
        } catch (e: InterruptedException) {
            Log.d(TAG, "insert detail list exception:", e)
            e.printStackTrace()
        }
    }

    /**
     * Starts the delete in the background and returns without waiting for it. The row may still be
     * present when this method returns.
     */
    fun deleteUserDailyStress(userDailyStress: UserDailyStress) {
        try {
            if (null != userDailyStressDao) {
                deleteOneDayUserDailyStressAsyncTask(
                    userDailyStressDao!!
                ).execute(userDailyStress)
            }
        } catch (executionException: ExecutionException) {
            Log.d(TAG, "delete exception:", executionException)
            executionException.printStackTrace()
        } catch (e: InterruptedException) {
            Log.d(TAG, "delete exception:", e)
            e.printStackTrace()
        }
    }

    /**
     * Runs queryAll off the calling thread. The time slot is fixed at construction because
     * execute() passes no arguments.
     */
    private class queryAllUserDailyStressAsyncTask(private val mAsyncTaskDao: UserDailyStressDao, private val timeSlot: Int)
        : AsyncTask<Void?, Void?, List<UserDailyStress>>() {
        override fun doInBackground(vararg voids: Void?): List<UserDailyStress> {
            return mAsyncTaskDao.queryAll(timeSlot)
        }
    }

    /**
     * Expects params[0] to hold the start date at index 0 and the end date at index 1. A shorter
     * list throws inside the task, and get() reports that as ExecutionException.
     */
    private class queryUserDailyStressByDateAsyncTask(private val mAsyncTaskDao: UserDailyStressDao, private val timeSlot: Int)
        : AsyncTask<List<Date>, Void?, List<UserDailyStress>>() {
        override fun doInBackground(vararg params: List<Date>): List<UserDailyStress> {
            return mAsyncTaskDao.queryByDate(params[0][0], params[0][1], timeSlot)
        }
    }

    /**
     * Same two-date layout as the date task, with sourceName and timeSlot fixed at construction.
     */
    private class queryUserDailyStressByDateSourceNameAsyncTask(private val mAsyncTaskDao: UserDailyStressDao, private val sourceName: String,
                                                                private val timeSlot: Int) : AsyncTask<List<Date>, Void?, List<UserDailyStress>>() {
        override fun doInBackground(vararg params: List<Date>): List<UserDailyStress> {
            return mAsyncTaskDao.queryByDateSourceName(params[0][0], params[0][1], sourceName, timeSlot)
        }
    }

    /**
     * Runs the no-argument query on a background thread; a null result means no interval is
     * stored.
     */
    private class queryUserAwakeIntervalAsyncTask(private val mAsyncTaskDao: UserAwakeIntervalDao)
        : AsyncTask<Void?, Void?, UserAwakeInterval?>() {
        override fun doInBackground(vararg voids: Void?): UserAwakeInterval? {
            return mAsyncTaskDao.query()
        }
    }

    /**
     * Only dates[0] is used; any further dates passed to execute are ignored.
     */
    private class queryUserDailyStressAdviceByDateAsyncTask(private val mAsyncTaskDao: UserDailyStressAdviceDao, private val sourceName: String,
                                                            private val timeSlot: Int) : AsyncTask<Date, Void?, UserDailyStressAdvice?>() {
        override fun doInBackground(vararg dates: Date): UserDailyStressAdvice? {
            return mAsyncTaskDao.queryByDate(dates[0], sourceName, timeSlot)
        }
    }

    /**
     * Only dates[0] is used, with sourceName and timeSlot fixed at construction.
     */
    private class queryUserDailyStressDetailsByDateAsyncTask(private val mAsyncTaskDao: UserDailyStressDetailsDao, private val sourceName: String,
                                                             private val timeSlot: Int) : AsyncTask<Date, Void?, UserDailyStressDetails?>() {
        override fun doInBackground(vararg dates: Date): UserDailyStressDetails? {
            return mAsyncTaskDao.queryByDate(dates[0], sourceName, timeSlot)
        }
    }

    /**
     * Hands the whole list to saveOrUpdate in one call, so choosing between insert and update is
     * left to the DAO.
     */
    private class insertUserDailyStressAsyncTask internal constructor(private val mAsyncTaskDao: UserDailyStressDao)
        : AsyncTask<List<UserDailyStress>, Void?, Unit>() {
        override fun doInBackground(vararg params: List<UserDailyStress>) {
            val userDailyStressList = params[0]
            mAsyncTaskDao.saveOrUpdate(userDailyStressList)
        }
    }

    /**
     * Only params[0] is saved; extra arguments to execute are ignored.
     */
    private class saveUserAwakeIntervalAsyncTask internal constructor(private val mAsyncTaskDao: UserAwakeIntervalDao)
        : AsyncTask<UserAwakeInterval, Void?, Unit>() {
        override fun doInBackground(vararg params: UserAwakeInterval) {
            val userAwakeInterval = params[0]
            mAsyncTaskDao.saveOrUpdate(userAwakeInterval)
        }
    }

    /**
     * Only params[0] is saved, through the advice DAO's saveOrUpdate.
     */
    private class insertUserDailyStressAdvicesAsyncTask internal constructor(private val mAsyncTaskDao: UserDailyStressAdviceDao)
        : AsyncTask<UserDailyStressAdvice, Void?, Unit>() {
        override fun doInBackground(vararg params: UserDailyStressAdvice) {
            val userDailyStressAdvice = params[0]
            mAsyncTaskDao.saveOrUpdate(userDailyStressAdvice)
        }
    }

    /**
     * Only params[0] is saved, through the details DAO's saveOrUpdate.
     */
    private class insertUserDailyStressDetailsAsyncTask internal constructor(private val mAsyncTaskDao: UserDailyStressDetailsDao)
        : AsyncTask<UserDailyStressDetails, Void?, Unit>() {
        override fun doInBackground(vararg params: UserDailyStressDetails) {
            val userDailyStressDetails = params[0]
            mAsyncTaskDao.saveOrUpdate(userDailyStressDetails)
        }
    }

    /**
     * Passes only recordDate, sourceName and timeSlot to delete, so the match rests on those three
     * values. Every other field of params[0] is ignored.
     */
    private class deleteOneDayUserDailyStressAsyncTask(private val mAsyncTaskDao: UserDailyStressDao)
        : AsyncTask<UserDailyStress, Void?, Unit>() {
        override fun doInBackground(vararg params: UserDailyStress) {
            val recordDate = params[0].recordDate
            val sourceName = params[0].sourceName
            mAsyncTaskDao.delete(recordDate, sourceName, params[0].timeSlot)
        }
    }

    /**
     * Launches on a new IO scope and returns before any table is cleared. The four deleteAll calls
     * run one after another in that coroutine, and a null DAO is skipped by the safe call.
     */
    fun deleteAllData() {
        Log.d(TAG, "UserDailyStress, UserDailyStressDetails, UserDailyStressAdvice")
        CoroutineScope(Dispatchers.IO).launch {
            userDailyStressDao?.deleteAll()
            userDailyStressDetailsDao?.deleteAll()
            userDailyStressAdviceDao?.deleteAll()
            userAwakeIntervalDao?.deleteAll()
        }
    }

    /**
     * Runs after the property initializers above, so the null defaults are replaced here. If
     * getDatabase returns null, all four DAOs stay null and the local getters return null.
     */
    init {
        val db = UserStressDatabase.getDatabase(application)
        userDailyStressDao = db?.userDailyStressDao()
        userDailyStressDetailsDao = db?.userDailyStressDetailsDao()
        userDailyStressAdviceDao = db?.userDailyStressAdviceDao()
        userAwakeIntervalDao = db?.userAwakeIntervalDao()
    }
}
