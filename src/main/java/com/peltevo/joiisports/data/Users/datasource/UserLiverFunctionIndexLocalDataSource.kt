/*
 * Reads and writes liver-function records through UserLiverFunctionIndexDao. Lookups and the
 * latest-data merge run on the caller's thread, while bulk loads, saves and deletes run on
 * Dispatchers.IO with any result posted to a returned MutableLiveData.
 */
package com.peltevo.joiisports.data.Users.datasource

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports.data.Users.dao.UserLiverFunctionIndexDao
import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

class UserLiverFunctionIndexLocalDataSource @Inject constructor(
    private val userLiverFunctionIndexDao: UserLiverFunctionIndexDao
) {
    fun findByTime(measureTime: Long):UserLiverFunctionIndex? {
        return userLiverFunctionIndexDao.findByTime(measureTime)
    }

    /**
     * Returns at once, and the list is posted later, so the value stays null until the IO job
     * finishes.
     */
    fun getAll(): MutableLiveData<List<UserLiverFunctionIndex>?> {
        val result = MutableLiveData<List<UserLiverFunctionIndex>?>()
        CoroutineScope(Dispatchers.IO).launch {
            result.postValue(userLiverFunctionIndexDao.getAll())
        }
        return result
    }

    /**
     * Time, type and upload time prefer the GOT record. A GOT record at time 100 and a GPT record
     * at 200 give time 100, no GOT record gives time 200 and a null GOT, and neither gives an
     * all-null object rather than null.
     */
    fun getLatestData(): UserLiverFunctionIndex? {
        // Merge the latest GOT and GPT records into one entry
        val latest1 = userLiverFunctionIndexDao.getLatestGOT()
        val latest2 = userLiverFunctionIndexDao.getLatestGPT()
        val latest = UserLiverFunctionIndex(latest1?.measureTime?:latest2?.measureTime,
                latest1?.GOT,latest2?.GPT,latest1?.measureType?:latest2?.measureType,latest1?.uploadTime
                ?:latest2?.uploadTime)

        return latest
    }

    /**
     * Unit is posted only after saveOrUpdate returns, which signals that the write is done.
     */
    fun saveData(data: UserLiverFunctionIndex): MutableLiveData<Unit> {
        val result = MutableLiveData<Unit>()
        CoroutineScope(Dispatchers.IO).launch {
            userLiverFunctionIndexDao.saveOrUpdate(data)
            result.postValue(Unit)
        }
        return result
    }

    fun saveAll(userRespirations: List<UserLiverFunctionIndex>): MutableLiveData<Unit> {
        val result = MutableLiveData<Unit>()
        CoroutineScope(Dispatchers.IO).launch {
            userLiverFunctionIndexDao.saveOrUpdate(userRespirations)
            result.postValue(Unit)
        }
        return result
    }

    fun deleteByTime(measureTime: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            userLiverFunctionIndexDao.deleteByTime(measureTime)
        }
    }

    /**
     * Runs synchronously on the calling thread, unlike the other writes here.
     */
    fun clearAll() {
        Log.d("TEST", "userLiverFunctionIndexDao 刪除資料")
        userLiverFunctionIndexDao.clear()
    }
}
