package com.peltevo.joiisports5.adapter.mpcharts;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.peltevo.joiisports.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The sleep view's trend: one point a day, the day a sleep ends on, the rounded mean level, awake records left out. */
@RunWith(RobolectricTestRunner.class)
public class TrendChartHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void storeSleep(int day, int startHour, int hours, int level) {
        Calendar start = Calendar.getInstance();
        start.set(2026, Calendar.DECEMBER, day, startHour, 0, 0);
        ContentValues values = new ContentValues();
        values.put("start_time_long", String.valueOf(start.getTimeInMillis()));
        values.put("duration_in_sec", String.valueOf(hours * 3600));
        values.put("device_name", "Watch");
        values.put("level", String.valueOf(level));
        app.getContentResolver().insert(Uri.parse("content://" + AppConfig.DAILY_RECORD_AUTHORITY + "/" + AppConfig.DAILY_SLEEP_PATH), values);
    }

    @Test
    public void sleepLevelsAveragedByTheDayTheSleepEnds() {
        storeSleep(10, 23, 8, 2);   // ends on the 11th
        storeSleep(11, 13, 1, 3);   // a nap on the 11th: mean 2.5 rounds to 3
        storeSleep(11, 22, 9, 0);   // awake: left out
        storeSleep(12, 1, 6, 1);    // the 12th
        LineChart chart = new LineChart(app);

        TrendChartHelper.Companion.getInstance().initSleepLineChart(app, chart);

        List<Entry> points = chart.getData().getDataSets().get(0).getValues();
        assertEquals(2, points.size());
        assertEquals(3f, points.get(0).getY(), 0f);
        assertEquals(1f, points.get(1).getY(), 0f);
        assertEquals(0f, points.get(0).getX(), 0f);
    }
}
