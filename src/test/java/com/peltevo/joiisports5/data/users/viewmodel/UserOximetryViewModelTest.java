/*
 * Checks that UserOximetryViewModel uploads a reading to the signed-in account and downloads
 * server readings into the repository's local DAO. It also checks that an upload removes only the
 * uploaded reading and its detail from the local tables. Each test builds an activity as lifecycle
 * owner, observes the upload LiveData, and polls the main looper until the answer and the table
 * changes appear. tearDown advances the main looper a second and then destroys the database
 * instance, so the next test does not reuse it.
 */
package com.peltevo.joiisports5.data.users.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.activity.ComponentActivity;

import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports5.data.users.database.UserOximetryDatabase;
import com.peltevo.joiisports5.data.users.model.UserOximetry;
import com.peltevo.joiisports5.data.users.model.UserOximetryDetail;
import com.peltevo.joiisports5.data.users.repository.UserOximetryRepository;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A pulse-oximetry reading goes up to the server stand-in and comes back down into the local database. */
@RunWith(RobolectricTestRunner.class)
public class UserOximetryViewModelTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        UserOximetryDatabase.destroyInstance();
    }

    @Test
    public void anUploadedReadingIsDownloadedIntoTheLocalDatabase() throws Exception {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        UserOximetryRepository repository = new UserOximetryRepository(app);
        UserOximetryViewModel viewModel = new UserOximetryViewModel();
        UserOximetry reading = new UserOximetry();
        // SimpleDateFormat parses in the default time zone, giving local midnight of that day.
        reading.setMeasureTime(new SimpleDateFormat("yyyy-MM-dd").parse("2024-05-01"));
        reading.setMeasureType(1);
        reading.setPulseOximetry(97f);

        List<APIResponseWithData> answers = new ArrayList<>();
        viewModel.uploadUserOximetry(activity, activity, repository, reading).observe(activity, answers::add);
        await(() -> !answers.isEmpty());
        assertTrue(answers.get(0).isSuccess());
        assertEquals(1, signIn.account.oximetryRecords.size());

        viewModel.getRemoteUserOximetry(activity, activity, repository);
        // Waits on the DAO rather than on a LiveData, because the download fills the local table.
        await(() -> !repository.getUserOximetryDao().queryAll().isEmpty());
        List<UserOximetry> local = repository.getUserOximetryDao().queryAll();
        assertEquals(1, local.size());
        assertEquals(97f, local.get(0).getPulseOximetry(), 0f);
    }

    @Test
    public void anUploadedReadingLeavesTheOtherLocalReadingsAndTheirDetails() throws Exception {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        UserOximetryRepository repository = new UserOximetryRepository(app);
        UserOximetryViewModel viewModel = new UserOximetryViewModel();
        UserOximetry sent = reading("2024-05-01", 97f);
        UserOximetry kept = reading("2024-05-02", 95f);
        // Both readings are stored locally first, each with a detail row keyed by its measure time
        // in milliseconds and its measure type.
        repository.getUserOximetryDao().saveOrUpdate(Arrays.asList(sent, kept));
        UserOximetryDatabase.getDatabase(app).userOximetryDetailDao().saveOrUpdate(detail(sent));
        UserOximetryDatabase.getDatabase(app).userOximetryDetailDao().saveOrUpdate(detail(kept));

        List<APIResponseWithData> answers = new ArrayList<>();
        viewModel.uploadUserOximetry(activity, activity, repository, sent).observe(activity, answers::add);
        // Waits for three things: the answer, fewer than two local readings, and the sent
        // reading's detail gone. The detail query takes the time in milliseconds and measure type
        // 1.
        await(() -> !answers.isEmpty() && repository.getUserOximetryDao().queryAll().size() < 2
                && UserOximetryDatabase.getDatabase(app).userOximetryDetailDao().query(sent.getMeasureTime().getTime(), 1) == null);
        assertTrue(answers.get(0).isSuccess());
        List<UserOximetry> local = repository.getUserOximetryDao().queryAll();
        assertEquals(1, local.size());
        // The remaining reading must be the kept one, and its detail row must remain, so deletion
        // follows the sent reading's time and type.
        assertEquals(kept.getMeasureTime(), local.get(0).getMeasureTime());
        assertNotNull(UserOximetryDatabase.getDatabase(app).userOximetryDetailDao().query(kept.getMeasureTime().getTime(), 1));
    }

    private static UserOximetry reading(String day, float value) throws Exception {
        UserOximetry reading = new UserOximetry();
        reading.setMeasureTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
        reading.setMeasureType(1);
        reading.setPulseOximetry(value);
        return reading;
    }

    /**
     * Copies the reading's time as epoch milliseconds and its type, the two values the detail
     * queries look it up by. The offset is a small JSON map.
     */
    private static UserOximetryDetail detail(UserOximetry reading) {
        UserOximetryDetail detail = new UserOximetryDetail();
        detail.setMeasureTime(reading.getMeasureTime().getTime());
        detail.setMeasureType(reading.getMeasureType());
        detail.setOffset("{\"0\":97}");
        return detail;
    }

    /** Lets the app work until done says so (five seconds at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 rounds, idling the main looper and sleeping 50 ms so background work
        // can progress. On timeout it returns without failing, leaving that to the assertions.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
