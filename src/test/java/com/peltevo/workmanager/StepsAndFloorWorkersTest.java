/*
 * Covers three workers against the ServerSignIn test server. FloorInfoUploadWorker sends floor
 * rows from the Room UserFloorDatabase. StepsNotifyWorker posts one notification quoting
 * yesterday's step count. StepsRefreshWorker succeeds when there is no active network. The floor
 * test reopens the database between writing and reading and polls until the server holds the floor
 * and no row is left unuploaded. The last test also checks that the daily steps sync call leaves
 * the number of "StepInfoUploadWorker" work items unchanged.
 */
package com.peltevo.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;

import androidx.work.ListenableWorker;
import androidx.work.WorkManager;

import com.google.gson.JsonElement;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.data.Users.database.UserFloorDatabase;
import com.peltevo.joiisports.data.Users.model.UserFloor;
import com.peltevo.joiisports.resolver.DailyRecordResolver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/** The floor upload, the yesterday-steps reminder and the daily steps refresh. */
@RunWith(RobolectricTestRunner.class)
public class StepsAndFloorWorkersTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void floorUploadSendsTheFloorsNotYetUploaded() throws Exception {
        // Room refuses the main thread: the floor rows are read and written as the app does, off it.
        java.util.concurrent.ExecutorService io = java.util.concurrent.Executors.newSingleThreadExecutor();
        // This query is reused for each check of what is still unuploaded.
        java.util.concurrent.Callable<List<UserFloor>> notUploaded = () -> UserFloorDatabase.Companion.getInstance(app).userFloorDao().getUnUploadAll();
        UserFloorDatabase.Companion.destroyInstance(); // this test's own file, not one an earlier test opened
        // Stores one floor reading of 7 floors at a fixed epoch-millisecond time.
        io.submit(() -> UserFloorDatabase.Companion.getInstance(app).userFloorDao()
                .saveOrUpdate(new UserFloor(1_700_000_000_000L, 7, null, "Android PressureSensor", null))).get();
        // the next start finds the file unencrypted (the SQLCipher stand-in) and moves it over
        UserFloorDatabase.Companion.destroyInstance();
        io.submit(notUploaded).get();
        // After the reopening read, no file named userFloor_unencrypted_backup may remain in the
        // databases directory.
        assertFalse(app.getDatabasePath("userFloor_unencrypted_backup").exists());

        // doWork's success is asserted before the server and the rows are checked, hence the
        // polling that follows.
        assertEquals(ListenableWorker.Result.success(), Workers.create(app, FloorInfoUploadWorker.class).doWork());
        TreeMap<String, JsonElement> floors = signIn.account.bodyRecords("Floor");
        // Polls at most 100 times, 50 ms apart (about five seconds). It stops once the server
        // holds a floor record and the unuploaded list is empty, and idles the main looper on each
        // round.
        for (int i = 0; i < 100 && (floors.isEmpty() || !io.submit(notUploaded).get().isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(7, floors.firstEntry().getValue().getAsJsonObject().get("floorCount").getAsInt());
        assertTrue(io.submit(notUploaded).get().isEmpty());
    }

    @Test
    public void stepsReminderNotifiesYesterdaysSteps() throws Exception {
        // Yesterday is taken as now minus 86,400,000 ms.
        long yesterday = System.currentTimeMillis() - 24 * 3600_000L;
        DailyRecordResolver resolver = new DailyRecordResolver();
        // One step row of 4321 steps is stored for yesterday from source "phone". The day's
        // records are then refreshed for that time, so the daily total exists before the worker
        // runs.
        resolver.insertSteps(app, Collections.singletonList(resolver.buildStepContentValues(yesterday, 600, "phone", 4321)));
        resolver.refreshDailyRecords(app, Collections.singletonList(yesterday));

        assertEquals(ListenableWorker.Result.success(), Workers.create(app, StepsNotifyWorker.class).doWork());

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's text must quote the stored step count.
        assertTrue(posted.get(0).extras.getString(Notification.EXTRA_TEXT).contains("4321"));
    }

    @Test
    public void stepsRefreshSkipsOfflineAndGoogleFitSyncNeedsGoogleFit() throws Exception {
        // With no active network the refresh still reports success, not failure or retry.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(ListenableWorker.Result.success(), Workers.create(app, StepsRefreshWorker.class).doWork());

        // Google Fit isn't installed here: its sync sends nothing.
        int queued = WorkManager.getInstance(app).getWorkInfosForUniqueWork("StepInfoUploadWorker").get().size();
        com.peltevo.joiisports.manager.GoogleFitManager.getInstance(app).syncDailySteps(app, 0, 0);
        assertEquals(queued, WorkManager.getInstance(app).getWorkInfosForUniqueWork("StepInfoUploadWorker").get().size());
    }
}
