/*
 * Runs the shared BleDeviceHelper's init with this activity, which forgets a subscription whose
 * end time has passed, and keeps the sports the server's dictionary lists (MapIconResolver).
 */
package com.peltevo.joiisports.activity

import helper.BleDeviceHelper

internal class DataSyncTask(private val activity: MainWithDynamicTabActivity) {
    suspend fun run() {
        BleDeviceHelper.getInstance().init(activity)
        com.peltevo.joiisports.resolver.MapIconResolver.getInstance().syncSports(activity)
    }
}
