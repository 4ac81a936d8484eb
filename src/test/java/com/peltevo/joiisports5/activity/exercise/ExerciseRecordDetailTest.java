/*
 * Robolectric tests of the exercise record detail page, run against the server held by the
 * signed-in rule. setUp stores record 42 on that server, and open() starts a fully set-up page for
 * that id as its owner. waitFor drives the main looper while the page loads in the background. The
 * tests check the rows shown and a sent comment, the executor threads left after pages close, lite
 * mode hiding the comment bar, and a like showing in the likers list.
 */
package com.peltevo.joiisports5.activity.exercise;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exercise record detail: a record on the server opened and shown, a comment sent on it. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseRecordDetailTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.HIDE_OVERLAY_WINDOWS);
        UserPreferences.getInstance(app).setLoginToken("token");
        // The record's userExerciseId of 42 matches the KEY_EXERCISE_SERVER_ID extra that open()
        // sends, so each page opened in these tests loads this record.
        JsonObject record = new JsonObject();
        record.addProperty("userExerciseId", 42L);
        record.addProperty("exerciseClassId", 2);
        record.addProperty("comment", "Morning ride");
        record.addProperty("calorie", 320);
        record.addProperty("isUseHRDevice", false);
        signIn.server.addExercise(record);
    }

    private ActivityController<ExerciseRecordDetailScrollWithRecyclerViewActivity> open() {
        Intent intent = new Intent(app, ExerciseRecordDetailScrollWithRecyclerViewActivity.class)
                .putExtra("KEY_EXERCISE_SERVER_ID", 42L)
                .putExtra("KEY_EXERCISE_IS_OWNER", true);
        // The controller is returned rather than the activity, so a test can drive the later
        // lifecycle steps itself.
        return Robolectric.buildActivity(ExerciseRecordDetailScrollWithRecyclerViewActivity.class, intent).setup();
    }

    /**
     * Idles the main looper, then sleeps 50 ms, for at most 300 rounds, which is about 15 seconds.
     * It never fails by itself, so the caller's assertion reports a timeout. The last idle runs
     * anything posted during the final sleep.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aStoredRecordIsShownAndACommentSentOnIt() throws Exception {
        ExerciseRecordDetailScrollWithRecyclerViewActivity activity = open().get();
        RecyclerView list = activity.findViewById(R.id.rv_record);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // the header, then the comment, media and like rows
        assertEquals(4, list.getAdapter().getItemCount());

        View input = activity.findViewById(R.id.et_comment);
        assertTrue(input != null);
        ((EditText) input).setText("Great pace");
        activity.findViewById(R.id.btn_send).performClick();
        // The count rises from 4 to 5 only after the sent message comes back in the reloaded list.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // the message is stored on the server and the list reloads it
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void closedPagesLeaveNoThreadBehind() throws Exception {
        // the closed pages stay reachable, so no finalizer shuts an executor down during the test
        java.util.List<ActivityController<ExerciseRecordDetailScrollWithRecyclerViewActivity>> closed = new java.util.ArrayList<>();
        long before = poolThreads();
        for (int i = 0; i < 3; i++) {
            ActivityController<ExerciseRecordDetailScrollWithRecyclerViewActivity> page = open();
            RecyclerView list = page.get().findViewById(R.id.rv_record);
            waitFor(() -> list.getAdapter().getItemCount() == 4);
            // Each destroyed page is added to closed, which the comment above relies on to keep
            // pages from being collected.
            closed.add(page.pause().stop().destroy());
        }
        // Counts threads named "pool-", the prefix of the default executor thread factory. With 2
        // before, 3 after passes and 5 after fails.
        assertTrue("at most one executor thread for all the pages", poolThreads() - before <= 1);
    }

    private static long poolThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
    }

    @Test
    public void inLiteModeTheCommentBarStaysOut() throws Exception {
        // commit() writes synchronously, so the flag is already stored when the page is created on
        // the next line.
        app.getSharedPreferences("user_preferences", 0).edit().putBoolean("liteMode", true).commit();
        ExerciseRecordDetailScrollWithRecyclerViewActivity activity = open().get();
        // The condition never holds, so all 300 rounds run, about 15 seconds, letting any late
        // loading finish before the field is checked.
        waitFor(() -> false);
        assertNull(activity.findViewById(R.id.et_comment));
    }

    @Test
    public void aLikeIsListedAmongTheRecordsLikers() throws Exception {
        com.peltevo.joiisports.HostStart.run(app);
        // The like is sent straight through ServiceMediator, with the id as a string, before the
        // likers page opens.
        assertTrue(com.peltevo.joiisports.serviceMediator.ServiceMediator.getInstance(app).likeExercise("42").isSuccess());
        Intent intent = new Intent(app, com.peltevo.joiisports5.activity.RecordLikedUsersActivity.class)
                .putExtra("userExerciseId", "42")
                .putExtra("recordLikedUserNum", 1);
        com.peltevo.joiisports5.activity.RecordLikedUsersActivity activity =
                Robolectric.buildActivity(com.peltevo.joiisports5.activity.RecordLikedUsersActivity.class, intent).setup().get();
        RecyclerView likers = activity.findViewById(R.id.liked_users_list);
        waitFor(() -> likers.getAdapter().getItemCount() == 1);
        assertEquals(1, likers.getAdapter().getItemCount());
    }
}
