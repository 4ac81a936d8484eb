/*
 * Checks that an ECG record seeded on the server for the signed-in account is downloaded through
 * UserECGViewModel into UserECGRepository, then deleted through the same view model from both the
 * server and the repository. The single test seeds the server and observes the download LiveData
 * on a set-up activity. It then waits, and deletes the record it read back from the repository.
 * Each wait idles the main looper in a bounded polling loop. tearDown advances the main looper by
 * a second so work posted late by one test does not run inside the next.
 */
package com.peltevo.joiisports5.data.users.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LiveData;

import com.google.gson.JsonParser;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports5.data.users.model.UserEasyDoctorECG;
import com.peltevo.joiisports5.data.users.repository.UserECGRepository;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The EasyDoctor ECG records the server holds come down into the phone and are deleted on both sides. */
@RunWith(RobolectricTestRunner.class)
public class UserECGViewModelTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void aRecordOnTheServerComesDownAndIsDeletedOnBothSides() throws Exception {
        // Truncated to whole seconds and moved an hour back: for example 1,700,000,123,456 ms
        // becomes 1,700,000,123,000 and then 1,699,996,523,000. The local record read back below
        // must carry exactly this value.
        long recordTime = System.currentTimeMillis() / 1000 * 1000 - 60 * 60 * 1000;
        // Zero-padded to twenty digits, every key has the same length, so comparing keys as
        // strings orders them by time.
        signIn.account.bodyRecords("Ecg").put(String.format("%020d", recordTime),
                JsonParser.parseString("{\"recordTime\":" + recordTime + ",\"heartRate\":72}"));
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        UserECGRepository repository = new UserECGRepository(app);
        UserECGViewModel viewModel = new UserECGViewModel();

        List<List<UserEasyDoctorECG>> downloads = new ArrayList<>();
        viewModel.getRemoteEasyDoctorECG(activity, activity, repository).observe(activity, downloads::add);
        await(() -> !downloads.isEmpty() && !repository.getUserEasyDoctorECGList().isEmpty());
        assertEquals(Integer.valueOf(72), downloads.get(0).get(0).getHeartRate());
        UserEasyDoctorECG local = repository.getUserEasyDoctorECGList().get(0);
        assertEquals(Long.valueOf(recordTime), local.getRecordTime());

        List<APIResponseWithData> answers = new ArrayList<>();
        observe(viewModel.deleteEasyDoctorECG(activity, activity, local, repository), activity, answers);
        // Waits on both the server answer and the emptied local list, since either may arrive
        // first.
        await(() -> !answers.isEmpty() && repository.getUserEasyDoctorECGList().isEmpty());
        assertTrue(answers.get(0).isSuccess());
        assertTrue(signIn.account.bodyRecords("Ecg").isEmpty());
        assertTrue(repository.getUserEasyDoctorECGList().isEmpty());
    }

    @SuppressWarnings("unchecked")
    private static void observe(LiveData<?> data, ComponentActivity owner, List<APIResponseWithData> answers) {
        ((LiveData<APIResponseWithData>) data).observe(owner, answers::add);
    }

    /** Lets the app work until done says so (five seconds at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
