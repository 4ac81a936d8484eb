/*
 * Drives the habit hint and target dialogs under Robolectric against a signed-in test server. Each
 * test first sets fields on the server's account, such as the level and the weekly goal, and then
 * loads the user's goal through a fresh view model and repository. Loading is asynchronous, so
 * hintText and the target test pump the main looper and sleep until the latest dialog's text shows
 * what they expect. The second test loads once and then ends the session, so that its second load
 * runs while the server refuses.
 */
package com.peltevo.joiihabit.ui;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.peltevo.joiihabit.R;
import com.peltevo.joiihabit.viewmodel.JoiiHabitViewModel;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import repository.JoiiHabitRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The habit dialogs: the hint's reward rule (goals of each level, the weekly goal of the user's own) and the target dialog's level. */
@RunWith(RobolectricTestRunner.class)
public class JoiiHabitDialogsTest {
    /**
     * Each test gets a signed-in account on a started test server, and edits signIn.account before
     * anything loads.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    private ComponentActivity activity;

    @Before
    public void setUp() throws Exception {
        // A bare ComponentActivity is set up through its lifecycle and handed to the view model
        // and to both of a dialog's first two parameters.
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    /** Opens the hint, loads the goals and waits (five seconds at most) until text holds expected. */
    private String hintText(String expected) throws InterruptedException {
        JoiiHabitViewModel viewModel = new JoiiHabitViewModel(new JoiiHabitRepository(app), activity);
        new JoiiHabitQADialog().showHintDialog(activity, activity, viewModel);
        viewModel.loadUserGoal(activity);
        String text = "";
        // The loop runs up to 100 rounds of 50 ms, about five seconds, and stops once text
        // contains expected. text stays empty while no dialog shows, and on a timeout the last
        // text read is returned for the caller's assert to print.
        for (int i = 0; i < 100 && !text.contains(expected); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // The dialog is looked up again each round, so a dialog shown after the loads
                // finish is still read.
                text = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
            }
        }
        return text;
    }

    @Test
    public void theHintShowsEachLevelsGoalsAndTheUsersWeeklyGoal() throws Exception {
        // The hint's "on 4 days" comes from habitWeeklyGoal, while its level lines list the goals
        // of each level whatever the user's level is.
        signIn.account.userInfo.addProperty("level", 2);
        signIn.account.habitWeeklyGoal = 4;
        String text = hintText("on 4 days");
        assertTrue(text, text.contains("on 4 days"));
        assertTrue(text, text.contains("Senior: 6600 steps, 3.0 km, 250 kcal"));
        assertTrue(text, text.contains("Expert: 10000 steps, 5.0 km, 350 kcal"));
    }

    @Test
    public void goalsOnceLoadedAreShownFromTheStoreWhenTheServerRefuses() throws Exception {
        signIn.account.habitWeeklyGoal = 5;
        // This first load has a live session, so it stores the goals with the weekly goal 5.
        hintText("on 5 days");
        signIn.account.habitWeeklyGoal = 3;
        // Once the session id has ended, the server refuses the next load, so the goal of 3 set
        // above is never fetched.
        UserPreferences.getInstance(app).setJsessionId("ended");
        // Dropping the first hint makes getLatestDialog inside the helper return only the dialog
        // shown by the second load.
        ShadowDialog.reset();
        String text = hintText("Junior: 4500 steps");
        // The stored goals, read at the profile's level, still say 5 days.
        assertTrue(text, text.contains("on 5 days"));
        assertTrue(text, text.contains("Junior: 4500 steps, 1.5 km, 150 kcal"));
    }

    @Test
    public void theTargetDialogShowsTheTargetsOfTheLevelTheServerGives() throws Exception {
        // Level 3 on the server shows in the dialog as Expert, with 10000 steps.
        signIn.account.userInfo.addProperty("level", 3);
        JoiiHabitViewModel viewModel = new JoiiHabitViewModel(new JoiiHabitRepository(app), activity);
        new JoiiHabitTargetDialog().init(activity, activity, viewModel);
        viewModel.loadUserGoal(activity);
        // init shows the target dialog, so it is already the latest one, and its views are reused
        // while the loop waits for the level to load.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView level = dialog.findViewById(R.id.tv_user_level);
        for (int i = 0; i < 100 && !level.getText().toString().contains("Expert"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // endsWith is used because the level view holds more text before the level's name.
        assertTrue(level.getText().toString(), level.getText().toString().endsWith("Expert"));
        assertEquals("10000", ((TextView) dialog.findViewById(R.id.tv_step)).getText().toString());
        assertEquals("Goal: 6 days a week", ((TextView) dialog.findViewById(R.id.tv_weekly_goal)).getText().toString());
    }
}
