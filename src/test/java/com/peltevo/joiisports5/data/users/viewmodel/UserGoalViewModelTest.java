/*
 * Checks UserGoalViewModel's goal handling against the signed-in server account. save() uploads
 * goals and getUserGoalData() brings them back into the view model's local goals, while
 * saveUserGoal and getUserGoal return APIResponseWithData directly. GlobalPojoFunction's request
 * handler is cleared before and after each test, and again whenever the session id is changed, so
 * a handler made before the change is not reused. The second test also covers a class, type and
 * item saved twice, a second account's view, and a call with an unknown session.
 */
package com.peltevo.joiisports5.data.users.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.activity.ComponentActivity;

import com.google.gson.reflect.TypeToken;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.api.user.GetUserGoalApi;
import com.peltevo.healthcenter.enums.GoalItem;
import com.peltevo.healthcenter.enums.GoalType;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.data.Users.model.UserGoal;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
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

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Accounts;

/** The exercise goals go up to the server stand-in and come back down into the phone's goals. */
@RunWith(RobolectricTestRunner.class)
public class UserGoalViewModelTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        GlobalPojoFunction.clearRequestHandler();
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        GlobalPojoFunction.clearRequestHandler();
    }

    /**
     * Builds a goal whose class, type and item are stored as strings, with the type and item taken
     * from the enums' numeric codes.
     */
    private static UserGoal goal(int exerciseClassId, GoalType type, GoalItem item, String value) {
        UserGoal goal = new UserGoal();
        goal.setExerciseClassId(String.valueOf(exerciseClassId));
        goal.setGoalType(String.valueOf(type.getCode()));
        goal.setGoalItem(String.valueOf(item.getCode()));
        goal.setGoalValue(value);
        return goal;
    }

    @Test
    public void aSavedGoalComesBackIntoThePhonesGoals() throws Exception {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        UserGoalViewModel viewModel = new UserGoalViewModel(app);
        viewModel.save(activity, activity, Collections.singletonList(goal(5, GoalType.DAILY_GOAL, GoalItem.CALORIE, "300")));
        await(() -> !signIn.account.bodyRecords("Goal").isEmpty());
        // Empties the view model's local goals so the lookup below can only find the goal by
        // downloading it again.
        viewModel.clear();
        assertNull(viewModel.findTheLatestUserGoalByExerciseId("5"));

        viewModel.getUserGoalData(activity, activity);
        await(() -> viewModel.findTheLatestUserGoalByExerciseId("5") != null);
        UserGoal local = viewModel.findTheLatestUserGoalByExerciseId("5");
        // The value is compared as a float, so a returned "300" or "300.0" both pass.
        assertEquals(300f, Float.parseFloat(local.getGoalValue()), 0f);
        assertEquals(String.valueOf(GoalType.DAILY_GOAL.getCode()), local.getGoalType());
        assertEquals(String.valueOf(GoalItem.CALORIE.getCode()), local.getGoalItem());
    }

    @Test
    public void aGoalIsKeptOncePerClassTypeAndItemAndOnlyForItsUser() {
        UserGoalViewModel viewModel = new UserGoalViewModel(app);
        assertTrue(viewModel.saveUserGoal(app, Collections.singletonList(goal(5, GoalType.DAILY_GOAL, GoalItem.CALORIE, "300"))).isSuccess());
        // The second save repeats class 5, daily and calorie with 450, and adds a weekly duration
        // goal. The read-back list holds two entries, so the repeated combination replaced 300
        // rather than adding a row.
        assertTrue(viewModel.saveUserGoal(app, List.of(goal(5, GoalType.DAILY_GOAL, GoalItem.CALORIE, "450"),
                goal(5, GoalType.WEEKLY_GOAL, GoalItem.DURATION, "150"))).isSuccess());

        APIResponseWithData answer = viewModel.getUserGoal(app);
        List<GetUserGoalApi> goals = GlobalPojoFunction.getRequestHandler(app).getFieldByType(answer, "dataList", new TypeToken<List<GetUserGoalApi>>() {});
        assertEquals(2, goals.size());
        for (GetUserGoalApi goal : goals) {
            // Each entry is checked by its type: the daily one must be 450 and the other 150.
            assertEquals(goal.getGoalType() == GoalType.DAILY_GOAL ? 450f : 150f, goal.getGoalValue(), 0f);
        }

        // Another user signed in sees none of Ann's goals; without a session the call is refused.
        signIn.server.accounts().add("bob@members.example", "secret2", "Bob");
        // Logs in a second account. Its session id is put in the preferences and the handler is
        // cleared before asking again.
        Accounts.Login bob = signIn.server.accounts().loginByPassword("bob@members.example", "secret2", "bobs-phone", null);
        UserPreferences.getInstance(app).setJsessionId(bob.sessionId);
        GlobalPojoFunction.clearRequestHandler();
        List<GetUserGoalApi> bobsGoals = GlobalPojoFunction.getRequestHandler(app).getFieldByType(viewModel.getUserGoal(app), "dataList", new TypeToken<List<GetUserGoalApi>>() {});
        assertTrue(bobsGoals.isEmpty());
        // An unknown session id must make the request fail rather than return goals.
        UserPreferences.getInstance(app).setJsessionId("none");
        GlobalPojoFunction.clearRequestHandler();
        assertFalse(viewModel.getUserGoal(app).isSuccess());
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
