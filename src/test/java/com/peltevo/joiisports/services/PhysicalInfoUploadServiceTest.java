/*
 * Tests a started service that sends physiological records from a content provider to the account
 * that the ServerSignIn rule signs in, and fetches what the server holds. Records are inserted
 * through the provider, and the service is built and started by Robolectric. Because the work runs
 * off the main thread, awaitRun polls the static isSyncing flag before checking the results. The
 * tests check the server's records, what stays local, and whether the service stopped itself,
 * which tells a finished run from one kept alive to retry.
 */
package com.peltevo.joiisports.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** The body data sync service sends what was measured here and fetches what the server holds, stage by stage. */
@RunWith(RobolectricTestRunner.class)
public class PhysicalInfoUploadServiceTest {
    /**
     * The fixed epoch-millisecond measurement time given to every inserted record.
     */
    private static final long MEASURED = 1_700_000_000_000L;
    /**
     * Signs in before each test; its account field exposes the body records the server has
     * received.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Inserts one row through the provider's bulkInsert, with source "1", upload "0" for not yet
     * sent, and the value in the given column.
     */
    private void measure(String type, String column, String value) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("utc_time", String.valueOf(MEASURED));
        values.put("where_data_from", "1");
        values.put("upload", "0");
        values.put(column, value);
        app.getContentResolver().bulkInsert(Uri.parse("content://com.peltevo.joiisports.database.PhysiologicalInfoDbProvider/PhysiologicalInformation"),
                new ContentValues[]{values});
    }

    /**
     * Builds a fresh service each call and starts it with flags 0 and start id 1.
     */
    private ServiceController<PhysicalInfoUploadService> runOnce() throws Exception {
        return awaitRun(Robolectric.buildService(PhysicalInfoUploadService.class,
                new Intent(app, PhysicalInfoUploadService.class)).create().startCommand(0, 1));
    }

    /**
     * The first 200 ms sleep lets the background run begin before isSyncing is read; otherwise the
     * loop could see false and return at once. It then waits up to 100 × 50 ms = 5 s, and finally
     * idles the main looper so callbacks posted back to it run.
     */
    private ServiceController<PhysicalInfoUploadService> awaitRun(ServiceController<PhysicalInfoUploadService> service) throws Exception {
        Thread.sleep(200);
        for (int i = 0; i < 100 && PhysicalInfoUploadService.isSyncing(); i++) {
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        return service;
    }

    @Test
    public void aRunUploadsEachTypeMeasuredHereAndStops() throws Exception {
        measure(PhysiologicalInfoResolver.TYPE_BLOOD_PRESSURE, "systolic_blood_pressure", "120");
        measure(PhysiologicalInfoResolver.TYPE_URIC_ACID, "uric_acid", "6.5");

        ServiceController<PhysicalInfoUploadService> service = runOnce();

        // One record of each measured type has reached the server.
        assertEquals(1, signIn.account.bodyRecords("BloodPressure").size());
        assertEquals(1, signIn.account.bodyRecords("UricAcid").size());
        // Sent rows are no longer listed locally.
        assertTrue(new PhysiologicalInfoResolver().getBloodPressureList(app).isEmpty());
        // The service called stopSelf after a complete run.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void offlineOrRefusedRunsKeepTheRecordsAndTryAgainLater() throws Exception {
        measure(PhysiologicalInfoResolver.TYPE_BLOOD_PRESSURE, "systolic_blood_pressure", "120");
        // Keeps the current network so it can be restored later in the same test.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network means the run happens offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ServiceController<PhysicalInfoUploadService> offline = runOnce();
        // An offline run does not stop itself; the service stays alive to try again.
        assertFalse(shadowOf(offline.get()).isStoppedBySelf());
        // Destroyed so that the next runOnce works on a new service instance.
        offline.destroy();

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Replaces the stored session id with one the signed-in account does not hold, so the
        // server refuses the upload.
        UserPreferences.getInstance(app).setJsessionId("ended");
        ServiceController<PhysicalInfoUploadService> refused = runOnce();
        assertFalse(shadowOf(refused.get()).isStoppedBySelf());
        assertEquals(0, signIn.account.bodyRecords("BloodPressure").size());
        // The refused record is still stored locally for a later run.
        assertEquals(1, new PhysiologicalInfoResolver().getBloodPressureList(app).size());
        refused.destroy();
    }

    @Test
    public void aStartWhileARetryWaitsSyncsAtOnce() throws Exception {
        measure(PhysiologicalInfoResolver.TYPE_BLOOD_PRESSURE, "systolic_blood_pressure", "120");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // This offline first run leaves the service alive with a retry pending.
        ServiceController<PhysicalInfoUploadService> service = runOnce();

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // A second start, id 2, on the same controller while the retry waits; it is expected to
        // sync at once, upload the record and stop.
        awaitRun(service.startCommand(0, 2));
        assertEquals(1, signIn.account.bodyRecords("BloodPressure").size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
