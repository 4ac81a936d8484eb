/*
 * Checks ExerciseRecordUploadWorker against the local test server of the ServerSignIn rule, which
 * signs an account in and starts the host. Exercises are written through the ExerciseDbProvider
 * content URI and handed on through ServiceMediator.uploadExercise. The upload is then run either
 * by WorkManager itself or by calling doWork directly through the Workers helper. Results are read
 * back from the server's held copy, found by start time, and from columns of the local row.
 * Because photos and posts go up on a separate thread, each upload is followed by a one-second
 * sleep before anything is asserted.
 */
package com.peltevo.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.JsonObject;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.pojo.ExerciseRecord;
import com.peltevo.joiisports.resolver.HrInfoMapProvider;
import com.peltevo.joiisports.serviceMediator.ServiceMediator;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipInputStream;

/** A finished exercise goes up with its heart rate and GPS detail, its photo and its post. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseRecordUploadWorkerTest {
    private static final Uri EXERCISE = Uri.parse("content://com.peltevo.joiisports.database.ExerciseDbProvider/Exercise");
    /**
     * Every time in the tests is an offset from this epoch-millisecond start. For example, the end
     * date START + 600000 lies ten minutes later, which matches total_time "600" in seconds.
     */
    private static final long START = 1_700_000_000_000L;
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A finished exercise as stored before it is handed to the upload (not ready yet); its id. */
    private String storeExercise() {
        ContentValues values = new ContentValues();
        values.put("type_id", "1");
        values.put("start_date", String.valueOf(START));
        values.put("end_date", String.valueOf(START + 600_000));
        values.put("total_time", "600");
        values.put("calorie", "80");
        values.put("upload", "2");
        values.put("postPrivacyLevel", "1");
        // insert returns the new row's URI, and its last path segment is the _id string used in
        // every later selection.
        return app.getContentResolver().insert(EXERCISE, values).getLastPathSegment();
    }

    /**
     * Reads one column of the row with the given _id. It returns "deleted" when no row matches,
     * and the cursor's null when the row exists but the column is NULL, so tests can tell a
     * removed row from an unset value.
     */
    private String column(String id, String column) {
        try (Cursor cursor = app.getContentResolver().query(EXERCISE, new String[]{column}, "_id=?", new String[]{id}, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : "deleted";
        }
    }

    private ListenableWorker.Result upload() throws Exception {
        ListenableWorker.Result result = Workers.create(app, ExerciseRecordUploadWorker.class).doWork();
        Thread.sleep(1000); // photos and posts go up on a thread of their own
        return result;
    }

    @Test
    public void aFinishedExerciseGoesUpWithItsDetailPhotoAndPost() throws Exception {
        String id = storeExercise();
        // Two heart-rate samples, one and two seconds after the start, are tied to the exercise by
        // its local id.
        HrInfoMapProvider heartRates = new HrInfoMapProvider();
        heartRates.insertHeartRates(app, Arrays.asList(heartRates.getHeartrateRowDataContentValue(START + 1000, 80, id),
                heartRates.getHeartrateRowDataContentValue(START + 2000, 77, id)));
        // A single GPS point at START + 1000 is linked by exercise_id.
        ContentValues point = new ContentValues();
        point.put("exercise_id", id);
        point.put("time", String.valueOf(START + 1000));
        point.put("latitude", "25.03");
        point.put("longitude", "121.56");
        app.getContentResolver().insert(Uri.parse("content://com.peltevo.joiisports.database.GpsDbProvider/Gps"), point);
        // A three-byte file serves as the photo; the RecordPhoto row points at it through
        // save_path and at the exercise through exercise_id_local.
        File photo = new File(app.getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ContentValues photoRow = new ContentValues();
        photoRow.put("exercise_id_local", id);
        photoRow.put("save_path", photo.getPath());
        app.getContentResolver().insert(Uri.parse("content://com.peltevo.joiisports.database.RecordPhotoDbProvider/RecordPhoto"), photoRow);

        // The watch import hands the exercise on: it is marked ready and its upload scheduled.
        ExerciseRecord record = new ExerciseRecord();
        record.set_id(id);
        // The record carries only its local id; the worker finds everything else in the stored
        // rows.
        ServiceMediator.getInstance(app).uploadExercise(record, new String[]{"x"}, new String[0], null);
        // The host runs the enqueued upload as a connected phone's job scheduler does.
        shadowOf(Looper.getMainLooper()).idle();
        // The upload is looked up by its unique work name, and its first entry must have finished
        // as SUCCEEDED.
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork("ExerciseRecordUploadWorker").get().get(0).getState());
        Thread.sleep(1000); // photos and posts go up on a thread of their own

        // The server finds its copy by the startTimeLong that JsonObjectOf builds.
        JsonObject held = signIn.server.heldExercise(signIn.account, JsonObjectOf(START));
        assertNotNull(held);
        // The server-assigned userExerciseId must have been written back into the local
        // server_exercise_id column.
        assertEquals(String.valueOf(held.getAsJsonObject("record").get("userExerciseId").getAsLong()), column(id, "server_exercise_id"));
        assertEquals(80, held.getAsJsonObject("record").get("calorie").getAsInt());
        // "detail" is a Base64-encoded zip. Its first entry's name is built from start and end,
        // for example sports-android-1700000000000-1700000600000-hr.txt.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(java.util.Base64.getDecoder().decode(held.get("detail").getAsString())))) {
            assertEquals("sports-android-" + START + "-" + (START + 600_000) + "-hr.txt", zip.getNextEntry().getName());
            // The entry text is compared exactly after UTF-8 decoding, so its CRLF line endings
            // are part of what is checked.
            assertEquals("H," + (START + 1000) + ",80,1\r\n-3\r\n", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            // readNext skips to the second entry. Only its prefix is checked: a header line with
            // START + 1000, then the point's coordinates.
            assertTrue(new String(readNext(zip), StandardCharsets.UTF_8).startsWith("H," + (START + 1000) + ",5,android\r\n25.03,121.56,"));
        }
        assertEquals(1, held.getAsJsonArray("photos").size());
        // The privacy level the server holds is the row's postPrivacyLevel "1".
        assertEquals(1, held.get("privacyLevel").getAsInt());
        // After a full success, both the detail and the post are marked "1" on the local row.
        assertEquals("1", column(id, "zip_upload"));
        assertEquals("1", column(id, "post_state"));
    }

    /**
     * Moves to the next zip entry, ignores its name and returns that entry's bytes; readAllBytes
     * stops at the end of the current entry.
     */
    private static byte[] readNext(ZipInputStream zip) throws Exception {
        zip.getNextEntry();
        return zip.readAllBytes();
    }

    /**
     * Builds the lookup key for the test server's held exercises, which holds only startTimeLong.
     */
    private static JsonObject JsonObjectOf(long start) {
        JsonObject record = new JsonObject();
        record.addProperty("startTimeLong", start);
        return record;
    }

    @Test
    public void waitsForTheWorkoutAndNetworkAndDropsACopyTheServerHolds() throws Exception {
        String id = storeExercise();
        ServiceMediator.getInstance(app).uploadExercise(record(id), new String[]{"x"}, new String[0], null);
        // While the workout flag is set, the worker returns failure. Once the flag is cleared, it
        // succeeds and the row's upload column becomes "1".
        UserPreferences.getInstance(app).setExerciseRunning(true);
        assertEquals(ListenableWorker.Result.failure(), upload());
        UserPreferences.getInstance(app).setExerciseRunning(false);
        assertEquals(ListenableWorker.Result.success(), upload());
        assertEquals("1", column(id, "upload"));

        // The same exercise stored again (a second import) is found on the server: the local copy goes.
        String copy = storeExercise();
        ServiceMediator.getInstance(app).uploadExercise(record(copy), new String[]{"x"}, new String[0], null);
        assertEquals(ListenableWorker.Result.success(), upload());
        assertEquals("deleted", column(copy, "upload"));
        assertNull(signIn.server.heldExercise(signIn.account, JsonObjectOf(START + 1)));

        // Detail for a record the server holds for someone else is refused: it is marked failed, not sent again.
        JsonObject others = JsonObjectOf(START);
        others.addProperty("userExerciseId", 42L);
        others.addProperty("userUuid", "someone-else");
        signIn.server.addExercise(others);
        // This local row is already bound to server id 42, with its detail unsent (zip_upload
        // "0"). Its times lie well clear of the other rows.
        ContentValues foreign = new ContentValues();
        foreign.put("start_date", String.valueOf(START + 5_000_000));
        foreign.put("end_date", String.valueOf(START + 5_600_000));
        foreign.put("server_exercise_id", "42");
        foreign.put("zip_upload", "0");
        foreign.put("post_state", "3");
        String foreignId = app.getContentResolver().insert(EXERCISE, foreign).getLastPathSegment();
        assertEquals(ListenableWorker.Result.success(), upload());
        // A refused detail leaves zip_upload at "2" rather than "0", so this row is not picked up
        // for sending again.
        assertEquals("2", column(foreignId, "zip_upload"));
    }

    @Test
    public void anUnreachableServerLeavesTheRecordReadyAndAsksForARetry() throws Exception {
        String id = storeExercise();
        ServiceMediator.getInstance(app).uploadExercise(record(id), new String[]{"x"}, new String[0], null);
        String ready = column(id, "upload");
        // With the server stopped, the worker asks for a retry. The row keeps its ready upload
        // state and gets no server id, which is why column returns null rather than "deleted".
        signIn.server.stop();
        assertEquals(ListenableWorker.Result.retry(), upload());
        assertEquals(ready, column(id, "upload"));
        assertEquals(null, column(id, "server_exercise_id"));
    }

    @Test
    public void withNoDetailToSendTheExerciseScreenIsToldOnce() throws Exception {
        // With no exercise stored, the single expected broadcast carries 2 under the exercise
        // result key.
        List<Long> results = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getLongExtra("com.peltevo.joiisports.exercise.result", 0L));
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("com.peltevo.joiisports.exercise.broadcast"));
        try {
            assertEquals(ListenableWorker.Result.success(), upload());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.singletonList(2L), results);
        } finally {
            // Unregistered in finally, so the receiver does not stay on the shared
            // LocalBroadcastManager if an assertion fails.
            LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        }
    }

    /**
     * Builds a record with only _id set, which is all uploadExercise is given in these tests.
     */
    private static ExerciseRecord record(String id) {
        ExerciseRecord record = new ExerciseRecord();
        record.set_id(id);
        return record;
    }
}
