/*
 * What SportsArtViewModel asks of the SportsArt gym machines: binding the user to a machine by its
 * MAC address, the bind state, the companies and a machine's real-time data. Each call is a flow of
 * one Resource, the server's answer as ResponseMapper reads it.
 */
package repository

import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.retrofit.util.Resource
import datasource.SportsArtDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import unnamed.ResponseMapper
import javax.inject.Inject

interface SportsArtRepository {
    fun bindUser(macAddress: String): Flow<Resource<APIResponseWithData>>
    fun unbindUser(macAddress: String): Flow<Resource<APIResponseWithData>>
    fun getBindInfo(macAddress: String): Flow<Resource<APIResponseWithData>>
    fun getCompanyList(): Flow<Resource<APIResponseWithData>>
    fun getRealtimeData(deviceId: String): Flow<Resource<APIResponseWithData>>
}

class SportsArtRepositoryImpl @Inject constructor(private val dataSource: SportsArtDataSource) : SportsArtRepository {
    override fun bindUser(macAddress: String) = flow { emit(ResponseMapper.map(dataSource.bindUser(macAddress))) }

    override fun unbindUser(macAddress: String) = flow { emit(ResponseMapper.map(dataSource.unbindUser(macAddress))) }

    override fun getBindInfo(macAddress: String) = flow { emit(ResponseMapper.map(dataSource.getBindInfo(macAddress))) }

    override fun getCompanyList() = flow { emit(ResponseMapper.map(dataSource.getCompanyList())) }

    override fun getRealtimeData(deviceId: String) = flow { emit(ResponseMapper.map(dataSource.getRealtimeData(deviceId))) }
}
