/*
 * Declares the suspend operations the app uses for Accuniq data: lookups and downloads by date or
 * date range, the latest record, saving one or many records, deleting everything and uploading a
 * QR code string.
 */
package com.peltevo.joiisports.data.accuniq.repository

import Ob.f_2

import com.peltevo.joiisports.data.accuniq.enitity.AccuniqData

import java.util.Date

interface IAccuniqRepository {

    suspend fun deleteAll()

    suspend fun downloadData(measureDate: Date): f_2<*>

    suspend fun downloadDataList(startDate: Date, endDate: Date): f_2<*>

    suspend fun getAccuniqData(date: Date): f_2<*>

    suspend fun getAccuniqLatestData(): f_2<*>

    suspend fun getAccuniqList(startDate: Date, endDate: Date): f_2<*>

    suspend fun saveAccuniqData(data: AccuniqData)

    suspend fun saveDataList(dataList: List<AccuniqData>)

    suspend fun uploadQRCodeData(data: String): f_2<*>

}
