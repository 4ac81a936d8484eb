/*
 * Opens the step-detail screen on one day and checks what it shows from step rows written straight
 * into the app's daily-record provider. One table holds day totals and another holds timed raw
 * entries. The helpers build a fixed local-time instant for an hour of that day and insert a
 * ten-minute raw row at that hour. They then open the screen with the date and a total in its
 * extras. The tests cover a day with its own record and source, a day with only raw rows where a
 * manual entry is mixed in, and a year-tab day that loads no list.
 */
package com.peltevo.joiisports.activity;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The day's step detail, from the records the phone keeps. */
@RunWith(RobolectricTestRunner.class)
public class StepDetailScreenTest {
    /**
     * Both URIs share one authority and differ only in their path, so both tables belong to the
     * same provider.
     */
    private static final Uri DAILY = Uri.parse("content://" + AppConfig.DAILY_RECORD_AUTHORITY + "/" + AppConfig.DAILY_RECORD_PATH);
    private static final Uri RAW = Uri.parse("content://" + AppConfig.DAILY_RECORD_AUTHORITY + "/" + AppConfig.STEP_RAW_DATA_PATH);
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // HostStart.run gets the application before any test opens the screen.
        HostStart.run(app);
    }

    private static long at(int hour) {
        Calendar c = Calendar.getInstance();
        // clear() first drops every field of the current time, milliseconds included, so the same
        // hour always yields the same instant in the default time zone.
        c.clear();
        c.set(2026, Calendar.DECEMBER, 1, hour, 0, 0);
        return c.getTimeInMillis();
    }

    private void raw(int hour, int steps, String source) {
        ContentValues v = new ContentValues();
        v.put("start_time_long", String.valueOf(at(hour)));
        // Every raw row lasts 600 seconds, and all values go in as strings.
        v.put("duration_in_sec", "600");
        v.put("step_num", String.valueOf(steps));
        v.put("source_name", source);
        app.getContentResolver().insert(RAW, v);
    }

    private StepDetailActivity open(boolean yearTab) throws InterruptedException {
        Intent intent = new Intent(app, StepDetailActivity.class)
                .putExtra("KEY_SHOWN_DATE", "2026-12-01")
                .putExtra("KEY_TODAY_TOTAL_STEP", 1200)
                .putExtra("KEY_IS_YEAR_TAB", yearTab);
        StepDetailActivity activity = Robolectric.buildActivity(StepDetailActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.stepDetailListView);
        // Waits up to 200 times, 20 ms apart, for the adapter; a year-tab screen skips the wait,
        // since it gets no adapter.
        for (int i = 0; i < 200 && list.getAdapter() == null && !yearTab; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    private static String text(StepDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Job: the day's records of the day's source are listed, with the total and the carbon it saved. */
    @Test
    public void dayStepsListedFromItsSource() throws Exception {
        ContentValues day = new ContentValues();
        // The day row's date is midnight of that day, and its source is Phone.
        day.put("date_without_time", String.valueOf(at(0)));
        day.put("step_num", "1200");
        day.put("source_name", "Phone");
        app.getContentResolver().insert(DAILY, day);
        raw(9, 900, "Phone");
        raw(8, 300, "Phone");
        // The 10:00 row belongs to another source, so the list holds only the two Phone rows.
        raw(10, 50, "Watch");

        StepDetailActivity activity = open(false);

        ListView list = activity.findViewById(R.id.stepDetailListView);
        assertEquals(2, list.getAdapter().getCount());
        // The first item is the 08:00 row with 300 steps, although it was inserted after the 09:00
        // row, so the list is in time order.
        assertEquals(300, (int) ((com.peltevo.healthcenter.api.user.StepInfo.StepDetail) list.getAdapter().getItem(0)).getStep());
        assertEquals("Source: Phone", text(activity, R.id.stepDetailSourceTextView));
        // The total shows 1200, the figure that both the day row and the intent extra carry.
        assertEquals("1200", text(activity, R.id.stepDetailTotalStepsTextView));
        assertEquals("Carbon saved: 0.2 kg", text(activity, R.id.carbonReductionText));
    }

    // Rules

    /** Without a day record every source's rows count, but a manual entry drops the rows that start with it. */
    @Test
    public void manualInputsAreDropped() throws Exception {
        // No day row is inserted here, so the rows are not limited to one source.
        raw(8, 300, "Phone");
        // The manual row starts at 08:00 like the 300-step row, so both drop, and only the
        // 700-step row at 11:00 is listed.
        raw(8, 500, "user_input");
        raw(11, 700, "Phone");

        StepDetailActivity activity = open(false);

        ListView list = activity.findViewById(R.id.stepDetailListView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(700, (int) ((com.peltevo.healthcenter.api.user.StepInfo.StepDetail) list.getAdapter().getItem(0)).getStep());
    }

    /** A year tab's day shows only its title: no list is loaded. */
    @Test
    public void yearTabShowsTitleOnly() throws Exception {
        // With the year-tab flag the title names the date in slash form, while the list is hidden
        // and has no adapter.
        StepDetailActivity activity = open(true);

        assertEquals("Steps of 2026/12/01", text(activity, R.id.stepDetailTitleTextView));
        assertEquals(View.GONE, activity.findViewById(R.id.stepDetailListView).getVisibility());
        assertEquals(null, ((ListView) activity.findViewById(R.id.stepDetailListView)).getAdapter());
    }
}
