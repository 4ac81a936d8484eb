/*
 * What the SDK keeps of its paired devices: their info, XML and auth keys. GHDeviceDatabaseManager
 * is the Room implementation.
 */
package com.garmin.health

import java.util.UUID

interface DeviceDatabaseManager {
    /** Told the outcome of an asynchronous database operation: null when it succeeded. */
    fun interface Callback {
        fun onResult(error: Throwable?)
    }

    fun getXmlAndUuid(unitId: Long): Pair<ByteArray, UUID>?

    fun hasAuthDetails(connectionId: String): Boolean

    fun hasDevice(unitId: Long?): Boolean

    fun storeDeviceXml(unitId: Long, xmlBytes: ByteArray?, uuid: UUID): Boolean

    fun removeDeviceAsync(connectionId: String?, unitId: Long?, databaseOperationCallback: Callback)

    fun saveDevice(device: Device, dw: DeviceAuthKeys?)
}
