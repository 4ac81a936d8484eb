/*
 * Drives CrashCheckService through Robolectric's ServiceController and checks how the start intent
 * decides what onStartCommand returns, whether a foreground notification is shown and what happens
 * to the shared exercise-running preference. An intent with the boolean extra "start" must keep
 * the service sticky and in the foreground, and must leave the flag set. An intent without that
 * extra, or a null intent, must clear the flag and stop the service. Each case sets the flag to
 * true first, so a cleared flag can only come from the service.
 */
package com.peltevo.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The workout-alive watchdog keeps the workout notification up, and a reclaimed start ends the workout. */
@RunWith(RobolectricTestRunner.class)
public class CrashCheckServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aStartKeepsTheWorkoutInTheForeground() {
        UserPreferences.getInstance(app).setExerciseRunning(true);
        ServiceController<CrashCheckService> controller = Robolectric.buildService(CrashCheckService.class,
                new Intent(app, CrashCheckService.class).putExtra("start", true)).create();

        // onStartCommand is called directly after create(), with the intent the controller was
        // built with (the one carrying "start" true), flags 0 and start id 1.
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(controller.getIntent(), 0, 1));
        assertEquals(CrashCheckService.NOTIFICATION_ID, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertTrue(UserPreferences.getInstance(app).isExerciseRunning());
        controller.destroy();
    }

    @Test
    public void aRestartWithoutStartOrIntentMarksTheWorkoutStopped() {
        // The same checks run twice: once with an explicit intent lacking the extra, and once with
        // null, which the platform passes when it recreates a START_STICKY service.
        for (Intent intent : new Intent[]{new Intent(app, CrashCheckService.class), null}) {
            // Reset on each pass, so the null-intent case does not inherit the false left by the
            // first pass.
            UserPreferences.getInstance(app).setExerciseRunning(true);
            ServiceController<CrashCheckService> controller = Robolectric.buildService(CrashCheckService.class, intent).create();

            assertEquals(Service.START_NOT_STICKY, controller.get().onStartCommand(intent, 0, 1));
            assertFalse(UserPreferences.getInstance(app).isExerciseRunning());
            assertTrue(shadowOf(controller.get()).isStoppedBySelf());
            controller.destroy();
        }
    }
}
