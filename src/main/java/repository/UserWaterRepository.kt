/*
 * What the water view model reads and writes: one UserWater row a day on the device, through the
 * local data source, and the server's water records and statistics through the remote one.
 * WaterRecordActivity and WaterInfoUploadWorker name this class UserWaterRepository2.
 */
package repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports.data.Users.datasource.UserWaterLocalDataSource
import com.peltevo.joiisports.data.Users.datasource.UserWaterRemoteDataSource
import com.peltevo.joiisports.data.Users.model.UserWater
import http.ApiResponse
import javax.inject.Inject

class UserWaterRepository @Inject constructor(
    private val localDataSource: UserWaterLocalDataSource,
    private val remoteDataSource: UserWaterRemoteDataSource
) {
    /** The day's row, or null posted when the day has none. */
    @Suppress("UNCHECKED_CAST")
    fun getByDailyDate(dailyDate: Long): LiveData<UserWater> = localDataSource.getByDailyDate(dailyDate) as LiveData<UserWater>

    fun getByDateRange(startDate: Long, endDate: Long): LiveData<List<UserWater>> =
        localDataSource.getByDateRange(startDate, endDate)

    fun getUnUploadAll(): List<UserWater> = localDataSource.getUnUploadAll()

    fun saveOrUpdate(record: UserWater): MutableLiveData<Unit> = localDataSource.saveOrUpdate(record)

    fun saveOrUpdate(records: List<UserWater>): MutableLiveData<Unit> = localDataSource.saveOrUpdate(records)

    fun deleteByDailyDate(dailyDate: Long): MutableLiveData<Unit> = localDataSource.deleteByDailyDate(dailyDate)

    fun upload(records: List<UserWater>): LiveData<ApiResponse> = remoteDataSource.save(records)

    fun getDailyStatistic(startDate: String, endDate: String): LiveData<ApiResponse> =
        remoteDataSource.getDailyStatistic(startDate, endDate)
}
