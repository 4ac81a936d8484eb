/*
 * Gives one entry point over the Accuniq server API and the local Room table. Each network call is
 * a cold flow: nothing is sent until the flow is collected, and then the ApiResult goes through
 * ResponseMapper.parse and is emitted once. Local reads and writes go straight to the DAO, with
 * each Date turned into epoch milliseconds through Date.time.
 */
package com.peltevo.joiisports.data.accuniq.datasource

import com.peltevo.joiisports.data.accuniq.api.AccuniqApi
import com.peltevo.joiisports.data.accuniq.dao.AccuniqDao
import com.peltevo.joiisports.data.accuniq.enitity.AccuniqData
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.flow
import unnamed.ResponseMapper

class AccuniqDataSource @Inject constructor(
    private val api: AccuniqApi,
    private val dao: AccuniqDao
) {
    fun uploadQRCodeData(data: String) = flow {
        val result = api.parseAndSave(data)
        emit(ResponseMapper.parse(result))
    }

    fun downloadData(date: Date) = flow {
        val result = api.getRawdata(date)
        emit(ResponseMapper.parse(result))
    }

    fun downloadDataList(startDate: Date, endDate: Date) = flow {
        val result = api.getRawdataList(startDate, endDate)
        emit(ResponseMapper.parse(result))
    }

    /**
     * This is an exact match, so the date must equal the stored measureTime to the
     * millisecond.
     */
    fun getAccuniqData(date: Date) = dao.queryData(date.time)
    fun getAccuniqList(startDate: Date, endDate: Date) = dao.queryList(startDate.time, endDate.time)
    fun queryLatestData() = dao.queryLatestData()
    fun saveAccuniqData(data: AccuniqData) = dao.saveData(data)
    fun saveDataList(dataList: List<AccuniqData>) = dao.saveDataList(dataList)
    fun deleteAll() = dao.deleteAll()
}
