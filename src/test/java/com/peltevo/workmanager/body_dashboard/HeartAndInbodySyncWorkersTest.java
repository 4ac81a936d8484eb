/*
 * Runs the heart-rate, sleep, risk score, InBody and BodyGo sync workers against the ServerSignIn
 * test server. Local records are written either through RestHeartRateResolver or directly through
 * the RestHeartRateDbProvider, PhysiologicalInfoDbProvider and daily-record content URIs, and then
 * each worker's doWork is run once on the calling thread. Most tests check both sides: the
 * server's records under a named body-record type and the local upload flag. Several then clear
 * the local table and check that the rows come back. Server failures are forced by handlers that
 * throw an ApiError, or by replacing the session id, and must give Result.retry with unsent rows
 * left unsent.
 */
package com.peltevo.workmanager.body_dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.JsonParser;
import com.peltevo.healthcenter.api.user.UserRestHrRawDataApi;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.pojo.dailyinfo.DailyRestHeartRate;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;

import kotlinx.coroutines.Dispatchers;

/** The heart rate variability, heart rate recovery, resting heart rate, sleep, Framingham risk score, BodyGo and InBody sync workers, through the app server. */
@RunWith(RobolectricTestRunner.class)
public class HeartAndInbodySyncWorkersTest {
    private static final Uri HRV = Uri.parse("content://com.peltevo.joiisports.database.RestHeartRateDbProvider/HRV");
    private static final Uri HRR = Uri.parse("content://com.peltevo.joiisports.database.RestHeartRateDbProvider/HRR_DROP_DOWN_2_MINS");
    private static final Uri PHYSIOLOGICAL = Uri.parse(
            "content://com.peltevo.joiisports.database.PhysiologicalInfoDbProvider/PhysiologicalInformation");

    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the worker like Workers.create, with a direct executor, and returns doWork's result.
     */
    private ListenableWorker.Result run(Class<? extends BaseUploadWorker> workerClass) throws Exception {
        Executor direct = Runnable::run;
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, direct, Dispatchers.getDefault(),
                new WorkManagerTaskExecutor(direct), null, null, null);
        return workerClass.getConstructor(android.content.Context.class, WorkerParameters.class)
                .newInstance(app, params).doWork();
    }

    /**
     * Builds a raw heart-rate record from a measure time string, a device name and an SDNN value,
     * and stores it through RestHeartRateResolver.resolve.
     */
    private void measureHrv(String measureTime, String deviceName, double sdnn) {
        UserRestHrRawDataApi record = new UserRestHrRawDataApi();
        record.setMeasureTime(measureTime);
        record.setMeasureDeviceName(deviceName);
        record.setSDNN(sdnn);
        new RestHeartRateResolver().resolve(app, record);
    }

    /**
     * Counts the rows matching the selection; a null selection counts every row.
     */
    private int rows(Uri uri, String selection) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, selection, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void hrvUploadSendsBothKindsAndTheDownloadBringsThemBack() throws Exception {
        // One record comes from a named external device and one uses the app's face-heart string
        // as its device name, so both kinds are stored.
        measureHrv("2026-12-01T08:00:00", "Polar H10", 42.5);
        measureHrv("2026-12-02T08:00:00", app.getString(R.string.hr_measure_face_heart), 38.0);

        assertEquals(ListenableWorker.Result.success(), run(HRVUploadWorker.class));
        assertEquals(2, signIn.account.bodyRecords("RestHrRawData").size());
        assertTrue("sent records are marked", new RestHeartRateResolver().getNotUploadedHrvRawData(app).isEmpty());

        // A device with nothing stored fetches them from the server.
        app.getContentResolver().delete(HRV, null, null);
        assertEquals(ListenableWorker.Result.success(), run(HRVDownloadWorker.class));
        assertEquals(2, rows(HRV, "upload_raw_data='1'"));
        try (Cursor row = app.getContentResolver().query(HRV, new String[]{"sdnn"}, "measure_device_name=?",
                new String[]{"Polar H10"}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("42.5", row.getString(0));
        }
    }

    @Test
    public void hrvUploadThatTheServerRefusesIsRetriedAndStaysUnsent() throws Exception {
        // Only the save call for raw heart-rate data is made to fail. The expected counts show one
        // record still reaching the server and one left unsent, with retry as the result.
        signIn.server.on("user/saveUserRestHrRawData", call -> {
            throw new server.ApiError("UNKNOWN_SERVLET_ERR", "down");
        });
        measureHrv("2026-12-01T08:00:00", "Polar H10", 42.5);
        measureHrv("2026-12-02T08:00:00", app.getString(R.string.hr_measure_face_heart), 38.0);

        assertEquals(ListenableWorker.Result.retry(), run(HRVUploadWorker.class));
        assertEquals("the face-heart record is sent", 1, signIn.account.bodyRecords("RestHrRawData").size());
        assertEquals(1, new RestHeartRateResolver().getNotUploadedHrvRawData(app).size());
    }

    @Test
    public void hrrUploadSendsTheMeasurementAndRefreshesFromIt() throws Exception {
        // One heart-rate-recovery row with a drop of 31 in two minutes, not yet uploaded.
        ContentValues values = new ContentValues();
        values.put("measure_time_long", String.valueOf(1_765_000_000_000L));
        values.put("measure_device_name", "Polar H10");
        values.put("hr_drop_down_in_2_mins", "31");
        values.put("upload_raw_data", "0");
        app.getContentResolver().insert(HRR, values);

        assertEquals(ListenableWorker.Result.success(), run(HRRUploadWorker.class));
        assertEquals(1, signIn.account.bodyRecords("HrrRawData").size());
        // The server must hold the drop under hrDropInTwoMin as 31.
        assertEquals(31, signIn.account.bodyRecords("HrrRawData").firstEntry().getValue().getAsJsonObject().get("hrDropInTwoMin").getAsInt());
        assertEquals("stored once, marked sent", 1, rows(HRR, "upload_raw_data='1'"));
        assertTrue(new RestHeartRateResolver().getHrrRawDataList(app).isEmpty());
    }

    @Test
    public void inbodyDownloadStoresTheDaysMeasurementAndTellsTheScreen() throws Exception {
        // Today's date is formatted in the default time zone. The server record is keyed by that
        // date plus a time, and its measureDate is now.
        long now = System.currentTimeMillis();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now));
        signIn.account.bodyRecords("InBody").put(today + " 09:00", JsonParser.parseString(
                "{\"name\":\"Ann\",\"height\":165.0,\"measureDate\":" + now + "}"));
        // The callback is cleared, so a TRUE afterwards can only come from this run.
        InbodyDataDownloadWorker.getCallback().setValue(null);

        assertEquals(ListenableWorker.Result.success(), run(InbodyDataDownloadWorker.class));
        // Idling the main looper delivers anything the worker posted to the main thread before the
        // callback is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, InbodyDataDownloadWorker.getCallback().getValue());
        try (Cursor row = app.getContentResolver().query(PHYSIOLOGICAL, new String[]{"inbody_data", "utc_time"},
                "type=?", new String[]{PhysiologicalInfoResolver.TYPE_INBODY}, null)) {
            assertTrue(row.moveToFirst());
            // The InBody row stores the server's JSON in inbody_data, and its utc_time equals the
            // record's measureDate.
            assertTrue(row.getString(0).contains("\"height\":165.0"));
            assertEquals(String.valueOf(now), row.getString(1));
        }
    }

    @Test
    public void restHeartRateUploadSendsTheDayAndItsRawDataThenFetchesToday() throws Exception {
        long now = System.currentTimeMillis();
        // Today's resting heart rate of 58 is saved together with one HRV record, so the worker
        // sends the day, the raw data and one measure-way record.
        DailyRestHeartRate today = new DailyRestHeartRate();
        today.setDatelong(now);
        today.setRestHR(58);
        new RestHeartRateResolver().saveDailyRestHeartRate(app, today);
        measureHrv("2026-12-01T08:00:00", "Polar H10", 42.5);

        assertEquals(ListenableWorker.Result.success(), run(RestHeartRateUploadWorker.class));
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now));
        // The day is keyed on the server by its yyyy-MM-dd date.
        assertEquals(58, signIn.account.bodyRecords("RestHR").get(day).getAsJsonObject().get("restHR").getAsInt());
        assertEquals(1, signIn.account.bodyRecords("RestHrRawData").size());
        assertEquals(1, signIn.account.bodyRecords("HrMeasureWay").size());
        RestHeartRateResolver resolver = new RestHeartRateResolver();
        assertTrue(resolver.getNotUploadedRestHeartRates(app).isEmpty());
        assertTrue(resolver.getNotUploadedHrvRawData(app).isEmpty());
        // After fetching today back, the stored value is still 58 and today's record exists once,
        // not twice.
        assertEquals(58, resolver.getRestHeartRate(app));
        assertEquals("today's record is kept once", 1, resolver.getDailyRestHrList(app).size());
    }

    @Test
    public void restHeartRateUploadThatTheServerRefusesIsRetriedAndStaysUnsent() throws Exception {
        // Every save of a resting heart rate is made to fail, so the day must stay unsent and the
        // worker must ask for a retry.
        signIn.server.on("user/saveUserRestHR", call -> {
            throw new server.ApiError("UNKNOWN_SERVLET_ERR", "down");
        });
        DailyRestHeartRate today = new DailyRestHeartRate();
        today.setDatelong(System.currentTimeMillis());
        today.setRestHR(58);
        new RestHeartRateResolver().saveDailyRestHeartRate(app, today);

        assertEquals(ListenableWorker.Result.retry(), run(RestHeartRateUploadWorker.class));
        assertEquals(1, new RestHeartRateResolver().getNotUploadedRestHeartRates(app).size());
    }

    @Test
    public void dailySleepUploadSendsTheNightAndAnotherDeviceFetchesIt() throws Exception {
        Uri sleep = Uri.parse("content://" + AppConfig.DAILY_RECORD_AUTHORITY + "/" + AppConfig.DAILY_SLEEP_PATH);
        // The night starts eight hours before now.
        long lastNight = System.currentTimeMillis() - 8 * 60 * 60 * 1000L;
        ContentValues values = new ContentValues();
        values.put("start_time_long", String.valueOf(lastNight));
        // The night lasts 25200 s (7 hours), with 5400 s (1.5 hours) of deep sleep.
        values.put("duration_in_sec", "25200");
        values.put("time_deep", "5400");
        values.put("device_name", "Garmin");
        values.put("upload", "0");
        app.getContentResolver().insert(sleep, values);

        assertEquals(ListenableWorker.Result.success(), run(DailySleepUploadWorker.class));
        assertEquals(1, signIn.account.bodyRecords("Sleep").size());
        assertEquals(5400, signIn.account.bodyRecords("Sleep").firstEntry().getValue().getAsJsonObject().get("timeDeep").getAsInt());

        // After the local rows are deleted, the same worker brings the night back, stored once
        // with upload '1' and the same deep-sleep time.
        app.getContentResolver().delete(sleep, null, null);
        assertEquals(ListenableWorker.Result.success(), run(DailySleepUploadWorker.class));
        assertEquals(1, rows(sleep, "upload='1' AND time_deep='5400'"));
        assertEquals("sent again as it is, kept once", 1, signIn.account.bodyRecords("Sleep").size());
    }

    @Test
    public void framinghamRiskScoreUploadSendsTheStoredScoreOnce() throws Exception {
        ContentValues values = new ContentValues();
        // One score row, not yet uploaded; after the run the server holds score 14, and the single
        // local row is marked sent.
        values.put("measure_time_long", String.valueOf(1_765_000_000_000L));
        values.put("age", "52");
        values.put("score", "14");
        values.put("risk_in_float", "0.12");
        values.put("upload", "0");
        Uri scores = Uri.parse("content://com.peltevo.joiisports.database.PhysiologicalInfoDbProvider/FraminghamRiskScore");
        app.getContentResolver().bulkInsert(scores, new ContentValues[]{values});

        assertEquals(ListenableWorker.Result.success(), run(FraminghamRiskScoreUploadWorker.class));
        assertEquals(1, signIn.account.bodyRecords("FraminghamRiskScore").size());
        assertEquals(14, signIn.account.bodyRecords("FraminghamRiskScore").firstEntry().getValue().getAsJsonObject().get("score").getAsInt());
        assertEquals("kept once, marked sent", 1, rows(scores, "upload='1'"));
        assertEquals(1, rows(scores, null));
    }

    @Test
    public void bodyGoDownloadKeepsTheServersEvaluationsOnTheDevice() throws Exception {
        // The server holds one BodyGo record keyed by its ticket "T-1", with an empty evaluation
        // list.
        signIn.account.bodyRecords("BodyGo").put("T-1", JsonParser.parseString(
                "{\"id\":0,\"ticket\":\"T-1\",\"evalList\":[],\"createdTime\":1765000000000}"));

        assertEquals(ListenableWorker.Result.success(), run(BodyGoDataDownloadWorker.class));
        // The repository works in turn on its own thread: a read queued now sees what the worker saved.
        androidx.lifecycle.MutableLiveData<java.util.List<com.peltevo.joiisports.bodydashboard.bodygo.entity.UserBodyGo>> stored =
                new androidx.lifecycle.MutableLiveData<>();
        // updateData fills the LiveData from the repository.
        new repository.AppContextWrapper(app).updateData(stored);
        // Polls for up to five seconds in 20 ms steps, idling the main looper each time so a value
        // posted to the main thread arrives, and stops as soon as the LiveData has a value.
        long until = System.currentTimeMillis() + 5000;
        while (stored.getValue() == null && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("T-1", stored.getValue().get(0).getTicket());
        assertEquals(Boolean.TRUE, BodyGoDataDownloadWorker.getCallback().getValue());
    }

    @Test
    public void downloadsThatTheServerRefusesAreRetried() throws Exception {
        // With a session the server refuses, each download, and the sleep worker's fetch, asks for
        // a retry, and no HRV data is stored.
        UserPreferences.getInstance(app).setJsessionId("ended");

        assertEquals(ListenableWorker.Result.retry(), run(HRVDownloadWorker.class));
        assertEquals(ListenableWorker.Result.retry(), run(InbodyDataDownloadWorker.class));
        assertEquals(ListenableWorker.Result.retry(), run(DailySleepUploadWorker.class));
        assertFalse(new RestHeartRateResolver().hasHrvData(app));
    }
}
