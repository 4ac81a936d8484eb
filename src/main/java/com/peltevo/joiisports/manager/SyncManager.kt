/*
 * The main screen's background sync: while it is on, the step info goes up every hour
 * (StepInfoUploadWorker); syncSteps sends the steps now, syncBodyData sends the body
 * measurements kept here that the server does not have yet (BodyDataSyncManager).
 */
package com.peltevo.joiisports.manager

import android.content.Context
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.workmanager.StepInfoUploadWorker
import java.util.concurrent.Executors

class SyncManager private constructor(private val context: Context) {
    private var syncEnabled = false

    fun setSyncEnabled(enable: Boolean) {
        if (enable && !syncEnabled) {
            StepInfoUploadWorker.startStepInfoUploadWorkerPeriodic(context, false)
        } else if (!enable && syncEnabled) {
            StepInfoUploadWorker.stopStepInfoUploadWorkerPeriodic(context)
        }
        syncEnabled = enable
    }

    fun isSyncEnabled(): Boolean = syncEnabled

    fun syncSteps(context: Context, fromTime: Long, toTime: Long) {
        StepInfoUploadWorker.startStepInfoUploadWorker(context, true)
    }

    fun syncBodyData(context: Context, fromTime: Long, toTime: Long) {
        executor.execute {
            val records = PhysiologicalInfoResolver().getNotUploadedUricAcid(context)
                .filter { it.measureTime == null || it.measureTime.time in fromTime..toTime }
            if (records.isNotEmpty()) {
                BodyDataSyncManager.getInstance().uploadUricAcid(context, ArrayList(records))
            }
        }
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()

        @Volatile
        private var instance: SyncManager? = null

        @JvmStatic
        fun getInstance(context: Context): SyncManager =
            instance ?: synchronized(this) {
                instance ?: SyncManager(context.applicationContext ?: context).also { instance = it }
            }
    }
}
