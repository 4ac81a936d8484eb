/*
 * Implements IAccuniqRepository by forwarding every call straight to AccuniqDataSource, with no
 * caching, retries or reshaping of its own. Query, download and upload methods return the data
 * source's Flow result unchanged, while the save and delete methods return nothing. Any failure or
 * empty result therefore comes straight from the data source.
 */
package com.peltevo.joiisports.data.accuniq.repository

import kotlinx.coroutines.flow.Flow

import com.peltevo.joiisports.data.accuniq.datasource.AccuniqDataSource
import com.peltevo.joiisports.data.accuniq.enitity.AccuniqData

import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccuniqRepository @Inject constructor(
    private val dataSource: AccuniqDataSource
) : IAccuniqRepository {

    override suspend fun deleteAll() {
        dataSource.deleteAll()
    }

    override suspend fun downloadData(measureDate: Date): Flow<*> {
        return dataSource.downloadData(measureDate)
    }

    override suspend fun downloadDataList(startDate: Date, endDate: Date): Flow<*> {
        return dataSource.downloadDataList(startDate, endDate)
    }

    override suspend fun getAccuniqData(date: Date): Flow<*> {
        return dataSource.getAccuniqData(date)
    }

    /**
     * The name differs from the interface: the latest record comes from the data source's
     * queryLatestData.
     */
    override suspend fun getAccuniqLatestData(): Flow<*> {
        return dataSource.queryLatestData()
    }

    override suspend fun getAccuniqList(startDate: Date, endDate: Date): Flow<*> {
        return dataSource.getAccuniqList(startDate, endDate)
    }

    override suspend fun saveAccuniqData(data: AccuniqData) {
        dataSource.saveAccuniqData(data)
    }

    /**
     * The whole list goes to the data source in one call, so an empty list is passed on unchanged.
     */
    override suspend fun saveDataList(dataList: List<AccuniqData>) {
        dataSource.saveDataList(dataList)
    }

    override suspend fun uploadQRCodeData(data: String): Flow<*> {
        return dataSource.uploadQRCodeData(data)
    }


}
