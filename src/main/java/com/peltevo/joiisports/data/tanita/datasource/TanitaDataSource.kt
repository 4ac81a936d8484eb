/*
 * Puts remote API calls and the local DAO behind one injected singleton. Each remote method
 * returns a cold flow that makes its request only when collected and emits one value passed
 * through ResponseMapper.map. The local methods hand their work straight to the DAO.
 */
package com.peltevo.joiisports.data.tanita.datasource

import android.util.Log
import com.peltevo.joiisports.data.tanita.api.TanitaApi
import com.peltevo.joiisports.data.tanita.dao.TanitaDao
import com.peltevo.joiisports.data.tanita.entity.TanitaBodyCompositionRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject
import javax.inject.Singleton
import unnamed.ResponseMapper

@Singleton
class TanitaDataSource @Inject constructor(
    private val api: TanitaApi,
    private val dao: TanitaDao,
) {
    companion object {
        const val TAG = "TanitaDataSource"
    }

    /**
     * Each collection of the returned flow repeats the request, and an exception from the API call
     * reaches the collector.
     */
    suspend fun getQRCodeId() = flow {
        val result = api.getQRCodeId()
        emit(ResponseMapper.map(result))
    }

    suspend fun getRawData() = flow {
        val result = api.getRawData()
        emit(ResponseMapper.map(result))
    }

    suspend fun getReportImage(id: Long) = flow {
        val result = api.getReportImage(id)
        emit(ResponseMapper.map(result))
    }

    /**
     * This is not a suspend function, so the DAO call runs on the caller's thread.
     */
    fun deleteAllLocalData() {
        Log.d(TAG, "deleteAllLocalData")
        return dao.deleteAll()
    }

    suspend fun saveLocalData(data: List<TanitaBodyCompositionRecord>) {
        return dao.saveDataList(data)
    }

    suspend fun getLatestLocalData(): Flow<TanitaBodyCompositionRecord?> {
        return dao.queryLatestData()
    }

    suspend fun getAllLocalData(): Flow<List<TanitaBodyCompositionRecord?>?> {
        return dao.queryAll()
    }

}
