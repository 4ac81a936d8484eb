/*
 * Checks UserOximetryDetailDialog, shown for a reading with a list of timed oximetry values. It
 * must draw one line chart with a point per value and label its x axis by the values' times. It
 * must also fill the min and max panels from the reading's summary fields, and close through its
 * close button. The looper is advanced 100 ms after showing so posted layout work runs before the
 * views are read.
 */
package com.peltevo.joiisports5.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports5.data.users.model.OximetryData;
import com.peltevo.joiisports5.data.users.model.UserOximetry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import format.ChartNumberFormats;

@RunWith(RobolectricTestRunner.class)
public class UserOximetryDetailDialogTest {

    /** A stored reading: its readings become the chart's points and time labels, its summary the min/max panels. */
    @Test
    public void showsStoredReadingAndCloses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UserOximetry reading = new UserOximetry();
        reading.setMinPulseOximetry(92f);
        reading.setMaxPulseOximetry(99.5f);
        long t0 = 1_700_000_000_000L;
        UserOximetryDetailDialog dialog = new UserOximetryDetailDialog();
        dialog.showDialog(activity, activity.getApplication(), reading, Arrays.asList(
                new OximetryData(t0, 97), new OximetryData(t0 + 1000, 92f), new OximetryData(t0 + 2000, 99.5)));
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertTrue(dialog.isDialogShowing());
        View root = ShadowDialog.getLatestDialog().findViewById(R.id.id_user_oximetry_detail_clly);
        assertEquals("All", ((TextView) root.findViewById(R.id.title_text)).getText().toString());
        ViewGroup chartLayout = root.findViewById(R.id.chart_layout);
        assertEquals(1, chartLayout.getChildCount());
        LineChart chart = chartLayout.findViewById(R.id.oximetry_chart);
        assertEquals(3, chart.getData().getEntryCount());
        // X position 1 is formatted as the time of the second value, t0 + 1000, so axis positions
        // map to list positions and not to raw times.
        assertEquals(ChartNumberFormats.getTimeFormat().format(t0 + 1000),
                chart.getXAxis().getValueFormatter().getFormattedValue(1f));
        assertEquals("Min", ((TextView) chartLayout.findViewById(R.id.min_title)).getText().toString());
        // 92f is shown as 92 and 99.5f as 99.5, so whole numbers lose their decimal part.
        assertEquals("92", ((TextView) chartLayout.findViewById(R.id.min_value)).getText().toString());
        assertEquals("99.5", ((TextView) chartLayout.findViewById(R.id.max_value)).getText().toString());
        assertEquals("%", ((TextView) chartLayout.findViewById(R.id.max_unit)).getText().toString());

        root.findViewById(R.id.close_button).performClick();
        // Clicking close must leave the dialog no longer showing, without idling the looper.
        assertFalse(dialog.isDialogShowing());
    }
}
