package com.peltevo.joiisports5.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports5.data.users.database.UserStressDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stress view opens on the latest day the server holds and shows its advice and its hours' bars. */
@RunWith(RobolectricTestRunner.class)
public class StressViewActivityTest {
    /**
     * A JUnit rule, so the sign-in and the host start are in place before setUp runs.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();

    @Before
    public void setUp() throws Exception {
        // The view model factory keeps the first Application it was given; on a device there is one,
        // here each test has its own, and the stress view model must read this test's store.
        java.lang.reflect.Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
        factory.setAccessible(true);
        factory.set(null, null);
        // The start of the day 24 hours before now, so the record always lies in the past whenever
        // the test runs.
        Date day = AppUtils.getStartOfDay(new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000));
        JsonObject stress = new JsonObject();
        stress.addProperty("recordDate", day.getTime());
        stress.addProperty("sourceName", "GARMIN");
        stress.addProperty("timeSlot", 0);
        stress.addProperty("avgStress", 42);
        JsonObject details = new JsonObject();
        JsonObject hours = new JsonObject();
        // Hours are keyed by their number as text with a level as the value: hour 9 at level 3 and
        // hour 15 at level 1. The chart test compares exactly these two bars.
        hours.addProperty("9", 3);
        hours.addProperty("15", 1);
        details.add("intervalStress", hours);
        // Seconds spent in each band: 3600 high, 1800 medium, 600 low and 7200 rest.
        details.addProperty("highTimeSec", 3600);
        details.addProperty("mediumTimeSec", 1800);
        details.addProperty("lowTimeSec", 600);
        details.addProperty("restTimeSec", 7200);
        stress.add("details", details);
        JsonObject advice = new JsonObject();
        advice.addProperty("advice", "Take a walk after lunch");
        advice.addProperty("stressLevel", 2);
        advice.addProperty("language", 1);
        stress.add("advice", advice);
        signIn.account.stressDays.add(stress);
    }

    @After
    public void tearDown() {
        // Lets work still pending from the screen finish before the database it writes to is
        // destroyed.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        UserStressDatabase.destroyInstance();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheServersDayWithItsAdviceAndHourBars() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StressViewActivity.class).putExtra("stressType", 0);
        StressViewActivity activity = Robolectric.buildActivity(StressViewActivity.class, intent).setup().get();
        TextView advice = activity.findViewById(R.id.advice_text);
        // contentEquals compares against the TextView's CharSequence. If the advice never arrives,
        // the loop ends after 100 rounds and the assertEquals below fails.
        for (int i = 0; i < 100 && !"Take a walk after lunch".contentEquals(advice.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("Take a walk after lunch", advice.getText().toString());

        // Each hour is a bar in its level's colour (level 3 grey, level 1 high), as tall as its level.
        BarChart chart = activity.findViewById(R.id.detail_bar_chart);
        // The chart gets a fixed 480 by 300 size and is drawn into a bitmap of the same size. In
        // NATIVE graphics mode the Canvas draws real pixels, so the counts below reflect bar
        // areas.
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 300);
        Bitmap bitmap = Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int level3 = 0;
        int level1 = 0;
        for (int x = 0; x < 480; x++) {
            for (int y = 0; y < 300; y++) {
                // Only exact colour matches count, so anti-aliased edge pixels of a bar are left
                // out of both totals.
                if (bitmap.getPixel(x, y) == activity.getColor(R.color.gray)) level3++;
                if (bitmap.getPixel(x, y) == activity.getColor(R.color.stressHigh)) level1++;
            }
        }
        assertTrue("level-1 hour drawn: " + level1, level1 > 100);
        // With equal bar widths, a level-3 bar covers three times the pixels of a level-1 bar; for
        // example 150 level-1 pixels would mean about 450 level-3 pixels. The 2.5 to 3.5 bounds
        // leave room for rounding at the bar edges.
        assertTrue("level-3 hour about three times as tall: " + level3 + " / " + level1, level3 > level1 * 2.5 && level3 < level1 * 3.5);
    }

    @Test
    public void deletingTheShownDayShowsTheNextDay() throws Exception {
        for (int d = 2; d <= 3; d++) {
            JsonObject day = signIn.account.stressDays.get(0).deepCopy();
            day.addProperty("recordDate", AppUtils.getStartOfDay(new Date(System.currentTimeMillis() - d * 24L * 60 * 60 * 1000)).getTime());
            signIn.account.stressDays.add(day);
        }
        // Signs in through AccountManager so that the app itself holds a session; the call must
        // report success before the screen opens.
        assertTrue(AccountManager.INSTANCE.loginEmail(RuntimeEnvironment.getApplication(), false, "ann@members.example", "secret1").isSuccess());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StressViewActivity.class).putExtra("stressType", 0);
        StressViewActivity activity = Robolectric.buildActivity(StressViewActivity.class, intent).setup().get();
        TextView date = activity.findViewById(R.id.date_text);
        View next = activity.findViewById(R.id.next_button);
        View previous = activity.findViewById(R.id.previous_button);
        // Waits until the screen sits on the first of the days it holds: the previous button is
        // hidden and the next button is visible.
        for (int i = 0; i < 100 && (previous.getVisibility() == View.VISIBLE || next.getVisibility() != View.VISIBLE); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        String shown = date.getText().toString();
        // Stepping to the next day and back records which day follows the shown one. Once the
        // shown day is deleted, that same day is expected in its place.
        next.performClick();
        String nextDay = date.getText().toString();
        previous.performClick();
        activity.findViewById(R.id.delete_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls until the date text changes away from the deleted day.
        for (int i = 0; i < 100 && shown.contentEquals(date.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(nextDay, date.getText().toString());
    }

    /** Signed in through the app, with no stress data and no paired device: the screen offers its sign-in dialog. */
    @Test
    public void withoutDataOrDeviceItOffersTheSignInDialog() throws Exception {
        signIn.account.stressDays.clear();
        assertTrue(AccountManager.INSTANCE.loginEmail(RuntimeEnvironment.getApplication(), false, "ann@members.example", "secret1").isSuccess());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StressViewActivity.class).putExtra("stressType", 0);
        StressViewActivity activity = Robolectric.buildActivity(StressViewActivity.class, intent).setup().get();
        AlertDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            // Takes the first AlertDialog among every dialog shown so far. If none appears in 100
            // rounds, dialog stays null and the lookups below throw.
            dialog = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(AlertDialog.class::isInstance).findFirst().orElse(null);
        }
        assertEquals(activity.getString(R.string.L_STRESS_NO_DATA), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button carries the sign-in label; its click is not exercised here.
        assertEquals(activity.getString(R.string.L_STRESS_LOGIN), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }
}
