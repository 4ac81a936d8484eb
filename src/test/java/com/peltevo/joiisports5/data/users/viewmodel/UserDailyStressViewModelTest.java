package com.peltevo.joiisports5.data.users.viewmodel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.activity.ComponentActivity;

import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.data.users.database.UserStressDatabase;
import com.peltevo.joiisports5.data.users.model.UserAwakeInterval;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import server.Accounts;
import server.StubServer;

/** The awake interval the user sets goes up to the server stand-in and comes back into an emptied stress database. */
@RunWith(RobolectricTestRunner.class)
public class UserDailyStressViewModelTest {
    private StubServer server;
    private Application app;
    private Accounts.Account account;
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    @Before
    public void signIn() throws Exception {
        server = new StubServer(0);
        server.start();
        app = RuntimeEnvironment.getApplication();
        HostStart.run(app);
        account = server.accounts().add("ann@members.example", "secret1", "Ann");
        Accounts.Login login = server.accounts().loginByPassword("ann@members.example", "secret1", UserPreferences.getClientDeviceId(app), null);
        UserPreferences.getInstance(app).setServerUrl(server.baseUrl());
        UserPreferences.getInstance(app).setJsessionId(login.sessionId);
        CrashApplication.currentUserId = "JSESSIONID=" + login.sessionId;
    }

    @After
    public void stopServer() {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        server.stop();
        io.shutdown();
        UserStressDatabase.destroyInstance();
    }

    @Test
    public void theAwakeIntervalIsSavedOnTheServerAndDownloadedAgain() throws Exception {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        UserDailyStressViewModel viewModel = new UserDailyStressViewModel(app);
        UserAwakeInterval interval = new UserAwakeInterval();
        interval.setId(1L);
        interval.setStartTime(7);
        interval.setEndTime(23);

        viewModel.saveAwakeInterval(activity, activity, interval);
        for (int i = 0; i < 100 && account.awakeInterval == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(23, account.awakeInterval.getAsJsonObject().get("endTime").getAsInt());

        offMain(() -> { UserStressDatabase.getDatabase(app).userAwakeIntervalDao().deleteAll(); return null; });
        viewModel.getRemoteAwakeInterval(activity, activity);
        UserAwakeInterval local = null;
        for (int i = 0; i < 100 && local == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            local = offMain(() -> UserStressDatabase.getDatabase(app).userAwakeIntervalDao().query());
        }
        assertEquals(Integer.valueOf(7), local.getStartTime());
        assertEquals(Integer.valueOf(23), local.getEndTime());
    }

    /** The stress database refuses the main thread, as the app's repository knows. */
    private <T> T offMain(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }
}
