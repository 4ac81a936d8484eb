/*
 * Robolectric tests drive MainWithDynamicTabActivity through its bottom navigation bar and check
 * the page each tab puts in the content container. setUp saves a profile whose uid comes from the
 * rule's signed-in account and whose menu string picks the tabs. chooseTabs rewrites that string,
 * and select builds the activity only on its first call and then switches tabs by menu item id, so
 * a test must choose its tabs before its first select. shows checks which fragment fills the
 * container, and waitFor pumps the main looper while background loads finish. Pages that clicks
 * start are read back through ServerSignIn's startedPage helpers, built as their own activities
 * where needed, and their results are handed back with receiveResult.
 */
package com.peltevo.joiisports.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.exercise.database.ExerciseDatabase;
import com.peltevo.joiigym.LivePreviewXActivity;
import com.peltevo.joiisports.database.DictionaryDbProvider;
import com.peltevo.joiisports.fragment.JoiiGymFragment;
import com.peltevo.joiisports.fragment.StartExerciseFragment;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.service.LocationUpdatesService;
import com.peltevo.joiisports.services.BleDeviceManagerService;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.activity.MedalFragment;
import com.peltevo.joiisports5.activity.TeamDetailInfoActivity;
import com.peltevo.joiisports5.activity.TeamInviteMemberActivity;
import com.peltevo.joiisports5.activity.MainMenuEditActivity;
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.gymsystem.views.GymSelect50Fragment;
import dashboard.BodyDashboardFragment;
import kotlin.Unit;
import com.peltevo.joiisports5.pojo.MainMenuItemType;

