/*
 * Drives the app's request path through UserDailyCheckInViewModel and CheckAuthStatusViewModel
 * against the signed-in server rule. setUp stores the account's login token in the
 * "user_preferences" shared preferences and marks today as checked in. tearDown advances the main
 * looper two seconds and clears the static forceLogout flag, so neither leaks into the next test.
 * An ended session answers LOGIN_REQUIRED while a new session is made from the stored token. A
 * login on another device sets forceLogout and sends nothing further. Two calls started together
 * must both answer.
 */
package com.peltevo.joiisports.data.Base.api;

import android.app.Application;

import androidx.activity.ComponentActivity;

import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.exception.ErrorCode;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.data.Authorization.viewmodel.CheckAuthStatusViewModel;
import com.peltevo.joiisports.data.Users.viewmodel.UserDailyCheckInViewModel;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The app's request helper against the server stand-in: re-login on an ended session, refusals, two calls at once. */
@RunWith(RobolectricTestRunner.class)
public class BaseHelperTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    private UserPreferences preferences;

    @Before
    public void setUp() throws Exception {
        preferences = UserPreferences.getInstance(app);
        // commit writes synchronously, so the token is in place before any request reads it. Mode
        // 0 is MODE_PRIVATE.
        app.getSharedPreferences("user_preferences", 0).edit().putString("loginToken", signIn.account.loginToken).commit();
        // Checked in today already, so coming to the foreground sends nothing of its own.
        preferences.setLastCheckInDate(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
    }

    @After
    public void tearDown() {
        // Lets the helper's one-second reset of its re-login state run, as it would in the app.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        UserPreferences.forceLogout = false;
    }

    /** Sends a check-in and lets the app work until done says so (five seconds at most). */
    private List<APIResponseWithData> checkIn(java.util.function.BooleanSupplier done) throws InterruptedException {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        List<APIResponseWithData> answers = new ArrayList<>();
        new UserDailyCheckInViewModel(app).doCheckIn(activity, activity).observe(activity, answers::add);
        for (int i = 0; i < 100 && !(done.getAsBoolean() && !answers.isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return answers;
    }

    @Test
    public void anEndedSessionLogsInAgainWithTheStoredToken() throws Exception {
        preferences.setJsessionId("ended");
        // Both the preference and CrashApplication.currentUserId carry the ended id, the latter in
        // cookie form, so the first request goes out with it.
        CrashApplication.currentUserId = "JSESSIONID=ended";
        // Waiting for the session id to change lets the re-login finish, not only the first answer
        // arrive.
        List<APIResponseWithData> answers = checkIn(() -> !"ended".equals(UserPreferences.getSessionId(app)));
        assertEquals(ErrorCode.LOGIN_REQUIRED, answers.get(0).getErrorCode());
        assertNotEquals("ended", UserPreferences.getSessionId(app));
        assertFalse(UserPreferences.forceLogout);

        // The check-in has no retry of its own; sent again, it goes out in the new session.
        answers = checkIn(() -> !signIn.account.checkInDates.isEmpty());
        assertTrue(answers.get(0).isSuccess());
        // Exactly one check-in date means the first attempt recorded none.
        assertEquals(1, signIn.account.checkInDates.size());
    }

    @Test
    public void aLoginElsewhereEndsTheSessionForGood() throws Exception {
        preferences.setJsessionId("ended");
        // A password login of the same account under another device id is what makes the server
        // refuse the app's old session permanently.
        signIn.server.accounts().loginByPassword("ann@members.example", "secret1", "another-phone", null);
        List<APIResponseWithData> answers = checkIn(() -> UserPreferences.forceLogout);
        assertEquals(ErrorCode.LOGIN_REQUIRED, answers.get(0).getErrorCode());
        assertTrue(UserPreferences.forceLogout);
        // A single answer and no check-in date show that nothing is re-sent once forceLogout is
        // set.
        assertEquals(1, answers.size());
        assertTrue(signIn.account.checkInDates.isEmpty());
    }

    @Test
    public void theAuthorisationListAndTheFitbitCheckStartedTogetherBothAnswer() throws Exception {
        // The third-party route answers with an empty result array, which is why the list ends as
        // an empty ArrayList.
        signIn.server.on("authorization/CheckAuthStatusFromThirdParty", call -> call.addData("result", new com.google.gson.JsonArray()));
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        CheckAuthStatusViewModel viewModel = new CheckAuthStatusViewModel(app);
        List<Object> fitbit = new ArrayList<>();
        viewModel.getAuthStatus(activity, activity);
        viewModel.isFitbitUserAndAuthed(app, activity, activity, "ann").observe(activity, fitbit::add);
        // Waits for both results, since either call may finish first.
        for (int i = 0; i < 100 && (fitbit.isEmpty() || viewModel.getThirdPartyAuthList().getValue() == null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(((APIResponseWithData) fitbit.get(0)).isSuccess());
        assertEquals(new ArrayList<>(), viewModel.getThirdPartyAuthList().getValue());
    }
}
