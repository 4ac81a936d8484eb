package com.peltevo.joiisports5.activity.exercise;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.Accounts;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exercise record detail: a record on the server opened and shown, a comment sent on it. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseRecordDetailTest {
    private StubServer server;
    private Application app;
    private Accounts.Account account;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(0);
        server.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.HIDE_OVERLAY_WINDOWS);
        account = server.accounts().add("ann@members.example", "secret1", "Ann");
        Accounts.Login login = server.accounts().loginByPassword("ann@members.example", "secret1",
                UserPreferences.getClientDeviceId(app), null);
        UserPreferences preferences = UserPreferences.getInstance(app);
        preferences.setServerUrl(server.baseUrl());
        preferences.setJsessionId(login.sessionId);
        preferences.setLoginToken("token");
        JsonObject record = new JsonObject();
        record.addProperty("userExerciseId", 42L);
        record.addProperty("exerciseClassId", 2);
        record.addProperty("comment", "Morning ride");
        record.addProperty("calorie", 320);
        record.addProperty("isUseHRDevice", false);
        server.addExercise(record);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ActivityController<ExerciseRecordDetailScrollWithRecyclerViewActivity> open() {
        Intent intent = new Intent(app, ExerciseRecordDetailScrollWithRecyclerViewActivity.class)
                .putExtra("KEY_EXERCISE_SERVER_ID", 42L)
                .putExtra("KEY_EXERCISE_IS_OWNER", true);
        return Robolectric.buildActivity(ExerciseRecordDetailScrollWithRecyclerViewActivity.class, intent).setup();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A test may set the subscription paid; the app itself never does. */
    private void subscribe() {
        app.getSharedPreferences("subscription", 0).edit()
                .putLong("subscription_end_time", System.currentTimeMillis() + 3_600_000L).commit();
    }

    @Test
    public void aStoredRecordIsShownAndACommentSentOnIt() throws Exception {
        subscribe();
        ExerciseRecordDetailScrollWithRecyclerViewActivity activity = open().get();
        RecyclerView list = activity.findViewById(R.id.rv_record);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // the header, then the comment, media and like rows
        assertEquals(4, list.getAdapter().getItemCount());

        View input = activity.findViewById(R.id.et_comment);
        assertTrue(input != null);
        ((EditText) input).setText("Great pace");
        activity.findViewById(R.id.btn_send).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // the message is stored on the server and the list reloads it
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutASubscriptionTheCommentBarStaysOut() throws Exception {
        ExerciseRecordDetailScrollWithRecyclerViewActivity activity = open().get();
        waitFor(() -> false);
        assertNull(activity.findViewById(R.id.et_comment));
    }
}
