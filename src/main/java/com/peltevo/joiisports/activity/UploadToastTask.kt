/*
 * Shows the exercise-record-updated toast; UploadToastLauncher calls it on the main dispatcher.
 */
package com.peltevo.joiisports.activity

import util.ToastHelper

internal class UploadToastTask(private val activity: MainWithDynamicTabActivity) {
    suspend fun run() {
        ToastHelper.showToast(activity, "運動紀錄已更新")
    }
}
