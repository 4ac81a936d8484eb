/*
 * Checks StepInfoUploadWorker: its doWork result, the time it stores under "stepInfoUploadTime" in
 * "user_preferences", and the LiveData callback it sets. It also checks the gate that fails
 * without a session id and retries when the network is down, and the periodic work enqueued under
 * "StepInfoUploadWorker_Periodic". Setup gives every test a session id and an open daily wearable
 * status, so each gate case is made by undoing one of them.
 */
package com.peltevo.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import wearable.WearableHelper;

/** The step info upload worker, its gate (BaseUploadWorker) and its hourly schedule. */
@RunWith(RobolectricTestRunner.class)
public class StepInfoUploadWorkerTest {
    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        UserPreferences.getInstance(app).setJsessionId("session-1");
        WearableHelper.updateDailyStatus(app, 1, true);
    }

    /**
     * Returns 0 when no time was ever stored, so 0 means no upload was recorded.
     */
    private long uploadTime() {
        return app.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getLong("stepInfoUploadTime", 0);
    }

    @Test
    public void recordsTheUploadAndTellsTheObservers() throws Exception {
        ListenableWorker.Result result = Workers.create(app, StepInfoUploadWorker.class).doWork();
        // Idling the main looper first delivers anything the worker posted to the main thread
        // before the callback is read.
        ShadowLooper.idleMainLooper();

        assertEquals(ListenableWorker.Result.success(), result);
        assertNotEquals(0, uploadTime());
        assertEquals(Boolean.TRUE, StepInfoUploadWorker.getCallback().getValue());
    }

    @Test
    public void gateFailsWithoutSessionAndRetriesOffline() throws Exception {
        UserPreferences.getInstance(app).setJsessionId(null);
        // A missing session is a permanent failure, not a retry.
        assertEquals(ListenableWorker.Result.failure(), Workers.create(app, StepInfoUploadWorker.class).doWork());

        UserPreferences.getInstance(app).setJsessionId("session-1");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With the session restored, the active network is reported as disconnected Wi-Fi. The
        // gate then asks for a retry, and no upload time is written.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(ListenableWorker.Result.retry(), Workers.create(app, StepInfoUploadWorker.class).doWork());
        assertEquals(0, uploadTime());
    }

    @Test
    public void periodicScheduleIsEnqueuedThroughTheStartupProvider() throws Exception {
        // The host is started before the periodic schedule is requested.
        HostStart.run(app);
        StepInfoUploadWorker.startStepInfoUploadWorkerPeriodic(app, false);

        List<WorkInfo> periodic = WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork("StepInfoUploadWorker_Periodic").get();
        // Exactly one work item must exist under the unique name, and it must carry the same
        // string as a tag.
        assertEquals(1, periodic.size());
        assertTrue(periodic.get(0).getTags().contains("StepInfoUploadWorker_Periodic"));
    }
}
