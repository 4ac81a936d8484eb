/*
 * Tests the application class that the manifest starts. onCreate must set its static instance, its
 * lifecycle callbacks, AppManagers and the "joiisport_push" notification channel. Bringing an
 * activity to the foreground must make exactly one check-in at the server for the signed-in user,
 * and store that date in UserPreferences.
 */
package com.peltevo.joiisports.util;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;

import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.manager.AppManagers;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The application as the manifest starts it, and its once-a-day check-in at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CrashApplicationTest {
    /**
     * Signs in before each test; its account field records the check-in dates the server received.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn();

    @Test
    public void onCreateSetsUpTheManagers() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CrashApplication);
        // The static instance points to the running application object.
        assertSame(app, CrashApplication.instance);
        assertNotNull(CrashApplication.lifecycleCallbacks);
        assertNotNull(AppManagers.getInstance());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("joiisport_push"));
    }

    @Test
    public void comingToTheForegroundChecksInOnceADay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserPreferences preferences = UserPreferences.getInstance(app);
        // Writes the user id straight into the "user_preferences" file with commit, so it is on
        // disk before the session below reads it.
        app.getSharedPreferences("user_preferences", 0).edit().putLong("userId", signIn.account.userId).commit();

        // As at the next start, onCreate reads the session now stored.
        CrashApplication.currentUserId = new session.UserSession().getUserId();
        HostStart.run(app);
        // setup() takes the activity through create, start and resume, which brings the app to the
        // foreground.
        Robolectric.buildActivity(Activity.class).setup();
        // The check-in finishes off the main thread, so this loop idles and sleeps up to 100 × 50
        // ms until a date is stored.
        for (int i = 0; i < 100 && preferences.getLastCheckInDate() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The server holds exactly one check-in, and the stored last date equals it.
        assertEquals(1, signIn.account.checkInDates.size());
        assertEquals(signIn.account.checkInDates.first(), preferences.getLastCheckInDate());
    }
}
