/*
 * Tests the day's step data after sign-in: records written through DailyRecordResolver, the step
 * counter service that the main screen starts, and that service's notification (id 2). It also
 * covers the hourly upload to the test server, the start of a new day from the sensor's last
 * reading, and the WorkManager unique works the main screen schedules or cancels. walk feeds one
 * cumulative counter value to the sensor listeners, hands every queued StepCounterJobService start
 * to the same controller, and returns the notification text. daySteps sums the stored records for
 * one date. Two works whose delays depend on wall-clock time are cancelled before the step test
 * runs.
 */
package com.peltevo.joiisports.activity;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.pojo.dailyinfo.DailyRecord;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.resolver.DailyRecordResolver;
import com.peltevo.joiisports.stepcounter.StepCounterJobService;
import com.peltevo.joiisports.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import wearable.WearableHelper;

import format.ChartNumberFormats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The day's data after sign-in: the step counter, its notification and upload, and the daily workers' schedule. */
@RunWith(RobolectricTestRunner.class)
public class DailyDataJobsTest {
    /**
     * Every test starts with an account signed in on the test server. signIn.account is the
     * server-side record that the upload is checked against.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theMainScreenStartsTheStepCounterWhichNotifiesTodaysSteps() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS);
        long now = System.currentTimeMillis();
        DailyRecordResolver resolver = new DailyRecordResolver();
        // Seeds 5678 steps at the current time from source "phone". refreshDailyRecords then rolls
        // them into the day's record, and that record supplies the number the notification shows.
        resolver.insertSteps(app, Collections.singletonList(resolver.buildStepContentValues(now, 600, "phone", 5678)));
        resolver.refreshDailyRecords(app, Collections.singletonList(now));

        Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup();
        // Setting up the main screen only records a start of the step service; the test builds the
        // service itself from that recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StepCounterJobService.class.getName(), started.getComponent().getClassName());
        // The service is created and given its command by hand. Idling the main looper afterwards
        // lets it post its notification.
        Robolectric.buildService(StepCounterJobService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2);
        // The expected text is built from the same title, number format and unit strings, so the
        // grouped form of 5678 matches whatever the format produces.
        assertEquals(app.getString(R.string.todaysteps_title) + " : " + ChartNumberFormats.getNumberFormat().format(5678) + " "
                + app.getString(R.string.unit_steps),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * Builds the same expected text as the first test, for any step count.
     */
    private String todaysStepsText(int steps) {
        return app.getString(R.string.todaysteps_title) + " : " + ChartNumberFormats.getNumberFormat().format(steps) + " "
                + app.getString(R.string.unit_steps);
    }

