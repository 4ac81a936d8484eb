/*
 * What the kidney function view model reads and writes: the device's records through the local
 * data source, the server's through the remote one.
 */
package repository

import com.peltevo.joiisports.data.Users.datasource.UserKidneyFunctionLocalDataSource
import com.peltevo.joiisports.data.Users.datasource.UserKidneyFunctionRemoteDataSource
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction
import androidx.lifecycle.LiveData
import http.ApiResponse
import java.util.Date
import javax.inject.Inject

class UserKidneyFunctionRepository @Inject constructor(
    private val localDataSource: UserKidneyFunctionLocalDataSource,
    private val remoteDataSource: UserKidneyFunctionRemoteDataSource
) {
    fun getAll() = localDataSource.getAll()

    fun getLatestData() = localDataSource.getLatestData()

    fun save(data: UserKidneyFunction) = localDataSource.saveData(data)

    fun deleteByTime(measureTime: Long) = localDataSource.deleteByTime(measureTime)

    fun deleteAll() = localDataSource.clearAll()

    // The remote source posts a Resource for every answer, never null.
    @Suppress("UNCHECKED_CAST")
    fun upload(dataList: List<UserKidneyFunction>) = remoteDataSource.upload(dataList) as LiveData<ApiResponse>

    @Suppress("UNCHECKED_CAST")
    fun download(startTime: Date, endTime: Date) = remoteDataSource.download(startTime, endTime) as LiveData<ApiResponse>

    @Suppress("UNCHECKED_CAST")
    fun delete(measureTime: Long) = remoteDataSource.delete(measureTime) as LiveData<ApiResponse>
}
