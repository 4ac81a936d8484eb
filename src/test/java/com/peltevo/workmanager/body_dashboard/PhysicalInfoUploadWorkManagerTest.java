/*
 * Checks two parts of the body-dashboard upload code under Robolectric. The first test starts the
 * scheduler's full chain and reads the unique work named PhysicalInfoUploadWorkManager back from
 * WorkManager. It then starts the face-heart chain under the same unique name, first without
 * replacing and then with replacing, to see which chain is left. The second test puts one oximetry
 * reading on the signed-in stub account, runs the SPO2 download worker on the test thread, and
 * reads the local oximetry table to find the reading stored.
 */
package com.peltevo.workmanager.body_dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.JsonObject;
import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports5.data.users.model.UserOximetry;
import com.peltevo.joiisports5.data.users.repository.UserOximetryRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

import kotlinx.coroutines.Dispatchers;

/** The body-dashboard scheduler's chains, and its SPO2 download worker through the app-server setting. */
@RunWith(RobolectricTestRunner.class)
public class PhysicalInfoUploadWorkManagerTest {
    /**
     * Signs an account in on the stub server before each test; its account field is where the
     * second test places the server-side reading.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn();

    @Test
    public void enqueuesTheFullChainAndTheFaceHeartChainReplacesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostStart.run(app);
        PhysicalInfoUploadWorkManager<?> manager = new PhysicalInfoUploadWorkManager<>();

        // The third argument false is the same flag that below decides whether a pending chain
        // under the name is kept or replaced.
        manager.startPhysicalInfoUploadWorkers(app, null, false);
        // getWorkInfosForUniqueWork returns a future; get blocks until WorkManager answers with
        // every work in the unique chain, 18 for the full one.
        List<WorkInfo> chain = WorkManager.getInstance(app).getWorkInfosForUniqueWork("PhysicalInfoUploadWorkManager").get();
        assertEquals(18, chain.size());
        for (WorkInfo work : chain) {
            // Every work in the chain carries the manager's tag as well as the unique name.
            assertTrue(work.getTags().contains("PhysicalInfoUploadWorkManager"));
        }

        // KEEP drops the face-heart chain while the full one is pending; REPLACE puts it in its place.
        manager.startFaceHeartUploadWorkers(app, null, false);
        assertEquals(18, WorkManager.getInstance(app).getWorkInfosForUniqueWork("PhysicalInfoUploadWorkManager").get().size());
        manager.startFaceHeartUploadWorkers(app, null, true);
        // 4 is the length of the face-heart chain, so none of the 18 works remain under the name
        // after the replace.
        assertEquals(4, WorkManager.getInstance(app).getWorkInfosForUniqueWork("PhysicalInfoUploadWorkManager").get().size());
    }

    @Test
    public void spo2DownloadStoresTheServersReadings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject reading = new JsonObject();
        reading.addProperty("measureTime", "2026-12-01 08:00:00");
        reading.addProperty("measureType", 1);
        reading.addProperty("pulseOximetry", 97.5f);
        // The reading is keyed on the server by its measure time, the way the download worker
        // finds it there.
        signIn.account.oximetryRecords.put("2026-12-01 08:00:00", reading);

        // A direct executor runs each task on the calling thread, so the worker runs to its end
        // inside the test.
        Executor direct = Runnable::run;
        // The parameters are built by hand so the worker can be created without WorkManager
        // scheduling it: empty input data, no tags, run attempt 1, generation 0, and no factory or
        // progress and foreground updaters.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, direct, Dispatchers.getDefault(),
                new WorkManagerTaskExecutor(direct), null, null, null);
        // doWork is called straight on the test thread; only success passes, not retry or failure.
        assertEquals(ListenableWorker.Result.success(), new SPO2DataDownloadWorker(app, params).doWork());

        // Reads through the repository's DAO, so the check covers what the worker wrote to the
        // local database.
        List<UserOximetry> stored = new UserOximetryRepository(app).getUserOximetryDao().queryAll();
        assertEquals(1, stored.size());
        // A delta of 0 needs the exact float; 97.5 is exactly representable, so it passes
        // unchanged through the JSON and the table.
        assertEquals(97.5f, stored.get(0).getPulseOximetry(), 0f);
    }
}
