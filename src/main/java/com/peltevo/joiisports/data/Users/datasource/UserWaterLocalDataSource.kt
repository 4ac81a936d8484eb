/*
 * Wraps the UserWater DAO, reached through an injected provider, so callers get LiveData instead
 * of blocking calls. Each write or query starts a coroutine in a new scope on Dispatchers.IO and
 * runs the DAO call there. It then posts the result with postValue. Each method returns its
 * still-empty LiveData at once, and callers observe it to learn when the work is done.
 * getUnUploadAll is the only call that stays synchronous and returns the list directly.
 */
package com.peltevo.joiisports.data.Users.datasource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import androidx.lifecycle.MutableLiveData

import com.peltevo.joiisports.data.Users.model.UserWater

import javax.inject.Inject

class UserWaterLocalDataSource @Inject constructor(
    private val daoProvider: UserWaterDaoProvider
) {
    /**
     * The posted Unit only signals completion. If the DAO call throws, postValue is skipped and
     * observers never receive a value.
     */
    fun saveOrUpdate(record: UserWater): MutableLiveData<Unit> {
        val live = MutableLiveData<Unit>()
        CoroutineScope(Dispatchers.IO).launch {
            daoProvider.userWaterDao.saveOrUpdate(record)
            live.postValue(Unit)
        }
        return live
    }

    fun saveOrUpdate(records: List<UserWater>): MutableLiveData<Unit> {
        val live = MutableLiveData<Unit>()
        CoroutineScope(Dispatchers.IO).launch {
            daoProvider.userWaterDao.saveOrUpdate(records)
            live.postValue(Unit)
        }
        return live
    }

    /**
     * This returns nothing, so callers cannot tell when the clear has finished.
     */
    fun deleteAll() {
        CoroutineScope(Dispatchers.IO).launch {
            daoProvider.userWaterDao.clear()
        }
    }

    fun deleteByDailyDate(dailyDate: Long): MutableLiveData<Unit> {
        val live = MutableLiveData<Unit>()
        CoroutineScope(Dispatchers.IO).launch {
            daoProvider.userWaterDao.deleteByDailyDate(dailyDate)
            live.postValue(Unit)
        }
        return live
    }

    fun getByDailyDate(dailyDate: Long): MutableLiveData<UserWater?> {
        val live = MutableLiveData<UserWater?>()
        CoroutineScope(Dispatchers.IO).launch {
            live.postValue(daoProvider.userWaterDao.getByDailyDate(dailyDate))
        }
        return live
    }

    fun getByDateRange(startDate: Long, endDate: Long): MutableLiveData<List<UserWater>> {
        val live = MutableLiveData<List<UserWater>>()
        CoroutineScope(Dispatchers.IO).launch {
            live.postValue(daoProvider.userWaterDao.getByDateRange(startDate, endDate))
        }
        return live
    }

    // Runs on the caller's thread.
    fun getUnUploadAll(): List<UserWater> {
        return daoProvider.userWaterDao.getUnUploadAll()
    }
}
