/*
 * The SportsArt gym-machine calls of SportsArtRepositoryImpl: each one request of a new
 * SportsArtApi, run off the main thread; an unreachable server comes back as an ApiResult with the
 * error.
 */
package datasource

import com.peltevo.joiisports.retrofit.api.ApiResult
import com.peltevo.joiisports.retrofit.api.SportsArtApi
import com.peltevo.joiisports.retrofit.api.safeRequest
import javax.inject.Inject

class SportsArtDataSource @Inject constructor() {
    private suspend fun send(block: suspend SportsArtApi.() -> ApiResult): ApiResult =
        SportsArtApi().let { api -> api.safeRequest { api.block() } }

    suspend fun bindUser(macAddress: String) = send { bindUser(macAddress) }

    suspend fun unbindUser(macAddress: String) = send { unbindUser(macAddress) }

    suspend fun getBindInfo(macAddress: String) = send { getBindInfo(macAddress) }

    suspend fun getCompanyList() = send { getCompanyList() }

    suspend fun getRealtimeData(deviceId: String) = send { getRealtimeData(deviceId) }
}
