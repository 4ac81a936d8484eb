/*
 * Exercises MainWithDynamicTabActivity with the account that the ServerSignIn rule signs in. Each
 * test seeds the rule's server or the intent, starts the screen, then polls until the effect shows
 * up. The effect may be a local database row, a toast, a dialog or the next started page. setUp
 * resets caches and database singletons and saves a profile whose tab list decides which bottom
 * tabs exist, so it must run before start. waitFor and offMain are the shared polling and
 * off-main-thread query helpers, and ServerSignIn.startedPage reads back what the screen opened.
 */
package com.peltevo.joiisports.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.data.Users.database.UserStepsDatabase;
import com.peltevo.joiisports.data.Users.database.UserWaterDatabase;
import com.peltevo.joiisports.data.Users.model.UserWater;
import com.peltevo.joiisports.data.Users.model.UserStepsDaily;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.model.exercise_record.ExerciseRecordCache;
import com.peltevo.joiisports5.activity.user.UserPageFragment;
import com.peltevo.joiisports5.pojo.MainMenuItemType;
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import helper.BleDeviceHelper;
import helper.ToastHelper;
import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.peltevo.joiisports.fragment.StartExerciseFragmentTest.tap;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tasks: what it saves, refreshes and opens from its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTasksTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Ann is the rule's signed-in account; tests seed her server-side records before start so they
     * are in place when the screen loads.
     */
    private Accounts.Account ann;

    @Before
    public void setUp() throws Exception {
        ann = signIn.account;
        // Each cache and database holder is cleared so that nothing an earlier test stored or
        // opened is reused here.
        ExerciseRecordCache.clear();
        ToastHelper.INSTANCE.clearCache();
        UserStepsDatabase.destroyInstance();
        UserWaterDatabase.Companion.destroyInstance();
        // The view model factory keeps the first Application it was given; on a device there is one,
        // here each test has its own, and the steps view model must read this test's server setting.
        java.lang.reflect.Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
        factory.setAccessible(true);
        factory.set(null, null);
        // The tabs: record, class, teams, own page.
        Profile profile = new Profile();
        profile.setName("Ann");
        // The profile's uId is Ann's server userUuid, so the saved profile belongs to the
        // signed-in account.
        profile.setuId(ann.userInfo.get("userUuid").getAsString());
        profile.setUserMainMenuItem("2,12,3,4");
        UserPreferences.getInstance(app).saveProfile(profile);
    }

    @After
    public void stopExercise() {
        // Clears the exercise flag that the class-tab test turns on, so no test ends with it still
        // set.
        UserPreferences.getInstance(app).setExerciseRunning(false);
    }

    /**
     * Polls at most 300 times, idling the main looper and sleeping 50 ms each round, about fifteen
     * seconds. On timeout it returns quietly, so each caller asserts the result itself. It idles
     * once more at the end so work posted during the last step also runs.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the query on a new single thread and blocks on get, so database reads happen off the
     * main thread; a failure inside arrives wrapped in an ExecutionException.
     */
    private static <T> T offMain(Callable<T> query) throws Exception {
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    /**
     * setup() creates, starts and resumes the screen, and the extra idle runs what it posted to
     * the main looper while doing so.
     */
    private MainWithDynamicTabActivity start(Intent intent) {
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Stores a day of steps in Ann's server records under its ISO date, with exerciseDate as local
     * midnight in epoch milliseconds. The object is returned because one test adds details to it
     * after it is stored.
     */
    private JsonObject day(LocalDate date, int steps) {
        JsonObject day = new JsonObject();
        day.addProperty("exerciseDate", date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        day.addProperty("exerciseDateStr", date.toString());
        day.addProperty("step", steps);
        ann.bodyRecords("Steps").put(date.toString(), day);
        return day;
    }

    /** Job: the server's daily steps are kept on the phone: a day's detail with it, a day without details as its total. */
    @Test
    public void dailyStepsFromTheServerAreSavedLocally() throws Exception {
        // withDayOfYear(1) gives the first day of the current year and plusDays(1) the second, so
        // the two seeded days are different whenever the test runs.
        LocalDate first = LocalDate.now().withDayOfYear(1);
        JsonObject detail = new JsonObject();
        detail.addProperty("step", 300);
        detail.addProperty("duration", 20);
        detail.addProperty("sourceName", "Watch");
        detail.addProperty("startTimestamp", 1000L);
        JsonArray details = new JsonArray();
        details.add(detail);
        // Day one has 800 steps in total with one 300-step detail from Watch; day two has 450
        // steps and no detailList, so it should be saved as a bare total.
        day(first, 800).add("detailList", details);
        day(first.plusDays(1), 450);

        start(new Intent());
        UserStepsDatabase db = UserStepsDatabase.getDatabase(app);
        String withDetail = first.toString();
        String summary = first.plusDays(1).toString();
        // The wait needs both rows, not just one, before any field is checked.
        waitFor(() -> {
            try {
                return offMain(() -> db.userStepsDailyDao().getUserStepsDaily(withDetail) != null
                        && db.userStepsDailyDao().getUserStepsDaily(summary) != null);
            } catch (Exception e) {
                // A failed query ends the wait with an assertion error instead of being read as
                // not yet saved.
                throw new AssertionError(e);
            }
        });
        UserStepsDaily saved = offMain(() -> db.userStepsDailyDao().getUserStepsDaily(withDetail));
        assertEquals(800, saved.getStep());
        // The day keeps its own 800 total while the detail's 300 lands in the detail column, so
        // the two values are stored apart.
        assertEquals(Integer.valueOf(300), saved.getDetail_detail_step());
        assertEquals("Watch", saved.getDetail_sourceName());
        UserStepsDaily total = offMain(() -> db.userStepsDailyDao().getUserStepsDaily(summary));
        assertEquals(450, total.getStep());
        // With no detailList, the detail columns stay null.
        assertNull(total.getDetail_detail_step());
        assertNull(total.getDetail_sourceName());
    }

    /** Job: on resume the screen takes today's water from the server into the phone's records. */
    @Test
    public void resumeKeepsTodaysWaterFromTheServer() throws Exception {
        // Today's local midnight in epoch milliseconds is both the server record's recordDate and
        // the key the water DAO is queried by.
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonObject water = new JsonObject();
        water.addProperty("recordDate", today);
        water.addProperty("totalAmount", 750);
        ann.bodyRecords("Water").put(LocalDate.now().toString(), water);

        start(new Intent());
        UserWaterDatabase db = UserWaterDatabase.Companion.getInstance(app);
        // A one-element array lets the lambda hand back the row it found.
        UserWater[] row = new UserWater[1];
        waitFor(() -> {
            try {
                row[0] = offMain(() -> db.userWaterDao().getByDailyDate(today));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return row[0] != null;
        });
        assertNotNull(row[0]);
        assertEquals(750, row[0].getAmount());
    }

    /** Job: a friend's invitation link makes the two friends at the server and opens the inviter's page. */
    @Test
    public void friendInvitationLinkMakesFriendsAndOpensTheInvitersPage() throws Exception {
        Accounts.Account bob = signIn.server.accounts().add("bob@members.example", "secret2", "Bob");
        // The server issues the token for Bob, so the link the screen opens names Bob as the
        // inviter.
        String token = signIn.server.issueFriendInvitation(bob);
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/web/appInstall.php?f=" + token)));
        // The predicate selects the started page whose KEY_PAGE_NAME is UserPageFragment.
        Intent page = ServerSignIn.startedPage(next -> UserPageFragment.class.getCanonicalName().equals(next.getStringExtra("KEY_PAGE_NAME")));
        assertEquals(bob.userInfo.get("userUuid").getAsString(), page.getStringExtra("KEY_VISIT_USER_UUID"));
        // The friendship must be recorded on both accounts.
        assertTrue(ann.friends.contains(bob) && bob.friends.contains(ann));
    }

    /** An invitation token the server never issued is refused, with the error's id; nobody becomes a friend. */
    @Test
    public void unknownInvitationTokenIsRefused() throws Exception {
        // A token the server never issued, sent through the api host's friend path.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.company.example/friend/not-issued")));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast must begin with the text of the string resource with that numeric id.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(2131955767)));
        // Not ending in null means an error id was appended to the message.
        assertFalse(ShadowToast.getTextOfLatestToast().endsWith("null"));
        assertTrue(ann.friends.isEmpty());
    }

    /** The exercise link without a sport id starts no exercise; the main screen goes on with its start, up to the notifications prompt. */
    @Test
    public void exerciseLinkWithoutASportStartsNothing() throws Exception {
        // With both permissions granted up front, the test expects the notifications prompt as the
        // next dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS);
        // what the start throws off the main thread would end the app
        java.util.List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught throwables from any thread instead of letting them end the run; the
        // finally block puts the previous handler back.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            start(new Intent(Intent.ACTION_VIEW, Uri.parse("peltevo://startexercise")));
            // Stops on either outcome: the prompt appearing or something thrown.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || !thrown.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // The throwables' text is the failure message, so a crash shows what was thrown.
        assertTrue(thrown.toString(), thrown.isEmpty());
        assertEquals(app.getString(R.string.notification_channel_off_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(UserPreferences.getInstance(app).isExerciseRunning());
    }

    /** Job: the web login link opens the QR code login page with its token; confirming signs the web page in with this device's session. */
    @Test
    public void webLoginLinkSignsTheWebPageIn() throws Exception {
        // Saving Ann's login token gives this device her session, which the web login is expected
        // to carry.
        UserPreferences.getInstance(app).setLoginToken(ann.loginToken);
        String token = signIn.server.openWebLogin();
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("peltevo://ssogen?ssoToken=" + token)));
        Intent login = ServerSignIn.startedPage(next -> new ComponentName(app, QRCodeLoginActivity.class).equals(next.getComponent()));
        // Camera permission is granted before the QR login page is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        QRCodeLoginActivity page = Robolectric.buildActivity(QRCodeLoginActivity.class, login).setup().get();
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.qr_login_confirm_button).performClick();
        waitFor(page::isFinishing);
        // The server records the confirmed web login under its token; its userUuid and
        // clientDeviceId must be Ann's and this device's.
        JsonObject web = signIn.server.webLogins.get(token);
        assertEquals(ann.userInfo.get("userUuid").getAsString(), web.get("userUuid").getAsString());
        assertEquals(UserPreferences.getClientDeviceId(app), web.get("clientDeviceId").getAsString());
    }

    /** Job: with the step counter's notifications off, the main screen's prompt says so; Go to settings opens the app's notification settings. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void notificationsOffPromptOpensTheAppsNotificationSettings() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS);
        start(new Intent());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.notification_channel_off_title), shadowOf(prompt).getTitle().toString());
        assertEquals(app.getString(R.string.notification_channel_off_message), shadowOf(prompt).getMessage().toString());
        assertEquals(app.getString(R.string.button_later), prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(app.getString(R.string.button_go_to_settings), prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // tap comes from StartExerciseFragmentTest.
        tap(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        // android.settings.APP_NOTIFICATION_SETTINGS, with the package in
        // android.provider.extra.APP_PACKAGE, is the platform intent for one app's notification
        // settings.
        Intent settings = ServerSignIn.startedPage(page -> "android.settings.APP_NOTIFICATION_SETTINGS".equals(page.getAction()));
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    /** Without a subscription the AI link offers the purchase screen; the user stays unpaid. */
    @Test
    public void aiLinkWithoutSubscriptionOpensThePurchaseScreen() throws Exception {
        // The AI link uses the joiisports scheme, not peltevo as the other app links do.
        MainWithDynamicTabActivity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("joiisports://aiagent")));
        String offer = main.getString(R.string.subscription_feature_message);
        AlertDialog[] dialog = new AlertDialog[1];
        waitFor(() -> {
            // All shown dialogs are scanned, not only the latest, and one counts only if it is
            // still showing and its message equals the subscription offer text.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                TextView message = shown.findViewById(android.R.id.message);
                if (shown.isShowing() && message != null && offer.contentEquals(message.getText())) dialog[0] = (AlertDialog) shown;
            }
            return dialog[0] != null;
        });
        assertNotNull(dialog[0]);
        dialog[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = ServerSignIn.startedPage();
        assertEquals(PurchaseSubscriptionActivity.class.getName(), opened.getComponent().getClassName());
        // Opening the purchase screen must not grant AI access.
        assertFalse(BleDeviceHelper.getInstance().hasAiAccess(app));
    }

    /** While an exercise runs, the class tab only alerts; the alert's button returns to the tab shown before. */
    @Test
    public void classTabDuringExerciseReturnsToThePreviousTab() {
        MainWithDynamicTabActivity main = start(new Intent());
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigationView);
        // The event tab is selected first, so there is a previous tab for the alert to return to.
        nav.setSelectedItemId(MainMenuItemType.ID_MAIN_TAB_EVENT.getValue());
        ShadowLooper.idleMainLooper();
        // The running flag is set only after the event tab is shown, so that first switch happens
        // normally.
        UserPreferences.getInstance(app).setExerciseRunning(true);
        nav.setSelectedItemId(MainMenuItemType.ID_MAIN_TAB_CLASS.getValue());
        ShadowLooper.idleMainLooper();
        // The bar still marks the class tab while the alert is up; the return happens only through
        // the button.
        assertEquals(MainMenuItemType.ID_MAIN_TAB_CLASS.getValue(), nav.getSelectedItemId());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainMenuItemType.ID_MAIN_TAB_EVENT.getValue(), nav.getSelectedItemId());
    }

    /** An uploaded record with the record tab shown: the user is told the records were updated. */
    @Test
    public void uploadResultOnTheRecordTabTellsTheUser() throws Exception {
        MainWithDynamicTabActivity main = start(new Intent());
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(MainMenuItemType.ID_MAIN_TAB_RECORD.getValue());
        ShadowLooper.idleMainLooper();
        // Earlier toasts are cleared, so the wait below only sees one caused by the broadcast.
        ShadowToast.reset();
        // The upload result goes out as a local broadcast with a step result of 1, and the record
        // tab is shown when it arrives.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.peltevo.joiisports.upload.broadcast")
                .putExtra("com.peltevo.joiisports.step.result", 1L));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast is compared with the exact text, so the test depends on that string in that
        // language.
        assertEquals("運動紀錄已更新", ShadowToast.getTextOfLatestToast());
    }
}
