/*
 * Checks are written with HraRepository.saveLocal, and loadLocal is polled off the main thread
 * until they are readable. UserHRAViewModel.uploadAll then runs, and the test compares the
 * server's FraminghamRiskScore records with what loadLocal still returns. After a successful
 * upload loadLocal is empty while the table keeps both rows, so loadLocal yields only rows not yet
 * marked uploaded. In the refused case the session is ended first, so the async save answers ERROR
 * and the upload leaves the server empty.
 */
package com.peltevo.joiisports.bodydashboard.hra;

import android.app.Application;

import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.bodydashboard.hra.db.UserHRADatabase;
import com.peltevo.joiisports.bodydashboard.hra.entity.UserHRA;
import com.peltevo.joiisports.bodydashboard.hra.viewmodel.UserHRAViewModel;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import hra.HraRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Stored heart-disease risk checks go up to the server (what HRAWorker runs); refused ones stay pending. */
@RunWith(RobolectricTestRunner.class)
public class HraUploadTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    private HraRepository repository;

    @Before
    public void setUp() throws Exception {
        repository = new HraRepository(app);
    }

    /**
     * Every field is fixed except the measure time, so the saved rows differ only by it.
     */
    private static UserHRA check(String measureTime) {
        return new UserHRA(0L, 1, 45, 130, 150, 6.2f, 210, 45, 24.5f, 95, 85, 100, 0.9f, false, 0, 80, false,
                7, 0.05f, 3, measureTime, 0, 2, false, 0, false, 1);
    }

    /** Room refuses the main thread. */
    private <T> T offMain(java.util.concurrent.Callable<T> call) throws Exception {
        // A fresh single-thread executor per call; get() blocks and rethrows the callable's
        // failure.
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(call).get();
    }

    private List<UserHRA> pending() throws Exception {
        return offMain(repository::loadLocal);
    }

    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Stops at the first true result or after 300 passes of about 50 ms, and returns silently
        // either way.
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void pendingChecksAreUploadedOnceAndMarkedUploaded() throws Exception {
        repository.saveLocal(check("2024-05-01T08:00:00"));
        repository.saveLocal(check("2024-05-02T08:00:00"));
        // The upload starts only once both rows are readable, so it sees both.
        await(() -> pending().size() == 2);

        new UserHRAViewModel().uploadAll(repository);
        await(() -> signIn.account.bodyRecords("FraminghamRiskScore").size() == 2 && pending().isEmpty());

        assertEquals(2, signIn.account.bodyRecords("FraminghamRiskScore").size());
        assertTrue(pending().isEmpty());
        // the uploaded rows are updated in place, not stored a second time
        assertEquals(2, offMain(() -> UserHRADatabase.Companion.getDatabase(app).getHraDao().getAll()).size());
    }

    @Test
    public void aCheckTheServerRefusesStaysPending() throws Exception {
        // The session id is replaced before anything is saved, so every later request carries it.
        UserPreferences.getInstance(app).setJsessionId("ended");
        repository.saveLocal(check("2024-05-03T08:00:00"));
        await(() -> pending().size() == 1);

        List<Object> answers = new java.util.ArrayList<>();
        // The async save returns LiveData, and observeForever collects its answers without a
        // lifecycle owner.
        repository.saveLocalAsync(check("2024-05-03T08:00:00")).observeForever(answers::add);
        await(() -> !answers.isEmpty());
        new UserHRAViewModel().uploadAll(repository);
        // A refused upload changes no state that could be polled, so the test waits a fixed 500 ms
        // before checking.
        Thread.sleep(500);

        assertEquals(status.ResourceStatus.ERROR, ((com.peltevo.joiisports.retrofit.util.Resource<?>) answers.get(0)).getStatus());
        assertEquals(0, signIn.account.bodyRecords("FraminghamRiskScore").size());
        // The one row saved earlier is still pending.
        assertEquals(1, pending().size());
    }
}
