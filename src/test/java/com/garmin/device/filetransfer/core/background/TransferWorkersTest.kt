/*
 * Robolectric tests check the unique work names the auto-sync and retry workers are scheduled
 * under. They also check a retry worker's result when no transfer engine is set up, and the
 * quarter-hour window either side of midnight in which auto-sync is skipped.
 */
package com.garmin.device.filetransfer.core.background

import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.peltevo.joiisports.HostStart
import com.peltevo.workmanager.Workers
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The background transfer workers, their schedules and the rules they run by. */
@RunWith(RobolectricTestRunner::class)
class TransferWorkersTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Blocks on the future for all work under that unique name, cancelled work included.
     */
    private fun infos(name: String) = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()

    @Test
    fun autoSyncAndRetryAreScheduledUnderTheirNamesAndCancelled() {
        HostStart.run(app)
        AutoSyncWorker.schedule(app, 3_600_000L)
        // Scheduling again, even with a new interval, leaves one enqueued auto-sync request rather
        // than two.
        AutoSyncWorker.schedule(app, 7_200_000L)
        assertEquals(1, infos("background_auto_sync").count { it.state == WorkInfo.State.ENQUEUED })

        AutoSyncWorker.cancelAutoSync(app)
        assertEquals(WorkInfo.State.CANCELLED, infos("background_auto_sync").single().state)

        // The retry work name is the prefix followed by the transfer id, so abc and abd get
        // separate names.
        RetryTransferWorker.scheduleRetry(app, 60_000L, "abc")
        assertEquals(1, infos("background_retry_transferabc").size)
        assertTrue(infos("background_retry_transferabd").isEmpty())
    }

    @Test
    fun workerRetriesWhileTheTransferEngineIsNotConfigured() = runBlocking {
        // doWork suspends, hence runBlocking; retry asks WorkManager to run the worker again
        // later.
        assertEquals(ListenableWorker.Result.retry(), Workers.create(app, RetryTransferWorker::class.java).doWork())
    }

    @Test
    fun autoSyncSkipsTheQuarterHoursAroundMidnight() {
        fun at(hour: Int, minute: Int) = Calendar.getInstance().apply {
            set(2026, Calendar.MARCH, 3, hour, minute, 0)
        }.timeInMillis
        // In local time, 23:45 and 00:14 both count as around midnight, while 23:44 and 00:15 do
        // not.
        assertTrue(SyncTimeWindow.isAroundMidnight(at(23, 45)))
        assertTrue(SyncTimeWindow.isAroundMidnight(at(0, 14)))
        assertFalse(SyncTimeWindow.isAroundMidnight(at(0, 15)))
        assertFalse(SyncTimeWindow.isAroundMidnight(at(23, 44)))
    }
}