    /** The counter reads a total; the step service gets the starts the app asks of it; the notification's text. */
    private String walk(ServiceController<StepCounterJobService> service, Sensor counter, int total) {
        // A step counter event carries the running total as its single value.
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
        // Drains every service start queued since the last call. Only starts aimed at
        // StepCounterJobService are delivered, all to one controller, so the same service instance
        // sees each reading; any other start is dropped.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (StepCounterJobService.class.getName().equals(next.getComponent().getClassName())) {
                service.withIntent(next).startCommand(0, 2);
            }
        }
        ShadowLooper.idleMainLooper();
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * Queries the single-day range day..day and adds up getDailySteps over every record returned.
     */
    private static int daySteps(Application app, Date day) {
        int steps = 0;
        for (DailyRecord record : new DailyRecordResolver().query(app, day, day)) steps += record.getDailySteps();
        return steps;
    }

    @Test
    public void thePhonesStepCounterCountsTheDaysStepsWhichTheNotificationShowsAndTheUploadSends() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS);
        // The step counter sensor is added to the shadow sensor manager before the main screen is
        // set up.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(counter);
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        // Reporting the notification permission as granted schedules the daily workers (see
        // grantingNotificationsSchedulesTheDailyWorkers); two of them are cancelled just below.
        main.onRequestPermissionsResult(13, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The hourly steps refresh first waits up to five minutes of real time (spreading the
        // server's load), which a test can't spend each hour of a day.
        WorkManager.getInstance(app).cancelUniqueWork("StepsRefreshWorker");
        // The midnight reset's delay is counted from the wall clock, which the app's dates follow,
        // while the test's hour passes on Robolectric's clock alone: after 23:00 it would come
        // before the upload, on the same day.
        WorkManager.getInstance(app).cancelUniqueWork("EveryDayRestWorker");
        // Takes the start queued by the main screen, so that walk later sees only starts made
        // after a reading.
        ServiceController<StepCounterJobService> service = Robolectric.buildService(StepCounterJobService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Date day = new Date();

        // The first reading, 120000, is the baseline and counts 0. 120750 − 120000 = 750, and
        // 121500 − 120000 = 1500; each total is checked in the notification text and in the stored
        // day.
        assertEquals(todaysStepsText(0), walk(service, counter, 120000));
        assertEquals(todaysStepsText(750), walk(service, counter, 120750));
        assertEquals(750, daySteps(app, day));
        assertEquals(todaysStepsText(1500), walk(service, counter, 121500));
        assertEquals(1500, daySteps(app, day));

        // The hourly step upload sends the day's steps.
        ShadowLooper.idleMainLooper(61, TimeUnit.MINUTES);
        assertEquals(1500, signIn.account.bodyRecords("Steps").get(DailyRecordResolver.getDateFormat().format(day))
                .getAsJsonObject().get("step").getAsInt());
    }

    @Test
    public void aNewDaysStepsCountFromTheCountersLastReadingOfTheDayBefore() {
        // Yesterday the counter last read 121500, and 1500 of its steps were that day's.
        long yesterday = System.currentTimeMillis() - 86_400_000L;
        DailyRecordResolver resolver = new DailyRecordResolver();
        // Yesterday's 1500 steps are stored under the wearable helper's source name. The last
        // reading, 121500, goes into the "wearable_daily" preferences as "sensorSteps"; commit
        // writes it synchronously, before the helper is registered.
        resolver.insertSteps(app, Collections.singletonList(resolver.buildStepContentValues(yesterday, 3600, WearableHelper.SOURCE_NAME, 1500)));
        resolver.refreshDailyRecords(app, Collections.singletonList(yesterday));
        app.getSharedPreferences("wearable_daily", android.content.Context.MODE_PRIVATE).edit().putLong("sensorSteps", 121500).commit();
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(counter);
        // The shared helper is switched on and registered directly, without the main screen, and
        // is unregistered at the end so later tests don't inherit its listener.
        WearableHelper.getInstance().updateState(app, true);
        WearableHelper.getInstance().register(app);

        // 122000 − 121500 = 500 steps go to today, and yesterday keeps its 1500.
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(counter, new float[]{122000}).build());

        assertEquals(500, daySteps(app, new Date()));
        assertEquals(1500, daySteps(app, new Date(yesterday)));
        WearableHelper.getInstance().unregister(app);
    }

    @Test
    public void grantingNotificationsSchedulesTheDailyWorkers() throws Exception {
        // No permission is granted before setup; only the notification grant below is reported.
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        main.onRequestPermissionsResult(13, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Each unique work name must have at least one WorkInfo after the grant.
        for (String work : new String[]{"WaterInfoUploadWorker_Periodic", "FloorInfoUploadWorker_Periodic",
                "StepsNotifyWorker", "StepsRefreshWorker", "EveryDayRestWorker"}) {
            assertFalse(work, WorkManager.getInstance(app).getWorkInfosForUniqueWork(work).get().isEmpty());
        }
    }

    @Test
    public void closingTheMainScreenStopsTheHourlyStepUpload() throws Exception {
        // The sync manager is one per process; the main screens of the tests before left it on.
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.peltevo.joiisports.manager.SyncManager.class, "instance", null);
        // Only activity recognition is granted here.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        ActivityController<MainWithDynamicTabActivity> main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup();
        // get(0) reads the first WorkInfo recorded under the unique name.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork("StepInfoUploadWorker_Periodic").get().get(0).getState());

        // Pausing, stopping and destroying the screen must move that same work to CANCELLED.
        main.pause().stop().destroy();
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork("StepInfoUploadWorker_Periodic").get().get(0).getState());
    }
}
