package com.peltevo.joiisports5.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.peltevo.healthcenter.api.user.UserSleepApi;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.database.DailyRecordDbProvider;
import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.resolver.DailyRecordResolver;
import com.peltevo.joiisports.util.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sleep screen: the stored night shown, and deleted from the server and the phone. */
@RunWith(RobolectricTestRunner.class)
public class SleepViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn();

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.HIDE_OVERLAY_WINDOWS);
        Robolectric.setupContentProvider(DailyRecordDbProvider.class, AppConfig.DAILY_RECORD_AUTHORITY);
    }

    private static UserSleepApi night() {
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(2026, Calendar.DECEMBER, 9, 23, 0, 0);
        UserSleepApi sleep = new UserSleepApi();
        sleep.setStartTimestamp(start.getTimeInMillis());
        sleep.setDuration(7 * 3600);
        sleep.setTimeAwake(600);
        sleep.setTimeLight(14400);
        sleep.setTimeDeep(5400);
        sleep.setTimeREM(4800);
        sleep.setTimeUnmeasured(0);
        sleep.setDeviceName("HNWatch");
        return sleep;
    }

    /** A night kept without a REM time is shown; its end leaves REM out. */
    @Test
    public void aNightWithoutRemIsShown() {
        UserSleepApi sleep = night();
        sleep.setTimeREM(null);
        new DailyRecordResolver().saveSleepRecords(app, Collections.singletonList(sleep));

        SleepViewActivity activity = Robolectric.buildActivity(SleepViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("04:40:00", ((TextView) activity.findViewById(com.peltevo.joiisports.R.id.sleep_end_text)).getText().toString());
    }

    @Test
    public void storedNightIsShownAndDeletedEverywhere() throws Exception {
        UserSleepApi sleep = night();
        assertTrue(BodyDataSyncManager.getInstance().uploadSleepRecord(app, sleep).isSuccess());
        new DailyRecordResolver().saveSleepRecords(app, Collections.singletonList(sleep));

        SleepViewActivity activity = Robolectric.buildActivity(SleepViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7:00", ((TextView) activity.findViewById(com.peltevo.joiisports.R.id.total_sleep_text)).getText().toString());
        assertEquals("23:00:00", ((TextView) activity.findViewById(com.peltevo.joiisports.R.id.sleep_start_text)).getText().toString());
        // Ends after awake + REM + light + deep: 25200 s later.
        assertEquals("06:00:00", ((TextView) activity.findViewById(com.peltevo.joiisports.R.id.sleep_end_text)).getText().toString());
        // the date control shows the night's date; the previous and next controls show an image
        assertTrue(((Button) activity.findViewById(com.peltevo.joiisports.R.id.sleep_date_button)).getText().toString().contains("2026"));
        assertNotNull(((ImageButton) activity.findViewById(com.peltevo.joiisports.R.id.sleep_prev_button)).getDrawable());
        assertNotNull(((ImageButton) activity.findViewById(com.peltevo.joiisports.R.id.sleep_next_button)).getDrawable());

        activity.findViewById(com.peltevo.joiisports.R.id.sleep_delete_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete runs on the task runner's thread and answers on the main looper; the screen
        // then redraws its sleep ring, for which Robolectric's SurfaceView has no surface to lock
        // a canvas on (lockCanvas gives null), so each redraw is let fail here until both
        // deletes are done.
        for (int i = 0; i < 100 && !(signIn.account.bodyRecords("Sleep").isEmpty()
                && new DailyRecordResolver().getDailySleepListAll(app).isEmpty()); i++) {
            Thread.sleep(50);
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (NullPointerException noSurface) {
                // the redraw without a surface
            }
        }

        assertTrue(signIn.account.bodyRecords("Sleep").isEmpty());
        assertTrue(new DailyRecordResolver().getDailySleepListAll(app).isEmpty());
    }
}
