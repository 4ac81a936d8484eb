/*
 * Runs the all-day heart rate worker once against a signed-in test account and checks both
 * directions of the transfer. For one morning, three samples and one rest rate are inserted
 * locally. The server holds a file for the next day, and a row inserted through the heart rate
 * content provider marks that day for download. After doWork returns success, the test checks the
 * server's file for the morning's day, that no dates remain pending or listed, and a sample
 * fetched for the next day.
 */
package com.peltevo.workmanager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;

import androidx.work.ListenableWorker;

import com.google.gson.JsonPrimitive;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.pojo.exercise.HeartRateAndDateTime;
import com.peltevo.joiisports.resolver.HrInfoMapProvider;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;
import com.peltevo.workmanager.body_dashboard.AllDayHeartRateFileUploadWorker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/** The all-day heart rate goes up a file a day (a sample a minute) and comes back down. */
@RunWith(RobolectricTestRunner.class)
public class AllDayHeartRateFileUploadWorkerTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn();

    @Test
    public void uploadsTheDaysPendingAndStoresTheDaysFetched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar morning = Calendar.getInstance();
        // A fixed local time, March 2 at 08:00:00.000, keeps the day key and the expected file
        // text the same on every run.
        morning.set(2026, Calendar.MARCH, 2, 8, 0, 0);
        morning.set(Calendar.MILLISECOND, 0);
        long t0 = morning.getTimeInMillis();
        String day = PhysiologicalInfoResolver.getDateFormat().format(morning.getTime());

        HrInfoMapProvider provider = new HrInfoMapProvider();
        // The samples are at t0, t0 + 30 s and t0 + 70 s. The file checked below keeps only t0 and
        // t0 + 70 s, one sample per minute.
        provider.insertHeartRates(app, Arrays.asList(provider.getHeartrateRowDataContentValue(t0, 70, -1),
                provider.getHeartrateRowDataContentValue(t0 + 30_000, 75, -1), provider.getHeartrateRowDataContentValue(t0 + 70_000, 72, -1)));
        provider.insertRestHeartRates(app, Collections.singletonList(new HeartRateAndDateTime(t0, 70)));
        // The next day is held by the server only.
        String nextDay = PhysiologicalInfoResolver.getDateFormat().format(new java.util.Date(t0 + 86_400_000L));
        // Stores a file on the server only, under the next day's date key, which the worker must
        // fetch and store locally.
        signIn.account.bodyRecords("AllDayHeartRate").put(nextDay, new JsonPrimitive("H," + (t0 + 86_400_000L) + ",61,1\r\n2\r\n"));
        ContentValues fetch = new ContentValues();
        fetch.put("unique_date", nextDay);
        fetch.put("heart_rate_need_download", "1");
        // This row's unique_date names the next day, and heart_rate_need_download set to "1" marks
        // that day to be fetched.
        app.getContentResolver().insert(Uri.parse("content://com.peltevo.joiisports.database.HeartRateDbProvider/AllDayHrInfo"), fetch);

        assertEquals(ListenableWorker.Result.success(), Workers.create(app, AllDayHeartRateFileUploadWorker.class).doWork());

        // The uploaded text has one line per kept sample, "H,<time>,<rate>,1", each ending in
        // CRLF. The 75 recorded at t0 + 30 s must not appear.
        assertEquals("H," + t0 + ",70,1\r\nH," + (t0 + 70_000) + ",72,1\r\n", signIn.account.bodyRecords("AllDayHeartRate").get(day).getAsString());
        // Both the pending date list and the date list must be empty after the run.
        assertEquals(Collections.emptyList(), provider.getPendingDateStrings(app));
        assertEquals(Collections.emptyList(), provider.getDateStrings(app));
        // Reads the records back for the next day's date and checks the heart rate of the second
        // one.
        assertEquals(63, provider.getHeartRateRecords(app, new java.util.Date(t0 + 86_400_000L)).get(1).getHeartRate());
    }
}
