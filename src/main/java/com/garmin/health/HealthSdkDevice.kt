/*
 * Carries a connected device's identity and firmware inside SDK broadcast intents and converts
 * those intents back into a DeviceResult. The writer puts the device, an optional exception and an
 * optional failure code under fixed extra keys, and the reader pulls them back out. The reader and
 * writer must use the same key strings. A separate helper reads the broadcast permission name from
 * the app's manifest meta-data.
 */
package com.garmin.health

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Parcelable
import com.garmin.health.bluetooth.FailureCode
import com.garmin.health.SyncApi.DeviceException
import kotlinx.parcelize.Parcelize

/**
 * A device representation that is passed as an extra of SDK broadcast intents.
 *
 * @property macAddress The mac address of the connected device
 * @property friendlyName The friendly name of the connected device
 * @property deviceModel The model of the connected device
 * @property firmwareVersion The firmware version of the connected device.
 */
@Parcelize
data class HealthSdkDevice internal constructor(
    private val macAddress: String,
    private val unitId: Long,
    private val friendlyName: String,
    private val deviceModel: DeviceModel,
    private val firmwareVersion: Int
) : Parcelable {
    companion object {
        /**
         * Returns null when no device extra is present, even if an exception or failure code was
         * stored. A failure-code string that matches no FailureCode constant makes valueOf throw
         * IllegalArgumentException.
         */
        internal fun Intent.parseResult(): DeviceResult? {
            val healthSdkDevice = getParcelableExtra<HealthSdkDevice>("com.garmin.health.DEVICE_EXTRA")
            // Prefers the serialized exception. If that is absent or is not a DeviceException, a
            // new DeviceException is built from the stored message, and in that case only the
            // message survives.
            val deviceException = (
                    getSerializableExtra("com.garmin.health.EXCEPTION_EXTRA") as? DeviceException
                        ?: getStringExtra("com.garmin.health.EXCEPTION_MESSAGE_EXTRA")?.let { DeviceException(it, null) }
                    )
            val failureCode = getStringExtra("com.garmin.health.FAILURE_CODE_EXTRA")?.let { FailureCode.valueOf(it) }
            return healthSdkDevice?.let { DeviceResult(it, deviceException, failureCode) }
        }

        /**
         * Returns null if the package lookup fails, the app has no meta-data, or the entry is
         * missing.
         */
        @JvmName("getPackageId")
        internal fun Context.getSyncEventBroadcastPermission() =
            try {
                packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                ).metaData?.getString("com.garmin.health.sync_event_broadcast_permission")
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }

        @JvmName("putDevice")
        internal fun Intent.putDeviceResultExtras(device: SyncDevice, deviceException: DeviceException?, failureCode: FailureCode?) {
            putExtra(
                "com.garmin.health.DEVICE_EXTRA",
                HealthSdkDevice(device.address, device.unitId, device.friendlyName, device.model, device.softwareVersion)
            )
            deviceException?.let {
                // The message is stored even if storing the exception itself fails
                try {
                    putExtra("com.garmin.health.EXCEPTION_EXTRA", it)
                } finally {
                    putExtra("com.garmin.health.EXCEPTION_MESSAGE_EXTRA", it.message)
                }
            }
            // Stored by enum name so that parseResult can restore it with valueOf.
            failureCode?.let { putExtra("com.garmin.health.FAILURE_CODE_EXTRA", it.name) }
        }
    }
}
