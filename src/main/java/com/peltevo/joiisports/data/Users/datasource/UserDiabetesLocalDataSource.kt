/*
 * Local store for UserDiabetes records on top of UserDiabetesDao. Writes, deletes by time and full
 * reads are launched on Dispatchers.IO in a fresh CoroutineScope, and saveData and getAll hand
 * back a MutableLiveData at once that is filled later via postValue. clearAll, findByTime and
 * getLatestData call the DAO directly on the caller's thread. getLatestData merges the newest row
 * of each of three measures into one record.
 */
package com.peltevo.joiisports.data.Users.datasource

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports.data.Users.dao.UserDiabetesDao
import com.peltevo.joiisports5.data.users.model.UserDiabetes
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserDiabetesLocalDataSource @Inject constructor(
    private val userDiabetesDao: UserDiabetesDao
) {

    /**
     * Runs synchronously on the calling thread, unlike deleteByTime.
     */
    fun clearAll(){
        Log.d("TEST", "userDiabetesDao 刪除資料")
        userDiabetesDao.clear()
    }

    /**
     * Unit is posted only after saveOrUpdate returns, so observing it signals that the write
     * finished.
     */
    fun saveData(data: UserDiabetes): MutableLiveData<Unit> {
        val liveData = MutableLiveData<Unit>()
        CoroutineScope(Dispatchers.IO).launch {
            userDiabetesDao.saveOrUpdate(data)
            liveData.postValue(Unit)
        }
        return liveData
    }
    fun saveAll(userRespirations: List<UserDiabetes>): MutableLiveData<Unit> {
        val liveData = MutableLiveData<Unit>()
        CoroutineScope(Dispatchers.IO).launch {
            userDiabetesDao.saveOrUpdate(userRespirations)
            liveData.postValue(Unit)
        }
        return liveData
    }
    fun findByTime(measureTime: Long): UserDiabetes? {
        return userDiabetesDao.findByTime(measureTime)
    }
    /**
     * Fire-and-forget: nothing is returned, so the caller cannot tell when the delete is done.
     */
    fun deleteByTime(measureTime: Long){
        CoroutineScope(Dispatchers.IO).launch {
            userDiabetesDao.deleteByTime(measureTime)
        }
    }

    /**
     * The returned LiveData holds no value until the IO query finishes and posts the list.
     */
    fun getAll(): MutableLiveData<List<UserDiabetes>> {
        val liveData = MutableLiveData<List<UserDiabetes>>()
        CoroutineScope(Dispatchers.IO).launch {
            val data = userDiabetesDao.getAll()
            liveData.postValue(data)
        }
        return liveData
    }

    fun getLatestData(): UserDiabetes {
        // Three separate queries, one per measure, each of which may yield null.
        val userFastingInsulin = userDiabetesDao.getLatestFastingInsulin()
        val userHbA1c = userDiabetesDao.getLatestHbA1c()
        val userHomaIr = userDiabetesDao.getLatestHomaIr()

        /**
         * ?: 這個操作符的作用是在左側的值為 null 時返回右側的值。
         * 如果左側的值不是 null，則返回左側的值。
         */
        val measureTime = userFastingInsulin?.measureTime ?: userHbA1c?.measureTime ?: userHomaIr?.measureTime
        val fastingInsulin = userFastingInsulin?.fastingInsulin
        val hbA1c = userHbA1c?.hbA1c
        val homaIr = userHomaIr?.homaIr
        val measureType = userFastingInsulin?.measureType ?: userHbA1c?.measureType ?: userHomaIr?.measureType
        val uploadTime = userFastingInsulin?.uploadTime ?: userHbA1c?.uploadTime ?: userHomaIr?.uploadTime

        // Each measure value comes from its own latest row, while measureTime, measureType and
        // uploadTime come from the first row that exists in the order fasting insulin, HbA1c,
        // HOMA-IR. For example, with no fasting insulin row, HbA1c at time 200 and HOMA-IR at 300,
        // the result has time 200, hbA1c and homaIr set, and fastingInsulin null. With no rows at
        // all, every field is null.
        return UserDiabetes(measureTime, fastingInsulin, hbA1c, homaIr, measureType, uploadTime)
    }

}
