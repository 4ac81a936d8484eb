/*
 * Reads and writes kidney-function records through UserKidneyFunctionDao. Deletes, full reads and
 * saves are launched on a new IO-dispatcher CoroutineScope and return immediately, and getAll and
 * saveData report back through postValue. clearAll, getLatestData and findByTime instead call the
 * DAO directly on whatever thread invokes them.
 */
package com.peltevo.joiisports.data.Users.datasource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports.data.Users.dao.UserKidneyFunctionDao
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction
import javax.inject.Inject

class UserKidneyFunctionLocalDataSource

@Inject
constructor(private val userKidneyFunctionDao: UserKidneyFunctionDao) {

    fun deleteByTime(measureTime: Long) {
        // The launched job is not kept, so callers can neither wait for nor cancel the delete.
        CoroutineScope(Dispatchers.IO).launch {
            userKidneyFunctionDao.deleteByTime(measureTime)
        }
    }

    fun getAll(): MutableLiveData<List<UserKidneyFunction>> {
        val result = MutableLiveData<List<UserKidneyFunction>>()

        //獲取所以資料
        CoroutineScope(Dispatchers.IO).launch {
            val query: List<UserKidneyFunction> = userKidneyFunctionDao.getAll()
            // postValue is needed because this runs on an IO thread. The LiveData holds no value
            // until the query finishes.
            result.postValue(query)
        }

        return result
    }

    fun saveAll(userRespirations: List<UserKidneyFunction?>): MutableLiveData<List<UserKidneyFunction>> {
        val result = MutableLiveData<List<UserKidneyFunction>>()
        CoroutineScope(Dispatchers.IO).launch {
            val saved = userRespirations.filterNotNull()
            userKidneyFunctionDao.saveOrUpdate(saved)
            result.postValue(saved)
        }

        return result
    }

    fun saveData(data: UserKidneyFunction): MutableLiveData<Unit> {
        val result = MutableLiveData<Unit>()

        //以IO線程執行儲存腎功能資料
        CoroutineScope(Dispatchers.IO).launch {
            //插入資料
            userKidneyFunctionDao.saveOrUpdate(data)

            //回傳成功結果
            result.postValue(Unit)
        }

        return result
    }

    fun clearAll() {
        Log.d("TEST", "userKidneyFunctionDao 刪除資料")
        // Runs synchronously on the caller's thread, unlike the launched methods above.
        userKidneyFunctionDao.clear()
    }

    fun getLatestData(): UserKidneyFunction {
        val latestCreatinine = userKidneyFunctionDao.getLatestCreatinine()
        val latestEGFR = userKidneyFunctionDao.getLatestEGFR()

        // Time, type and upload time come from the latest creatinine row when it has them,
        // otherwise from the latest eGFR row. For example, a creatinine row at time 100 with value
        // 1.1 and an eGFR row at time 200 with value 80 give measureTime 100, creatinine 1.1 and
        // EGFR 80.
        val measureTime = latestCreatinine?.measureTime ?: latestEGFR?.measureTime
        val creatinine = latestCreatinine?.creatinine
        val egfr = latestEGFR?.eGFR
        val measureType = latestCreatinine?.measureType ?: latestEGFR?.measureType
        val uploadTime = latestCreatinine?.uploadTime ?: latestEGFR?.uploadTime

        // Never returns null. If both rows are missing, every field of the built record is null.
        val data = UserKidneyFunction(
            measureTime = measureTime,
            creatinine = creatinine,
            eGFR = egfr,
            measureType = measureType,
            uploadTime = uploadTime
        )
        return data
    }

    fun findByTime(measureTime: Long): UserKidneyFunction? {
        return userKidneyFunctionDao.findByTime(measureTime)
    }
}
