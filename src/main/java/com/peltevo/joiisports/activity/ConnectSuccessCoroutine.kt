/*
 * Runs after a connection: shows a toast, then starts a sync outside setting mode, or in setting
 * mode syncs time, reads battery and requests the version 500 ms apart.
 */
package com.peltevo.joiisports.activity

import android.widget.Toast
import kotlinx.coroutines.delay

internal suspend fun connectSuccess(hnWatchActivity: HnWatchActivity) {
    Toast.makeText(hnWatchActivity, "連線成功", Toast.LENGTH_SHORT).show()

    if (!hnWatchActivity.isSettingMode()) {
        hnWatchActivity.viewModel.startSync()
    } else {
        hnWatchActivity.viewModel.syncTime()
        delay(500L)
        hnWatchActivity.viewModel.readBattery()
        delay(500L)
        hnWatchActivity.viewModel.sendVersion()
    }
}
