package com.peltevo.widget;

import android.app.Application;
import android.content.Intent;

import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.activity.BeforeMainActivity;
import com.peltevo.joiisports.data.Users.database.UserWaterDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The water widget's add button, as the launcher's tap delivers it to the provider. */
@RunWith(RobolectricTestRunner.class)
public class WaterAppWidgetTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.serverOnly().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Each test starts from its own, empty water store (the database object is kept across tests). */
    @Before
    public void freshDatabase() {
        UserWaterDatabase.Companion.destroyInstance();
    }

    @After
    public void closeDatabase() {
        UserWaterDatabase.Companion.destroyInstance();
    }

    private void tapAdd(int amount) {
        new WaterAppWidget().onReceive(app, new Intent(WaterWidgetUpdater.ACTION_ADD_WATER)
                .putExtra(WaterWidgetUpdater.EXTRA_ADD_AMOUNT, amount));
    }

    private static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Job: a signed-in user's tap adds a cup to today's water record, which reaches the server. */
    @Test
    public void addWaterRecordsTodaysIntakeAndUploadsIt() throws Exception {
        Accounts.Account ann = signIn.signInThroughApp();

        tapAdd(250);

        com.peltevo.joiisports.data.Users.model.UserWater water = null;
        for (int i = 0; i < 200 && water == null; i++) {
            Thread.sleep(25);
            water = UserWaterDatabase.Companion.getInstance(app).userWaterDao().getByDailyDate(today());
        }
        assertNotNull(water);
        assertEquals(250, water.getAmount());
        assertEquals(250, WaterWidgetUpdater.INSTANCE.todayAmount(app));
        // Sent: the server has it and the day's row is marked uploaded.
        for (int i = 0; i < 200 && UserWaterDatabase.Companion.getInstance(app).userWaterDao().getByDailyDate(today()).getUpdateTimeStamp() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(250, ann.bodyRecords("Water").firstEntry().getValue().getAsJsonObject().get("totalAmount").getAsInt());
    }

    /** With nobody signed in the tap reopens the launcher in a fresh task and records nothing. */
    @Test
    public void addWaterSignedOutReopensLauncher() throws Exception {
        tapAdd(250);

        Intent started = ServerSignIn.startedPage();
        assertEquals(BeforeMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        Thread.sleep(100);
        assertEquals(0, WaterWidgetUpdater.INSTANCE.todayAmount(app));
    }
}
