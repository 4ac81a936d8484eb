/*
 * Asks the activity to refresh its current tab.
 */
package com.peltevo.joiisports.activity

internal class UploadReloadTask(private val activity: MainWithDynamicTabActivity) {
    suspend fun run() {
        activity.refreshCurrentFragment()
    }
}
