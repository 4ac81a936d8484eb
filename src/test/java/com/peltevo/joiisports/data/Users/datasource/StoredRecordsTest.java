/*
 * Tests that records kept by the server for the signed-in account can be saved, deleted and read
 * back. Each test calls a data source, repository or view model, which posts its answer to a
 * LiveData, and the await helper runs the main looper until that answer arrives. The diabetes and
 * oximetry tests then check the account's record maps directly, so they also show which records a
 * delete removed and which it left. The day-file test writes a small file to the cache, uploads
 * it, and reads it back by day and source.
 */
package com.peltevo.joiisports.data.Users.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LiveData;

import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.exception.ErrorCode;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.retrofit.util.Resource;
import com.peltevo.joiisports5.data.users.model.UserDiabetes;
import com.peltevo.joiisports5.data.users.model.UserOximetry;
import com.peltevo.joiisports5.data.users.repository.UserHrRriInfoRepository;
import com.peltevo.joiisports5.data.users.repository.UserOximetryRepository;
import com.peltevo.healthcenter.api.Constants;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import com.peltevo.joiisports5.data.users.viewmodel.UserOximetryViewModel;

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
import java.util.Date;
import java.util.List;

import status.ResourceStatus;

/**
 * Records kept by the server stand-in: a delete removes only the record named and refuses an unknown one;
 * a day file uploaded comes back for its day and source.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredRecordsTest {
    /**
     * The rule signs a user in and starts the host before each test; its account field is where
     * the tests look at what the server now holds.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Tasks posted late in a test would otherwise run during the next test.
     */
    @After
    public void tearDown() {
        // Advances the looper's clock by one second and runs every task that falls due in that
        // time.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Lets the app work until the LiveData has a value (five seconds at most). */
    @SuppressWarnings("unchecked")
    private static <T> T await(LiveData<?> live) throws InterruptedException {
        // Every value the LiveData emits is collected here, but only the first one is returned.
        List<Object> answers = new ArrayList<>();
        live.observeForever(answers::add);
        // Each pass runs the main looper's pending tasks and then sleeps 50 ms, so the wait is at
        // most 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // If nothing arrived within the wait, get(0) throws IndexOutOfBoundsException. A T that
        // does not match the emitted type fails with a ClassCastException at the caller.
        return (T) answers.get(0);
    }

    @Test
    public void aDiabetesRecordIsDeletedByItsTimeAndOnlyOnce() throws Exception {
        UserDiabetesRemoteDataSource remote = new UserDiabetesRemoteDataSource();
        // The first time ends in 123 ms, so the delete below only matches if the time is compared
        // to the millisecond. The second time is 599,877 ms later.
        Date first = new Date(1_700_000_000_123L);
        Date second = new Date(1_700_000_600_000L);
        // The float after the date is the one stored as hbA1c: 6.1 in the first record and 6.3 in
        // the second.
        Resource<APIResponseWithData> saved = await(remote.upload(Arrays.asList(
                new UserDiabetes(first, 5.5f, 6.1f, 1.2f, 1, null), new UserDiabetes(second, 5.9f, 6.3f, 1.4f, 1, null))));
        assertEquals(ResourceStatus.SUCCESS, saved.getStatus());
        // Both uploads are held, one entry for each measure time.
        assertEquals(2, signIn.account.diabetesRecords.size());

        Resource<APIResponseWithData> deleted = await(remote.delete(first.getTime()));
        assertEquals(ResourceStatus.SUCCESS, deleted.getStatus());
        assertEquals(1, signIn.account.diabetesRecords.size());
        // Only the second record is left, so its hbA1c of 6.3f is what remains. As a double that
        // value is about 6.3000002, which is within the 1e-6 tolerance.
        assertEquals(6.3, signIn.account.diabetesRecords.firstEntry().getValue().getAsJsonObject().get("hbA1c").getAsDouble(), 1e-6);

        // A second delete at the same time finds nothing. It reports an error and leaves the
        // remaining record in place.
        Resource<APIResponseWithData> again = await(remote.delete(first.getTime()));
        assertEquals(ResourceStatus.ERROR, again.getStatus());
        assertEquals(ErrorCode.DATA_NOT_EXIST, again.getData().getErrorCode());
        assertEquals(1, signIn.account.diabetesRecords.size());
    }

    @Test
    public void anOximetryReadingIsDeletedOnlyWhenItsTypeMatches() throws Exception {
        // The set-up activity is passed as both of the first two arguments of the view-model
        // calls.
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        UserOximetryRepository repository = new UserOximetryRepository(app);
        UserOximetryViewModel viewModel = new UserOximetryViewModel();
        UserOximetry reading = new UserOximetry();
        // The measure time is midnight of that day in the default time zone.
        reading.setMeasureTime(new SimpleDateFormat("yyyy-MM-dd").parse("2024-05-01"));
        reading.setMeasureType(1);
        reading.setPulseOximetry(97f);
        APIResponseWithData uploaded = await(viewModel.uploadUserOximetry(activity, activity, repository, reading));
        assertTrue(uploaded.isSuccess());

        // Only the type changes on the same object; time and value stay the same. The failed
        // delete therefore shows that the type alone has to match.
        reading.setMeasureType(2);
        APIResponseWithData otherType = await(viewModel.deleteUserOximetry(activity, activity, repository, reading));
        assertFalse(otherType.isSuccess());
        assertEquals(ErrorCode.DATA_NOT_EXIST, otherType.getErrorCode());
        // The refused delete removed nothing.
        assertEquals(1, signIn.account.oximetryRecords.size());

        // With the type set back to its uploaded value, the same delete succeeds and empties the
        // map.
        reading.setMeasureType(1);
        APIResponseWithData deleted = await(viewModel.deleteUserOximetry(activity, activity, repository, reading));
        assertTrue(deleted.isSuccess());
        assertTrue(signIn.account.oximetryRecords.isEmpty());
    }

    @Test
    public void aDayFileComesBackForItsDayAndSourceOnly() throws Exception {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        UserHrRriInfoRepository repository = new UserHrRriInfoRepository(app);
        // The file is named after the day it holds and is written in full before the upload reads
        // it.
        File file = new File(app.getCacheDir(), "2024-05-01.txt");
        java.nio.file.Files.write(file.toPath(), "1714521600000,61,980\n".getBytes(StandardCharsets.UTF_8));
        APIResponseWithData uploaded = await(repository.uploadHrRriInfo(activity, activity, "2024-05-01", "Garmin", file));
        assertTrue(uploaded.isSuccess());

        // The day is parsed the same way as in the oximetry test: midnight in the default time
        // zone.
        Date day = new SimpleDateFormat("yyyy-MM-dd").parse("2024-05-01");
        APIResponseWithData same = await(repository.getHrRiInfo(activity, activity, dayParams(day, "Garmin")));
        assertTrue(same.isSuccess());
        // The stored bytes come back under the answer's "result" key and must match the uploaded
        // content byte for byte.
        byte[] result = GlobalPojoFunction.getRequestHandler(app).getDataByClass(same, "result", byte[].class);
        assertEquals("1714521600000,61,980\n", new String(result, StandardCharsets.UTF_8));

        // A different source for the same day still succeeds, but its "result" is null.
        APIResponseWithData otherSource = await(repository.getHrRiInfo(activity, activity, dayParams(day, "Polar")));
        assertTrue(otherSource.isSuccess());
        assertEquals(null, GlobalPojoFunction.getRequestHandler(app).getDataByClass(otherSource, "result", byte[].class));
    }

    /** The day request as UserHrRriViewModel builds it: each value JSON-encoded, then the map. */
    private static String dayParams(Date day, String sourceName) {
        // Each value is JSON-encoded on its own first, so the source becomes a quoted JSON string.
        // The map of those strings is then encoded a second time.
        Map<String, String> params = new HashMap<>();
        params.put("measureDate", Constants.GSON.toJson(day));
        params.put("sourceName", Constants.GSON.toJson(sourceName));
        return Constants.GSON.toJson(params);
    }
}
