/*
 * What the liver function view model reads and writes: the device's records through the local
 * data source, the server's through the remote one.
 */
package repository

import com.peltevo.joiisports.data.Users.datasource.UserLiverFunctionIndexLocalDataSource
import com.peltevo.joiisports.data.Users.datasource.UserLiverFunctionIndexRemoteDataSource
import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex
import androidx.lifecycle.MutableLiveData
import java.util.Date
import javax.inject.Inject

class UserLiverFunctionIndexRepository @Inject constructor(
    private val localDataSource: UserLiverFunctionIndexLocalDataSource,
    private val remoteDataSource: UserLiverFunctionIndexRemoteDataSource
) {
    // The local source posts the stored list, never null.
    @Suppress("UNCHECKED_CAST")
    fun getAll() = localDataSource.getAll() as MutableLiveData<List<UserLiverFunctionIndex>>

    fun getLatestData() = localDataSource.getLatestData()

    fun save(data: UserLiverFunctionIndex) = localDataSource.saveData(data)

    fun deleteByTime(measureTime: Long) = localDataSource.deleteByTime(measureTime)

    fun clear() = localDataSource.clearAll()

    fun upload(dataList: List<UserLiverFunctionIndex>) = remoteDataSource.upload(dataList)

    fun download(startTime: Date, endTime: Date) = remoteDataSource.download(startTime, endTime)

    fun delete(measureTime: Long) = remoteDataSource.delete(measureTime)
}
