/*
 * Starts the shared BLE device holder singleton with this activity.
 */
package com.peltevo.joiisports.activity

import ble.BleDeviceHelper

internal class DataSyncTask(private val activity: MainWithDynamicTabActivity) {
    suspend fun run() {
        BleDeviceHelper.BleDeviceHolder.getInstance().start(activity)
    }
}
