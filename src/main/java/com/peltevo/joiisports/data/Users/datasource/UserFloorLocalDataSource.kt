/*
 * Wraps the daily, weekly, monthly, annual and lifetime floor DAOs held by daoProvider. Each write
 * launches on a new CoroutineScope(Dispatchers.IO) and returns a MutableLiveData<Unit> that gets
 * Unit through postValue once the DAO call returns, so callers observe it to learn the write has
 * finished. Reads other than getAllByDate(Long) call the DAO directly and block the calling thread
 * until the query returns.
 */
package com.peltevo.joiisports.data.Users.datasource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports.data.Users.model.UserFloor
import com.peltevo.joiisports.data.Users.model.UserFloorAnnual
import com.peltevo.joiisports.data.Users.model.UserFloorLife
import com.peltevo.joiisports.data.Users.model.UserFloorMonthly
import com.peltevo.joiisports.data.Users.model.UserFloorWeekly
import java.util.Date
import javax.inject.Inject

class UserFloorLocalDataSource
@Inject
constructor(private val daoProvider: UserFloorDaoProvider) {



    // The returned LiveData holds no value until the background write finishes. Each call builds a
    // fresh scope with no parent job, so the write keeps running even if the caller is gone.
    fun save(data:UserFloor):MutableLiveData<Unit> {
        val result = MutableLiveData<Unit>()
        CoroutineScope(Dispatchers.IO).launch {
            daoProvider.userFloorDao.saveOrUpdate(data)
            result.postValue(Unit)
        }
        return result
    }

    fun saveOrUpdate(data:List<UserFloor>):MutableLiveData<Unit> {
        val result = MutableLiveData<Unit>()
        CoroutineScope(Dispatchers.IO).launch {
            daoProvider.userFloorDao.saveOrUpdate(data)
            result.postValue(Unit)
        }
        return result
    }

    // Converts the date to epoch milliseconds through Date.time. Which rows count as today is
    // decided by the DAO query.
    fun getTodayFloor(date: Date): UserFloor?{
        return daoProvider.userFloorDao.getTodayFloor(date.time)
    }


    // Unlike getAllByDate(Long), this passes the two Date objects straight to the DAO overload and
    // returns its list synchronously.
    fun getDailyFloors(startDate:Date,endDate:Date):List<UserFloor> {
        return daoProvider.userFloorDao.getAllByDate(startDate,endDate)
    }

    // The returned LiveData stays empty until the IO coroutine posts the list. postValue hands the
    // list from the background thread to observers on the main thread.
    fun getAllByDate(timeStamp: Long):MutableLiveData<List<UserFloor>>{
        val result = MutableLiveData<List<UserFloor>>()
        CoroutineScope(Dispatchers.IO).launch {
            result.postValue(daoProvider.userFloorDao.getAllByDate(timeStamp))
        }
        return result
    }

    // Runs synchronously. The DAO decides which rows count as not yet uploaded.
    fun getUnUploadAll(): List<UserFloor> {
        return daoProvider.userFloorDao.getUnUploadAll()
    }

    fun getWeeklyFloors(yearAndWeek:String) : UserFloorWeekly? {
        return daoProvider.userFloorWeeklyDao.getAll(yearAndWeek)
    }

    fun saveOrUpdateWeekly(data:UserFloorWeekly):MutableLiveData<Unit> {
        val result = MutableLiveData<Unit>()
        CoroutineScope(Dispatchers.IO).launch {
            daoProvider.userFloorWeeklyDao.saveOrUpdate(data)
            result.postValue(Unit)
        }
        return result
    }

    fun getMonthlyFloors(yearAndMonth:String):UserFloorMonthly? {
        return daoProvider.userFloorMonthlyDao.getByYearAndMonth(yearAndMonth)
    }

    // Returns every monthly row for one year. saveOrUpdateMonthlyByYear writes such a list back in
    // one DAO call.
    fun getMonthlyByYearFloors(year:String):List<UserFloorMonthly> {
        return daoProvider.userFloorMonthlyDao.getByYear(year)
    }

    fun saveOrUpdateMonthlyByYear(data:List<UserFloorMonthly>):MutableLiveData<Unit> {
        val result = MutableLiveData<Unit>()
        CoroutineScope(Dispatchers.IO).launch {
            daoProvider.userFloorMonthlyDao.saveOrUpdate(data)
            result.postValue(Unit)
        }
        return result
    }

    fun saveOrUpdateMonthly(data:UserFloorMonthly):MutableLiveData<Unit>{
        val result = MutableLiveData<Unit>()
        CoroutineScope(Dispatchers.IO).launch {
            daoProvider.userFloorMonthlyDao.saveOrUpdate(data)
            result.postValue(Unit)
        }
        return result
    }

    fun getAnnualFloors(year:String):UserFloorAnnual? {
        return daoProvider.userFloorAnnualDao.getByYear(year)
    }


    fun saveOrUpdateAnnual(data:UserFloorAnnual):MutableLiveData<Unit> {
        val result = MutableLiveData<Unit>()
        CoroutineScope(Dispatchers.IO).launch {
            daoProvider.userFloorAnnualDao.saveOrUpdate(data)
            result.postValue(Unit)
        }
        return result
    }

    fun getLifeFloors():UserFloorLife?{
        return daoProvider.userFloorLifeDao.getFloors()
    }

    fun saveOrUpdateLife(data:UserFloorLife):MutableLiveData<Unit> {
        val result = MutableLiveData<Unit>()
        CoroutineScope(Dispatchers.IO).launch {
            daoProvider.userFloorLifeDao.saveOrUpdate(data)
            result.postValue(Unit)
        }
        return result
    }

    // Clears the five tables one after another inside a single coroutine. Nothing is returned, so
    // callers cannot observe completion. An exception in one clear stops the clears after it.
    fun deleteAll(){
        CoroutineScope(Dispatchers.IO).launch {
            daoProvider.userFloorDao.clear()
            daoProvider.userFloorWeeklyDao.clear()
            daoProvider.userFloorMonthlyDao.clear()
            daoProvider.userFloorAnnualDao.clear()
            daoProvider.userFloorLifeDao.clear()
        }
    }


}
