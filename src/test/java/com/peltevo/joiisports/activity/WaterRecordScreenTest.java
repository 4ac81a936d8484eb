package com.peltevo.joiisports.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.data.Users.database.UserWaterDatabase;
import com.peltevo.joiisports.data.Users.model.UserWater;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.viewmodel.UserWaterViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The water record screen: adding and deleting the day's intake. */
@RunWith(RobolectricTestRunner.class)
public class WaterRecordScreenTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostStart.run(app);
    }

    /**
     * Each test starts as a new process would: an empty water store and no earlier tap for the
     * double-tap guard (both are kept in objects that outlive a test).
     */
    @Before
    public void freshProcessState() throws Exception {
        UserWaterDatabase.Companion.destroyInstance();
        resetTapGuard();
    }

    /** A new process starts with no tap taken: Robolectric keeps the app's statics from test to test while its clock starts again. */
    public static void resetTapGuard() throws Exception {
        java.lang.reflect.Field last = helper.ToastHelper.class.getDeclaredField("lastThrottledAt");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @After
    public void closeDatabase() throws Exception {
        UserWaterDatabase.Companion.destroyInstance();
        resetTapGuard();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UserWater today() {
        long day = UserWaterViewModel.Companion.getDailyDateTimestamp(System.currentTimeMillis());
        return UserWaterDatabase.Companion.getInstance(app).userWaterDao().getByDailyDate(day);
    }

    private WaterRecordActivity openAndAdd() throws InterruptedException {
        WaterRecordActivity activity = Robolectric.buildActivity(WaterRecordActivity.class).setup().get();
        activity.findViewById(R.id.title_bar_right_img).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        shadowOf(dialog).clickOnItem(2); // 250 ml
        await(() -> today() != null && ((ListView) activity.findViewById(R.id.water_record_list)).getAdapter() != null
                && ((ListView) activity.findViewById(R.id.water_record_list)).getAdapter().getCount() == 1);
        return activity;
    }

    /** Job: a cup picked on the water screen is recorded for today and shown in the day's total and list. */
    @Test
    public void addedWaterIsRecordedAndShown() throws Exception {
        UserPreferences.getInstance(app).setJsessionId("abc");

        WaterRecordActivity activity = openAndAdd();

        assertEquals(250, today().getAmount());
        assertEquals("250", ((TextView) activity.findViewById(R.id.total_water_text_view)).getText().toString());
        assertEquals(1, ((ListView) activity.findViewById(R.id.water_record_list)).getAdapter().getCount());
    }

    // Rules and error paths

    /** With nobody signed in the screen hands over to the launcher in a fresh task. */
    @Test
    public void signedOutOpensLauncher() {
        WaterRecordActivity activity = Robolectric.buildActivity(WaterRecordActivity.class).setup().get();

        Intent next = ServerSignIn.startedPage();
        assertEquals(BeforeMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(activity.isFinishing());
    }

    /** A local user (no server login) cannot delete a record: it stays and the screen says why. */
    @Test
    public void localUserCannotDelete() throws Exception {
        UserPreferences.getInstance(app).setJsessionId("abc");
        WaterRecordActivity activity = openAndAdd();
        ListView list = activity.findViewById(R.id.water_record_list);

        list.getAdapter().getView(0, null, list).findViewById(R.id.water_record_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.local_not_none_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(250, today().getAmount());
    }
}
