/*
 * What LeadTekViewModel loads from the server's LeadTek records: the HRV of a month, the ECG of a
 * month (the sync of the month) and the values of the ECG recorded at a timestamp.
 */
package repository

import com.peltevo.joiisports.data.leadtek.LeadTekRemoteDataSource
import javax.inject.Inject

class LeadTekRepository @Inject constructor(
    private val remoteDataSource: LeadTekRemoteDataSource
) {
    fun getHrvForMonth(yearMonth: String) = remoteDataSource.getHRV(yearMonth)

    fun getSyncForMonth(yearMonth: String) = remoteDataSource.getECG(yearMonth)

    fun getValuesSince(timestamp: Long) = remoteDataSource.getECGDetail(timestamp)
}
