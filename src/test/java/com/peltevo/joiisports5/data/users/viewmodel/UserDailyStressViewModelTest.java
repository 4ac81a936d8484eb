/*
 * Robolectric test of an awake interval's round trip. The view model saves it to the signed-in
 * account on the rule's server, the local awake-interval table is emptied, and a download refills
 * it. Database calls go through offMain on one worker thread, which is shut down after the main
 * looper is idled and before the stress database instance is destroyed.
 */
package com.peltevo.joiisports5.data.users.viewmodel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.activity.ComponentActivity;

import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports5.data.users.database.UserStressDatabase;
import com.peltevo.joiisports5.data.users.model.UserAwakeInterval;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The awake interval the user sets goes up to the server stand-in and comes back into an emptied stress database. */
@RunWith(RobolectricTestRunner.class)
public class UserDailyStressViewModelTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One worker serves the whole test, so all database calls run in order on the same thread.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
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
        // Start 7 and end 23 are checked after the upload and again after the download.
        interval.setEndTime(23);

        viewModel.saveAwakeInterval(activity, activity, interval);
        // Up to 100 rounds of 50 ms wait for the server account's awakeInterval to become
        // non-null.
        for (int i = 0; i < 100 && signIn.account.awakeInterval == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The server keeps the interval as JSON, so endTime is read as a property of that object.
        assertEquals(23, signIn.account.awakeInterval.getAsJsonObject().get("endTime").getAsInt());

        // Emptying the table first means a row found later can only have come from the download.
        offMain(() -> { UserStressDatabase.getDatabase(app).userAwakeIntervalDao().deleteAll(); return null; });
        viewModel.getRemoteAwakeInterval(activity, activity);
        UserAwakeInterval local = null;
        for (int i = 0; i < 100 && local == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            // The query repeats each round on the worker until it returns a row. Null means
            // nothing is stored yet.
            local = offMain(() -> UserStressDatabase.getDatabase(app).userAwakeIntervalDao().query());
        }
        // The getters return boxed Integers, hence the Integer.valueOf expectations.
        assertEquals(Integer.valueOf(7), local.getStartTime());
        assertEquals(Integer.valueOf(23), local.getEndTime());
    }

    /** The stress database refuses the main thread, as the app's repository knows. */
    private <T> T offMain(Callable<T> work) throws Exception {
        // This blocks until the worker finishes and rethrows any failure wrapped in an
        // ExecutionException.
        return io.submit(work).get();
    }
}
