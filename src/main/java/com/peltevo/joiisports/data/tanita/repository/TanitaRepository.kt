/*
 * Implements the Tanita repository by passing every call unchanged to the injected data source.
 * Results, errors and threading therefore all come from TanitaDataSource, and this class keeps no
 * cache or state of its own.
 */
package com.peltevo.joiisports.data.tanita.repository

import com.peltevo.joiisports.data.tanita.datasource.TanitaDataSource
import com.peltevo.joiisports.data.tanita.entity.TanitaBodyCompositionRecord

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TanitaRepository @Inject constructor(private val dataSource : TanitaDataSource) : ITanitaRepository {

    companion object{
        const val TAG = "TanitaRepository"
    }

    /**
     * Return types are inferred from the data source, so they must stay compatible with the
     * interface's Flow<*> declarations.
     */
    override suspend fun getQRCodeId() = dataSource.getQRCodeId()

    override suspend fun getRawData() = dataSource.getRawData()

    override suspend fun getAllLocalData() = dataSource.getAllLocalData()

    override suspend fun getLatestLocalData() = dataSource.getLatestLocalData()

    /**
     * The list is passed through as given, so an empty list reaches the data source unchanged.
     */
    override suspend fun saveLocalData(data : List<TanitaBodyCompositionRecord>) { dataSource.saveLocalData(data) }

    override suspend fun deleteAllLocalData() { dataSource.deleteAllLocalData() }

    override suspend fun getReportImage(id: Long) = dataSource.getReportImage(id)
}
