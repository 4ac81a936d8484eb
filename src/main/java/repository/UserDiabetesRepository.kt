/*
 * What the UserDiabetes view model reads and writes: the device's records through the local data
 * source, the server's through the remote one.
 */
package repository

import com.peltevo.joiisports.data.Users.datasource.UserDiabetesLocalDataSource
import com.peltevo.joiisports.data.Users.datasource.UserDiabetesRemoteDataSource
import com.peltevo.joiisports5.data.users.model.UserDiabetes
import java.util.Date
import javax.inject.Inject

class UserDiabetesRepository @Inject constructor(
    private val localDataSource: UserDiabetesLocalDataSource,
    private val remoteDataSource: UserDiabetesRemoteDataSource
) {
    fun getAll() = localDataSource.getAll()

    fun getLatestData() = localDataSource.getLatestData()

    fun save(data: UserDiabetes) = localDataSource.saveData(data)

    fun deleteByTime(measureTime: Long) = localDataSource.deleteByTime(measureTime)

    fun upload(dataList: List<UserDiabetes>) = remoteDataSource.upload(dataList)

    fun download(startTime: Date, endTime: Date) = remoteDataSource.download(startTime, endTime)

    fun delete(measureTime: Long) = remoteDataSource.delete(measureTime)

    fun deleteAll() = localDataSource.clearAll()
}
