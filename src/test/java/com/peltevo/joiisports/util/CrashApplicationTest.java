package com.peltevo.joiisports.util;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;

import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.manager.AppManagers;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.Accounts;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The application as the manifest starts it, and its once-a-day check-in at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CrashApplicationTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void onCreateSetsUpTheManagers() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CrashApplication);
        assertSame(app, CrashApplication.instance);
        assertNotNull(CrashApplication.lifecycleCallbacks);
        assertNotNull(AppManagers.getInstance());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("joiisport_push"));
    }

    @Test
    public void comingToTheForegroundChecksInOnceADay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Accounts.Account account = server.accounts().add("ann@members.example", "secret1", "Ann");
        Accounts.Login login = server.accounts().loginByPassword("ann@members.example", "secret1",
                UserPreferences.getClientDeviceId(app), null);
        UserPreferences preferences = UserPreferences.getInstance(app);
        preferences.setServerUrl(server.baseUrl());
        preferences.setJsessionId(login.sessionId);
        app.getSharedPreferences("user_preferences", 0).edit().putLong("userId", account.userId).commit();

        // As at the next start, onCreate reads the session now stored.
        CrashApplication.currentUserId = new session.UserSession().getUserId();
        HostStart.run(app);
        Robolectric.buildActivity(Activity.class).setup();
        for (int i = 0; i < 100 && preferences.getLastCheckInDate() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, account.checkInDates.size());
        assertEquals(account.checkInDates.first(), preferences.getLastCheckInDate());
    }
}