import habit.HabitFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, each showing what the program holds for it. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Each test gets the rule's signed-in account on a started host. setUp reads its uuid, and
     * several tests add medals or teams to it, or read back what the app saved there.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * select fills this on first use, and a test that builds its own activity assigns it here.
     * Setting it to null makes the next select build a fresh activity.
     */
    private MainWithDynamicTabActivity main;

    @Before
    public void setUp() throws Exception {
        // The tabs the user chose: record, medals, teams, own page (and the workout tab, which stays).
        Profile profile = new Profile();
        profile.setName("Ann");
        // The uid comes from the rule's account, so the stored profile belongs to the same user
        // the server holds.
        profile.setuId(signIn.account.userInfo.get("userUuid").getAsString());
        profile.setUserMainMenuItem("2,9,3,4");
        // The profile is saved before any activity exists, so the first activity built reads these
        // tabs. Tests that want other tabs overwrite them through chooseTabs before their first
        // select.
        UserPreferences.getInstance(app).saveProfile(profile);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper and sleeps 50 ms up to 300 times, about 15 seconds in all. It
        // never fails on a timeout, so each caller asserts the condition again afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One last idle runs whatever the step that met the condition posted.
        ShadowLooper.idleMainLooper();
    }

    private void select(MainMenuItemType tab) {
        // Building only when main is null keeps one activity across tab switches. Tabs chosen
        // after the first select therefore reach the bar only once main is reset.
        if (main == null) main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(tab.getValue());
        // Idling after the switch lets the fragment transaction commit before callers look into
        // the content container.
        ShadowLooper.idleMainLooper();
    }

    private void chooseTabs(String tabs) {
        // Reads the saved profile back and changes only its tab string, so the name and uid from
        // setUp stay.
        Profile profile = UserPreferences.getInstance(app).getProfile();
        profile.setUserMainMenuItem(tabs);
        UserPreferences.getInstance(app).saveProfile(profile);
    }

    private boolean shows(Class<?> page) {
        // Returns true only when the fragment now in the content container is an instance of the
        // given class. An empty container gives false.
        return page.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.content_container));
    }

    /** Job: the workout tab shows the chosen sport and starts its exercise page. */
    @Test
    public void workoutTabStartsTheChosenSport() throws Exception {
        chooseTabs("1,2,9,10,4");
        // Sports id "2" is the sport the workout tab must name BIKE below.
        UserPreferences.getInstance(app).setSportsId("2");
        select(MainMenuItemType.ID_MAIN_TAB_START_WORKOUT);
        assertEquals("BIKE", ((TextView) main.findViewById(R.id.workout_sport_name)).getText().toString());
        main.findViewById(R.id.workout_start_button).performClick();
        // The exercise page replaces the tab's content asynchronously, so the test waits before it
        // asserts.
        waitFor(() -> shows(StartExerciseFragment.class));
        assertTrue(shows(StartExerciseFragment.class));
    }

    /** Job: a bar chosen without the workout tab still has it, and the running shortcut starts a workout there. */
    @Test
    public void runningShortcutStartsAWorkoutOnABarChosenWithoutTheWorkoutTab() throws Exception {
        chooseTabs("0,2,3,4,5");
        Intent shortcut = new Intent(app, MainWithDynamicTabActivity.class).putExtra("exerciseType", "running");
        // The shortcut extra rides on the launch intent, so the activity handles it during setup
        // rather than after a tab selection.
        main = Robolectric.buildActivity(MainWithDynamicTabActivity.class, shortcut).setup().get();
        waitFor(() -> shows(StartExerciseFragment.class));
        assertTrue(shows(StartExerciseFragment.class));
        // The workout tab ends up selected even though the chosen tab string was written without
        // it.
        assertEquals(MainMenuItemType.ID_MAIN_TAB_START_WORKOUT.getValue(),
                ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getSelectedItemId());
    }

    /**
     * Job: a camera exercise (the squat shortcut) opens the JoiiGym page, whose start opens the camera workout on a new
     * record; the page the joiigym link opened earlier, with no exercise then, is the one that shows it.
     */
    @Test
    public void cameraExerciseOpensTheCameraWorkout() throws Exception {
        // Keeping the controller lets the test drive this same activity through pause, a new
        // intent and resume later on.
        ActivityController<MainWithDynamicTabActivity> controller = Robolectric.buildActivity(MainWithDynamicTabActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("peltevo://joiigym"), app, MainWithDynamicTabActivity.class)).setup();
        main = controller.get();
        waitFor(() -> shows(JoiiGymFragment.class));
        // The link carries no exercise, so the start button stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.joiigym_start_button).getVisibility());
        // The shortcut reaches the running screen as on Android: paused, the new intent, resumed.
        controller.pause().newIntent(new Intent(app, MainWithDynamicTabActivity.class).putExtra("exerciseType", "Squat"));
        controller.resume().postResume();
        // The name appears only after the new intent is handled, so the test waits for the text
        // instead of reading it at once.
        waitFor(() -> "Squat".equals(((TextView) main.findViewById(R.id.joiigym_sport_name)).getText().toString()));
        assertEquals("Squat", ((TextView) main.findViewById(R.id.joiigym_sport_name)).getText().toString());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.joiigym_start_button).performClick();
        Intent camera = ServerSignIn.startedPage();
        assertEquals(LivePreviewXActivity.class.getName(), camera.getComponent().getClassName());
        // The camera intent's local id must equal the id of the newest stored exercise record. The
        // -1 default makes a missing extra fail rather than match.
        assertEquals(new ExerciseDatabase().getLatestRecord(app).get_id(), String.valueOf(camera.getIntExtra("KEY_EXERCISE_LOCAL_ID", -1)));
        // The record the click created carries type id "36".
        assertEquals("36", new ExerciseDatabase().getLatestRecord(app).getType_id());
    }

    /**
     * Finds a row by its displayed tab name, read from the type's string resource, so the row
     * order does not matter. If no row matches, the test fails with that name.
     */
    private void tapRow(LinearLayout rows, MainMenuItemType type) {
        String name = app.getString(type.getMenuItemInfo().getTabNameStringId());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_menu_name)).getText().toString())) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Job: on the settings page the user chooses body dashboard and class for the bar (at most five); the bar
     * shows them, the server keeps them, they are back after the next sign-in, and both tabs open.
     */
    @Test
    public void barChosenInTheSettingsIsKeptAndItsTabsOpen() throws Exception {
        // The email sign-in must succeed first, because the saved bar is checked on the server
        // account below and restored by a second sign-in.
        assertTrue(AccountManager.INSTANCE.loginEmail(app, false, "ann@members.example", "secret1").isSuccess());
        chooseTabs("0,5,3");
        select(MainMenuItemType.ID_MAIN_TAB_SETTINGS);
        main.findViewById(R.id.settings_main_menu_edit).performClick();
        // The edit button starts the chooser for a result with request code 99. The test builds
        // that activity itself from the captured intent.
        ShadowActivity.IntentForResult chooser = ServerSignIn.startedPageForResult();
        assertEquals(99, chooser.requestCode);
        MainMenuEditActivity edit = Robolectric.buildActivity(MainMenuEditActivity.class, chooser.intent).setup().get();
        LinearLayout rows = edit.findViewById(R.id.main_menu_edit_list);
        tapRow(rows, MainMenuItemType.ID_MAIN_TAB_BODY_DASHBOARD);
        tapRow(rows, MainMenuItemType.ID_MAIN_TAB_CLASS);
        // The toast is checked right after the class tap, so that tap is the one refused while the
        // bar holds its five.
        assertEquals(app.getString(R.string.main_menu_edit_full), ShadowToast.getTextOfLatestToast());
        // The event row and then class again are tapped before saving. The string saved below is
        // the outcome of the whole sequence.
        tapRow(rows, MainMenuItemType.ID_MAIN_TAB_EVENT);
        tapRow(rows, MainMenuItemType.ID_MAIN_TAB_CLASS);
        edit.findViewById(R.id.main_menu_edit_save).performClick();
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The bar is read from the rule's account userInfo, which shows the save reached the
        // server by the time the chooser finished.
        assertEquals("0,1,5,8,12", signIn.account.userInfo.get("userMainMenuItem").getAsString());
        // Hands the chooser's OK result to main as if the chooser had returned. Without it, main
        // keeps its old bar and the class item check fails.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getMenu().findItem(MainMenuItemType.ID_MAIN_TAB_CLASS.getValue()) != null);

        // The callback is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        AccountManager.INSTANCE.logout(main, () -> Unit.INSTANCE);
        assertTrue(AccountManager.INSTANCE.loginEmail(app, false, "ann@members.example", "secret1").isSuccess());
        // After logout and a new sign-in, the profile holds the saved string again, so the sign-in
        // restored it from the server.
        assertEquals("0,1,5,8,12", UserPreferences.getInstance(app).getProfile().getUserMainMenuItem());
        // Clearing main makes the next select build a new activity that reads the restored tabs.
        main = null;
        select(MainMenuItemType.ID_MAIN_TAB_BODY_DASHBOARD);
        assertTrue(shows(BodyDashboardFragment.class));
        select(MainMenuItemType.ID_MAIN_TAB_CLASS);
        assertTrue(shows(GymSelect50Fragment.class));
    }

    /** Job: a bar chosen on the settings page that the profile's Settings button opens shows on return to the main screen. */
    @Test
    public void barChosenFromTheProfileShowsOnReturn() throws Exception {
        assertTrue(AccountManager.INSTANCE.loginEmail(app, false, "ann@members.example", "secret1").isSuccess());
        chooseTabs("2,9,3,4");
        select(MainMenuItemType.ID_MAIN_TAB_PERSONAL);
        // The profile page's settings button gets its listener only once loading is done, so the
        // test waits for both the view and a listener.
        waitFor(() -> main.findViewById(R.id.settings_button) != null && main.findViewById(R.id.settings_button).hasOnClickListeners());
        main.findViewById(R.id.settings_button).performClick();
        ShadowActivity.IntentForResult settings = ServerSignIn.startedPageForResult();
        // The settings page is a SimpleFragmentActivity started for a result, built here from the
        // captured intent.
        SimpleFragmentActivity page = Robolectric.buildActivity(SimpleFragmentActivity.class, settings.intent).setup().get();
        page.findViewById(R.id.settings_main_menu_edit).performClick();
        ShadowActivity.IntentForResult chooser = ServerSignIn.startedPageForResult();
        MainMenuEditActivity edit = Robolectric.buildActivity(MainMenuEditActivity.class, chooser.intent).setup().get();
        LinearLayout rows = edit.findViewById(R.id.main_menu_edit_list);
        tapRow(rows, MainMenuItemType.ID_MAIN_TAB_ACHIEVEMENT);
        tapRow(rows, MainMenuItemType.ID_MAIN_TAB_CLASS);
        edit.findViewById(R.id.main_menu_edit_save).performClick();
        waitFor(edit::isFinishing);
        // Results are passed back by hand in stack order. The chooser's code goes to the settings
        // page, and after back finishes that page, its code goes to main.
        shadowOf(page).receiveResult(chooser.intent, shadowOf(edit).getResultCode(), null);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        shadowOf(main).receiveResult(settings.intent, shadowOf(page).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        android.view.Menu bar = ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getMenu();
        assertTrue(bar.findItem(MainMenuItemType.ID_MAIN_TAB_CLASS.getValue()) != null);
        // The achievement tab, tapped on the chooser, is gone from the bar, while class is now on
        // it.
        assertTrue(bar.findItem(MainMenuItemType.ID_MAIN_TAB_ACHIEVEMENT.getValue()) == null);
    }

    /** Job: a profile whose tabs include the habit tab opens it. */
    @Test
    public void habitTabOpens() {
        chooseTabs("22,2,9,10,4");
        select(MainMenuItemType.ID_MAIN_TAB_JOII_HABIT);
        assertTrue(shows(HabitFragment.class));
    }

    /** Job: the medal tab lists the medals the server holds for the user. */
    @Test
    public void medalTabShowsTheUsersMedals() throws Exception {
        JsonArray medals = new JsonArray();
        medals.add(5);
        medals.add(7);
        // Medal ids 5 and 7 are put on the account before the tab opens, so the tab loads them
        // from the server. Two ids give two rows.
        signIn.account.userInfo.add("medals", medals);
        select(MainMenuItemType.ID_MAIN_TAB_ACHIEVEMENT);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // a medal opens the list of the users who hold it
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent owners = ServerSignIn.startedPage();
        assertEquals(MedalContinuousWeekUserListActivity.class.getName(), owners.getComponent().getClassName());
        // Row 0 holds medal 5, so the holders page receives medal type 5.
        assertEquals(5, owners.getIntExtra("KEY_MEDAL_TYPE", 0));
    }

    /** Job: the home tab's daily data open their screens: the day's steps with today's date and total. */
    @Test
    public void homeTabOpensTheDailyData() {
        chooseTabs("0,1,2,3,4");
        select(MainMenuItemType.ID_MAIN_TAB_HOME);
        main.findViewById(R.id.home_steps_button).performClick();
        Intent steps = ServerSignIn.startedPage();
        assertEquals(StepDetailActivity.class.getName(), steps.getComponent().getClassName());
        // The step page must get today's date in the resolver's date format.
        assertEquals(com.peltevo.joiisports.resolver.DailyRecordResolver.getDateFormat().format(new java.util.Date()), steps.getStringExtra("KEY_SHOWN_DATE"));
        // Building the step page from the captured intent checks that it sets up with those
        // extras.
        Robolectric.buildActivity(StepDetailActivity.class, steps).setup();
        main.findViewById(R.id.home_day_stress_button).performClick();
        Intent stress = ServerSignIn.startedPage();
        assertEquals(com.peltevo.joiisports5.activity.StressViewActivity.class.getName(), stress.getComponent().getClassName());
        assertEquals(1, stress.getIntExtra("stressType", 0));
    }

    /** Job: the record tab lists the stored records newest first; refreshRecords shows one stored since. */
    @Test
    public void recordTabListsStoredRecords() {
        // Records go in through the provider's Exercise URI, the same records the record tab
        // lists, as the counts below confirm.
        Uri exercises = Uri.parse("content://com.peltevo.joiisports.database.ExerciseDbProvider/Exercise");
        ContentValues v = new ContentValues();
        v.put("start_date", "1700000000000");
        v.put("start_date_string", "2023-11-14 22:13");
        v.put("total_time", "1800");
        app.getContentResolver().insert(exercises, v);
        select(MainMenuItemType.ID_MAIN_TAB_RECORD);
        // One inserted record gives one row.
        assertEquals(1, ((ListView) main.findViewById(R.id.record_special_list)).getCount());

        // v is reused, so the second record keeps the total_time of 1800 and differs only in its
        // later start values.
        v.put("start_date", "1700100000000");
        v.put("start_date_string", "2023-11-16 02:00");
        app.getContentResolver().insert(exercises, v);
        ((com.peltevo.joiisports5.activity.RecordFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.content_container)).refreshRecords();
        ListView list = main.findViewById(R.id.record_special_list);
        assertEquals(2, list.getCount());
        // The newer 02:00 record heads the list. Its total_time of 1800 appears as 30 in the row
        // text, one sixtieth of it, and the second format field is empty.
        assertEquals(app.getString(R.string.record_special_row, "2023-11-16 02:00", "", 30), list.getAdapter().getItem(0));
    }

    /** Job: the settings tab lists the settings screens; a row opens its screen for the settings result (1000). */
    @Test
    public void settingsTabOpensTheSettingsScreens() {
        chooseTabs("5,2,9,10,4");
        select(MainMenuItemType.ID_MAIN_TAB_SETTINGS);
        ListView list = main.findViewById(R.id.settings_list);
        assertEquals(app.getString(R.string.voice_language), list.getAdapter().getItem(0));
        // Row 3 opens the Health Connect permission screen with checkall set, for request code
        // 1000.
        shadowOf(list).performItemClick(3);
        ShadowActivity.IntentForResult opened = ServerSignIn.startedPageForResult();
        assertEquals(com.peltevo.healthconnect.HealthConnectPermissionActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertTrue(opened.intent.getBooleanExtra("checkall", false));
        assertEquals(1000, opened.requestCode);
    }

    /** Job: the personal page lists the messages, badged while unread, and the items off the bottom bar; a row opens the item's page. */
    @Test
    public void personalPageOpensTheOtherItems() {
        chooseTabs("0,1,2,3,4");
        // Badge number 2 makes row 0 use the badge format around the messages tab name.
        UserPreferences.getInstance(app).setBadgeNumber(2);
        select(MainMenuItemType.ID_MAIN_TAB_PERSONAL);
        ListView list = main.findViewById(R.id.personal_others_list);
        assertEquals(app.getString(R.string.personal_item_badge, app.getString(R.string.home_main_tab_10)),
                ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        shadowOf(list).performItemClick(0);
        // Row 0 is the messages row and opens MessageActivity.
        assertEquals(MessageActivity.class.getName(), ServerSignIn.startedPage().getComponent().getClassName());
        // the achievement row opens the medal page on the personal tab, as the medal tab would
        shadowOf(list).performItemClick(2);
        // The medal page replaces the content inside main rather than starting an activity, so
        // idling lets that transaction run before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(shows(MedalFragment.class));
    }

    /** Job: the personal tab shows the user's own profile rows. */
    @Test
    public void personalTabShowsTheOwnProfile() throws Exception {
        select(MainMenuItemType.ID_MAIN_TAB_PERSONAL);
        RecyclerView rows = main.findViewById(R.id.rv_profile);
        // The profile rows load in the background. The test waits for the adapter, then lays the
        // list out by hand so that row 0's holder exists.
        waitFor(() -> rows.getAdapter() != null);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 4000);
        TextView name = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_profile_item_value);
        // Row 0 shows the name "Ann" saved in setUp.
        assertEquals("Ann", name.getText().toString());
    }

    /** Job: the team tab lists the teams the server has the user in; a tap opens the team. */
    @Test
    public void teamTabListsTheUsersTeams() throws Exception {
        // addTeam returns the team uuid that the opened pages must carry.
        String team = signIn.server.addTeam(signIn.account, "Morning runners");
        // A team of a second account must stay out of the list, which the wait for exactly one row
        // checks.
        signIn.server.addTeam(signIn.server.accounts().add("bob@members.example", "secret2", "Bob"), "Not Ann's");
        select(MainMenuItemType.ID_MAIN_TAB_EVENT);
        ListView list = main.findViewById(R.id.teamTabList);
        waitFor(() -> list.getCount() == 1);
        assertEquals("Morning runners", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        Intent opened = ServerSignIn.startedPage();
        assertEquals(TeamDetailInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(team, opened.getStringExtra("KEY_TEAM_UUID"));
        // the team's page invites members to the team
        TeamDetailInfoActivity page = Robolectric.buildActivity(TeamDetailInfoActivity.class, opened).setup().get();
        page.findViewById(R.id.team_invite_button).performClick();
        Intent invite = ServerSignIn.startedPage();
        assertEquals(TeamInviteMemberActivity.class.getName(), invite.getComponent().getClassName());
        // The invite page gets the team's uuid and name under keys different from the ones the
        // team page uses.
        assertEquals(team, invite.getStringExtra("teamUuid"));
        assertEquals("Morning runners", invite.getStringExtra("teamName"));
    }
}
