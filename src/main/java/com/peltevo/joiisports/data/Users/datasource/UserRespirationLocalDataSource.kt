/*
 * Stores respiration records through UserRespirationDao. Lookups by id, latest data and clearing
 * run on the caller's thread. Saves, deletes and loading all are launched on Dispatchers.IO in a
 * new coroutine scope each time, and any result is delivered through postValue to the returned
 * MutableLiveData.
 */
package com.peltevo.joiisports.data.Users.datasource

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports.data.Users.dao.UserRespirationDao
import com.peltevo.joiisports.data.Users.model.UserRespiration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

class UserRespirationLocalDataSource @Inject constructor(
    private val userRespirationDao: UserRespirationDao
) {

    /**
     * Posts Unit only after saveOrUpdate completes, so observers can treat it as a signal that the
     * write has finished.
     */
    fun saveData(data: UserRespiration): MutableLiveData<Unit> {
        val result = MutableLiveData<Unit>()
        CoroutineScope(Dispatchers.IO).launch {
            userRespirationDao.saveOrUpdate(data)
            result.postValue(Unit)
        }
        return result
    }

    fun saveAll(userRespirations: List<UserRespiration>): MutableLiveData<Unit> {
        val result = MutableLiveData<Unit>()
        CoroutineScope(Dispatchers.IO).launch {
            userRespirationDao.saveOrUpdate(userRespirations)
            result.postValue(Unit)
        }
        return result
    }

    /**
     * Returns before the delete runs and gives the caller no way to wait for it.
     */
    fun delete(id: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            userRespirationDao.deleteById(id)
        }
    }

    fun clearAll() {
        Log.d("TEST", "userRespirationDao 刪除呼吸資料")
        userRespirationDao.clear()
    }

    fun findById(respirationId: Long): UserRespiration? {
        return userRespirationDao.findById(respirationId)
    }

    fun getLatestData(): UserRespiration? {
        return userRespirationDao.getLatestData()
    }

    //取得全部數據
    fun getAll(): MutableLiveData<List<UserRespiration>> {
        val result = MutableLiveData<List<UserRespiration>>()
        CoroutineScope(Dispatchers.IO).launch {
            result.postValue(userRespirationDao.getAll())
        }
        return result
    }
}
