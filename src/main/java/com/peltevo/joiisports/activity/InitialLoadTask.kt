/*
 * Runs the activity's startup steps strictly in the order written, ending with today's water data
 * sync.
 */
package com.peltevo.joiisports.activity

// -------------------------------------------------------------
// 初始化資料載入
// -------------------------------------------------------------

internal class InitialLoadTask(private val activity: MainWithDynamicTabActivity) {
    suspend fun run() {
        activity.performDailyCheckIn()
        activity.handleDeepLink()
        activity.handleExerciseTypeExtra()
        activity.dismissLoading()
        activity.callPendingInvite()
        activity.checkStepCounterPermissions()
        activity.resumeExerciseIfRunning()
        // The safe call skips the water sync entirely when the activity has no water view model.
        activity.getUserWaterViewModel()?.fetchAndSyncTodayData(activity)
    }
}
