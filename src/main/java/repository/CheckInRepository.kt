/*
 * The QR check-in calls of CheckInViewModel, handed to the remote data source: a check-in at a
 * game point (with the place when known), a game's task state and a game's info.
 */
package repository

import com.peltevo.joiisports.data.checkin.CheckInRemoteDataSource
import javax.inject.Inject

class CheckInRepository @Inject constructor(private val remoteDataSource: CheckInRemoteDataSource) {
    fun doCheckIn(tokenUuid: String, longitude: Double?, latitude: Double?) = remoteDataSource.doCheckIn(tokenUuid, longitude, latitude)

    fun doTaskCheck(gameId: Long) = remoteDataSource.doTaskCheck(gameId)

    fun getGameInfo(tokenUuid: String) = remoteDataSource.getGameInfo(tokenUuid)
}
