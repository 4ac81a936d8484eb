/*
 * Checks two view-model rules under Robolectric, with the ServerSignIn rule providing a signed-in
 * account and a started host. The upload test saves one unsent and one already-stamped diabetes
 * record on a worker thread. It then calls uploadData and polls the main looper and the DAO until
 * the unsent record carries an upload time. The failure test drives a BaseViewModel callback with
 * a do-nothing Call and reads the result value after each failure.
 */
package com.peltevo.joiisports.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.data.Users.dao.UserDiabetesDao;
import com.peltevo.joiisports.data.Users.database.UserDiabetesDatabase;
import com.peltevo.joiisports.data.Users.datasource.UserDiabetesLocalDataSource;
import com.peltevo.joiisports.data.Users.datasource.UserDiabetesRemoteDataSource;
import com.peltevo.joiisports.retrofit.util.Resource;
import com.peltevo.joiisports5.data.users.model.UserDiabetes;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import repository.UserDiabetesRepository;
import retrofit2.Call;
import retrofit2.Callback;
import status.ResourceStatus;

/** The view models' rules: what the diabetes view model uploads, and how BaseViewModel reports a failed call. */
@RunWith(RobolectricTestRunner.class)
public class ViewModelRulesTest {
    /**
     * One worker thread, so every onIo task runs in submission order; tearDown shuts it down after
     * each test.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        io.shutdown();
    }

    /**
     * Blocks the test thread until the task finishes and returns its result; an exception thrown
     * inside the task surfaces from get wrapped in an ExecutionException.
     */
    private <T> T onIo(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    @Test
    public void diabetesUploadSendsOnlyUnsentRecordsAndStampsThem() throws Exception {
        UserDiabetesDao dao = UserDiabetesDatabase.Companion.getInstance(app).userDiabetesDao();
        // The two record times are 600000 ms (ten minutes) apart; findByTime later looks up the
        // first one by its epoch milliseconds.
        Date unsent = new Date(1_700_000_000_000L);
        Date sent = new Date(1_700_000_600_000L);
        onIo(() -> {
            // This record has null as its last argument, while the second passes `sent` there; the
            // test expects only the first to be uploaded.
            dao.saveOrUpdate(new UserDiabetes(unsent, 5.5f, null, null, 1, null));
            dao.saveOrUpdate(new UserDiabetes(sent, 6.0f, null, null, 1, sent));
            return null;
        });
        UserDiabetesViewModel model = new UserDiabetesViewModel(new UserDiabetesRepository(
                new UserDiabetesLocalDataSource(dao), new UserDiabetesRemoteDataSource()));

        // The upload completes asynchronously, so the result is polled below rather than read at
        // once.
        model.uploadData();
        UserDiabetes stored = null;
        // Runs up to 100 rounds of 50 ms, about 5 s. Each round runs pending main-looper tasks,
        // then re-reads the unsent record. The loop stops early once getUploadTime is non-null.
        for (int i = 0; i < 100 && (stored == null || stored.getUploadTime() == null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            stored = onIo(() -> dao.findByTime(unsent.getTime()));
        }

        // Exactly one record reached the server, so the record that already had a stamp was
        // skipped.
        assertEquals(1, signIn.account.diabetesRecords.size());
        assertNotNull(stored);
        // The stamp is expected to equal the record's own time, not the moment of upload.
        assertEquals(unsent, stored.getUploadTime());
    }

    @Test
    public void aFailedCallIsReportedUnlessALogoutIsPending() {
        BaseViewModel model = new BaseViewModel();
        // A proxy whose handler returns null for every method; any Call method with a primitive
        // return type would throw NullPointerException if invoked on it.
        @SuppressWarnings("unchecked")
        Call<Object> call = (Call<Object>) Proxy.newProxyInstance(Call.class.getClassLoader(),
                new Class<?>[]{Call.class}, (proxy, method, args) -> null);
        // The name given here must come back as the failed resource's apiName.
        Callback<Object> callback = model.callback("getUserDiabetesRawData");

        callback.onFailure(call, new IOException("offline"));
        Resource<?> failed = (Resource<?>) model.getResult().getValue();
        assertEquals(ResourceStatus.ERROR, failed.getStatus());
        assertEquals("getUserDiabetesRawData", failed.getApiName());

        // With a logout resource already set, the next failure must leave that exact object in
        // place; assertSame checks identity, not equality.
        Resource<APIResponseWithData> logout = Resource.Companion.logout("getUserDiabetesRawData", "ended", null);
        model.getResult().setValue(logout);
        callback.onFailure(call, new IOException("offline"));
        assertSame(logout, model.getResult().getValue());
    }
}
