/*
 * Declares the suspend operations the app uses for Accuniq data: lookups and downloads by date or
 * date range, the latest record, saving one or many records, deleting everything and uploading a
 * QR code string.
 */
package com.peltevo.joiisports.data.accuniq.repository

import kotlinx.coroutines.flow.Flow

import com.peltevo.joiisports.data.accuniq.enitity.AccuniqData

import java.util.Date

interface IAccuniqRepository {

    suspend fun deleteAll()

    suspend fun downloadData(measureDate: Date): Flow<*>

    suspend fun downloadDataList(startDate: Date, endDate: Date): Flow<*>

    suspend fun getAccuniqData(date: Date): Flow<*>

    suspend fun getAccuniqLatestData(): Flow<*>

    suspend fun getAccuniqList(startDate: Date, endDate: Date): Flow<*>

    suspend fun saveAccuniqData(data: AccuniqData)

    suspend fun saveDataList(dataList: List<AccuniqData>)

    suspend fun uploadQRCodeData(data: String): Flow<*>

}
