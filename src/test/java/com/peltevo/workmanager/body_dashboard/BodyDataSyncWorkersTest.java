/*
 * Runs body-dashboard upload and download workers against the ServerSignIn test server. They cover
 * blood lipids, uric acid, blood pressure, body fat and blood sugar, with readings written and
 * read through the PhysiologicalInformation content URI. Readings are stored as unuploaded rows
 * and uploaded. The local tables are then dropped, so the same workers, or the download workers,
 * must rebuild the rows from the server's records. Checks cover per-type record counts on the
 * server, the rows' upload flags and stored values, and a session the server refuses, which must
 * leave the reading unsent and ask for a retry.
 */
package com.peltevo.workmanager.body_dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.Data;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.database.PhysiologicalInfoDbProvider;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;

import kotlinx.coroutines.Dispatchers;

/** The body-dashboard sync workers carry the device's records to the server and back. */
@RunWith(RobolectricTestRunner.class)
public class BodyDataSyncWorkersTest {
    /**
     * All readings share this measure time, which the download test later expects back in
     * utc_time.
     */
    private static final long MEASURED = 1_700_000_000_000L;
    private static final android.net.Uri URI = android.net.Uri.parse(
            "content://com.peltevo.joiisports.database.PhysiologicalInfoDbProvider/PhysiologicalInformation");

    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the worker the same way as Workers.create, limited to BaseUploadWorker subclasses,
     * and returns doWork's result.
     */
    private ListenableWorker.Result run(Class<? extends BaseUploadWorker> workerClass) throws Exception {
        Executor direct = Runnable::run;
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, direct, Dispatchers.getDefault(),
                new WorkManagerTaskExecutor(direct), null, null, null);
        return workerClass.getConstructor(android.content.Context.class, WorkerParameters.class)
                .newInstance(app, params).doWork();
    }

    /** A reading taken on the device, not yet uploaded. */
    private void measure(String type, String column, String value) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("utc_time", String.valueOf(MEASURED));
        values.put("where_data_from", "1");
        values.put("upload", "0");
        values.put(column, value);
        // Each reading is a single-row bulkInsert; the value column differs by type.
        app.getContentResolver().bulkInsert(URI, new ContentValues[]{values});
    }

    @Test
    public void uploadsWhatIsMeasuredAndAnotherDeviceDownloadsIt() throws Exception {
        measure(PhysiologicalInfoResolver.TYPE_BLOOD_LIPIDS, "triglycerides", "150.0");
        measure(PhysiologicalInfoResolver.TYPE_URIC_ACID, "uric_acid", "6.5");

        assertEquals(ListenableWorker.Result.success(), run(BloodLipidsUploadWorker.class));
        assertEquals(ListenableWorker.Result.success(), run(UricAcidUploadWorker.class));
        assertEquals(1, signIn.account.bodyRecords("BloodLipids").size());
        assertEquals(1, signIn.account.bodyRecords("UricAcid").size());
        PhysiologicalInfoResolver resolver = new PhysiologicalInfoResolver();
        // An empty not-uploaded list after the upload shows the rows were flagged as sent.
        assertTrue("uploaded rows are marked", resolver.getBloodLipidsList(app).isEmpty());
        assertTrue(resolver.getNotUploadedUricAcid(app).isEmpty());

        // A device with nothing stored fetches the records from the server.
        PhysiologicalInfoDbProvider.dropTables();
        assertEquals(ListenableWorker.Result.success(), run(BloodLipidsUploadWorker.class));
        assertEquals(ListenableWorker.Result.success(), run(UricAcidUploadWorker.class));
        assertTrue(resolver.hasBloodLipidsData(app));
        assertTrue(resolver.hasUricAcidData(app));
        // Stored as the server holds them, so nothing is sent again.
        try (android.database.Cursor row = app.getContentResolver().query(URI, new String[]{"triglycerides", "upload"},
                "type=?", new String[]{PhysiologicalInfoResolver.TYPE_BLOOD_LIPIDS}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("150.0", row.getString(0));
            assertEquals("1", row.getString(1));
        }
        assertTrue(resolver.getNotUploadedUricAcid(app).isEmpty());
    }

    @Test
    public void downloadWorkersSucceedOnceTheRecordsAreStored() throws Exception {
        measure(PhysiologicalInfoResolver.TYPE_BLOOD_PRESSURE, "systolic_blood_pressure", "120");
        assertEquals(ListenableWorker.Result.success(), run(BloodPressureUploadWorker.class));
        // Blood pressure is uploaded and then dropped locally, so only the download worker can
        // restore the row with its value and original utc_time.
        PhysiologicalInfoDbProvider.dropTables();

        assertEquals(ListenableWorker.Result.success(), run(BloodPressureDownloadWorker.class));
        try (android.database.Cursor row = app.getContentResolver().query(URI, new String[]{"systolic_blood_pressure", "utc_time"},
                "type=?", new String[]{PhysiologicalInfoResolver.TYPE_BLOOD_PRESSURE}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("120", row.getString(0));
            assertEquals(String.valueOf(MEASURED), row.getString(1));
        }

        // A body fat record the server holds from elsewhere (a scale) comes down as well.
        signIn.account.bodyRecords("BodyFat").put(String.format("%020d", MEASURED), com.google.gson.JsonParser.parseString(
                "{\"recordTime\":" + MEASURED + ",\"weight\":61.5,\"measureType\":16}"));
        assertEquals(ListenableWorker.Result.success(), run(BodyFatDownloadWorker.class));
        try (android.database.Cursor row = app.getContentResolver().query(URI, new String[]{"weight", "where_data_from"},
                "type=?", new String[]{PhysiologicalInfoResolver.TYPE_BODY_FAT}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("61.5", row.getString(0));
            assertEquals("16", row.getString(1));
        }
    }

    @Test
    public void aRefusedUploadIsRetriedAndKeptForTheNextRun() throws Exception {
        measure(PhysiologicalInfoResolver.TYPE_BLOOD_SUGAR, "blood_sugar", "98.0");
        // The session id is replaced with one the server does not accept.
        UserPreferences.getInstance(app).setJsessionId("ended");

        // A refused upload asks for a retry; nothing reaches the server and the reading is still
        // listed locally.
        assertEquals(ListenableWorker.Result.retry(), run(BloodSugarUploadWorker.class));
        assertEquals(0, signIn.account.bodyRecords("BloodSugar").size());
        assertEquals(1, new PhysiologicalInfoResolver().getBloodSugarList(app).size());
    }
}
