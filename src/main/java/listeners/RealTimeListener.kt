/*
 * The real-time data listener of the device screens' view models: the SDK hands
 * each reading to onRealTimeData with the device's address, its type and the reading.
 */
package listeners

import com.garmin.device.realtime.RealTimeDataType
import com.garmin.device.realtime.RealTimeResult
import com.garmin.health.RealTimeApi

interface RealTimeListener : RealTimeApi.RealTimeListener {
    fun onRealTimeData(macAddress: String, dataType: RealTimeDataType, result: RealTimeResult)

    override fun onDataUpdate(macAddress: String, dataType: RealTimeDataType, result: RealTimeResult) {
        onRealTimeData(macAddress, dataType, result)
    }
}
