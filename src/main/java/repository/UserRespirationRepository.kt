/*
 * What the UserRespiration view model reads and writes: the device's records through the local data
 * source, the server's through the remote one.
 */
package repository

import com.peltevo.joiisports.data.Users.datasource.UserRespirationLocalDataSource
import com.peltevo.joiisports.data.Users.datasource.UserRespirationRemoteDataSource
import com.peltevo.joiisports.data.Users.model.UserRespiration
import java.util.Date
import javax.inject.Inject

/**
 * Every call passes straight through to one source. Deleting a record on the device (deleteById)
 * and on the server (delete) are separate calls, so removing it from both places takes both.
 */
class UserRespirationRepository @Inject constructor(
    private val localDataSource: UserRespirationLocalDataSource,
    private val remoteDataSource: UserRespirationRemoteDataSource
) {
    fun getAll() = localDataSource.getAll()

    fun getLatestData() = localDataSource.getLatestData()

    fun save(data: UserRespiration) = localDataSource.saveData(data)

    fun findById(respirationId: Long) = localDataSource.findById(respirationId)

    fun deleteById(respirationId: Long) = localDataSource.delete(respirationId)

    fun deleteAll() = localDataSource.clearAll()

    fun upload(dataList: List<UserRespiration>) = remoteDataSource.upload(dataList)

    /**
     * Only a start time is sent, with no end bound, unlike the other measurement repositories,
     * which send a range.
     */
    fun download(startTime: Date) = remoteDataSource.download(startTime)

    fun delete(userRespirationId: Long) = remoteDataSource.delete(userRespirationId)
}
