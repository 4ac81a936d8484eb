package com.peltevo.joiisports5.data.users.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.activity.ComponentActivity;

import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.data.users.model.UserOximetry;
import com.peltevo.joiisports5.data.users.repository.UserOximetryRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Accounts;
import server.StubServer;

/** A pulse-oximetry reading goes up to the server stand-in and comes back down into the local database. */
@RunWith(RobolectricTestRunner.class)
public class UserOximetryViewModelTest {
    private StubServer server;
    private Application app;
    private Accounts.Account account;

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
    }

    @Test
    public void anUploadedReadingIsDownloadedIntoTheLocalDatabase() throws Exception {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        UserOximetryRepository repository = new UserOximetryRepository(app);
        UserOximetryViewModel viewModel = new UserOximetryViewModel();
        UserOximetry reading = new UserOximetry();
        reading.setMeasureTime(new SimpleDateFormat("yyyy-MM-dd").parse("2024-05-01"));
        reading.setMeasureType(1);
        reading.setPulseOximetry(97f);

        List<APIResponseWithData> answers = new ArrayList<>();
        viewModel.uploadUserOximetry(activity, activity, repository, reading).observe(activity, answers::add);
        await(() -> !answers.isEmpty());
        assertTrue(answers.get(0).isSuccess());
        assertEquals(1, account.oximetryRecords.size());

        viewModel.getRemoteUserOximetry(activity, activity, repository);
        await(() -> !repository.getUserOximetryDao().queryAll().isEmpty());
        List<UserOximetry> local = repository.getUserOximetryDao().queryAll();
        assertEquals(1, local.size());
        assertEquals(97f, local.get(0).getPulseOximetry(), 0f);
    }

    /** Lets the app work until done says so (five seconds at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
