package com.peltevo.joiisports.activity;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.work.WorkManager;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.resolver.DailyRecordResolver;
import com.peltevo.joiisports.stepcounter.StepCounterJobService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import format.ChartNumberFormats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The day's data after sign-in: the step counter's notification and the daily workers' schedule. */
@RunWith(RobolectricTestRunner.class)
public class DailyDataJobsTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theMainScreenStartsTheStepCounterWhichNotifiesTodaysSteps() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS);
        long now = System.currentTimeMillis();
        DailyRecordResolver resolver = new DailyRecordResolver();
        resolver.insertSteps(app, Collections.singletonList(resolver.buildStepContentValues(now, 600, "phone", 5678)));
        resolver.refreshDailyRecords(app, Collections.singletonList(now));

        Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StepCounterJobService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(StepCounterJobService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2);
        assertEquals(app.getString(R.string.todaysteps_title) + " : " + ChartNumberFormats.getNumberFormat().format(5678) + " "
                + app.getString(R.string.unit_steps),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void grantingNotificationsSchedulesTheDailyWorkers() throws Exception {
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        main.onRequestPermissionsResult(13, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});

        for (String work : new String[]{"WaterInfoUploadWorker_Periodic", "FloorInfoUploadWorker_Periodic",
                "StepsNotifyWorker", "StepsRefreshWorker", "EveryDayRestWorker"}) {
            assertFalse(work, WorkManager.getInstance(app).getWorkInfosForUniqueWork(work).get().isEmpty());
        }
    }
}
