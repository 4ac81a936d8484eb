/*
 * Declares the suspend contract for Tanita data: remote QR code, raw data and report image reads,
 * plus local record storage, with each read returning an untyped Flow.
 */
package com.peltevo.joiisports.data.tanita.repository

import kotlinx.coroutines.flow.Flow

import com.peltevo.joiisports.data.tanita.entity.TanitaBodyCompositionRecord

interface ITanitaRepository {

    suspend fun getQRCodeId() : Flow<*>

    suspend fun getRawData() : Flow<*>

    suspend fun getAllLocalData() : Flow<*>

    suspend fun getLatestLocalData() : Flow<*>

    suspend fun saveLocalData(data : List<TanitaBodyCompositionRecord>)

    suspend fun deleteAllLocalData()

    suspend fun getReportImage(id : Long) : Flow<*>
}
