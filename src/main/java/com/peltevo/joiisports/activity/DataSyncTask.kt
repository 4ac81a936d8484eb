/*
 * Starts the shared BLE device holder singleton with this activity.
 */
package com.peltevo.joiisports.activity

import helper.BleDeviceHelper

internal class DataSyncTask(private val activity: MainWithDynamicTabActivity) {
    suspend fun run() {
        BleDeviceHelper.getInstance().init(activity)
    }
}
