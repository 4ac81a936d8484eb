/*
 * Robolectric tests that drive UserDailyStressViewModel against the rule's server. setUp adds one
 * stress day to the signed-in account's stressDays as JSON, with nested details and advice. The
 * first test loads a range, then that day's details and advice, and reads them from the view
 * model's LiveData. The second deletes the day and checks the account's list. await idles the main
 * looper between sleeps so LiveData results are delivered, and tearDown runs queued main-thread
 * work before destroying the stress database instance.
 */
package com.peltevo.joiisports5.data.users.viewmodel;

import android.app.Application;

import androidx.activity.ComponentActivity;

import com.google.gson.JsonObject;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports5.data.users.database.UserStressDatabase;
import com.peltevo.joiisports5.data.users.model.UserDailyStress;
import com.peltevo.joiisports5.data.users.model.UserDailyStressDetails;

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
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stress screen's calls at the server stand-in: the month's days, one day's details and advice, deleting a day. */
@RunWith(RobolectricTestRunner.class)
public class StressScreenServerTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the start of yesterday, computed when the test object is built. It always falls
     * inside the range the first test asks for, which runs from 30 days before it up to now.
     */
    private final Date day = AppUtils.getStartOfDay(new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000));

    @Before
    public void setUp() throws Exception {
        JsonObject stress = new JsonObject();
        stress.addProperty("recordDate", day.getTime());
        stress.addProperty("sourceName", "GARMIN");
        stress.addProperty("timeSlot", 0);
        stress.addProperty("avgStress", 42);
        JsonObject details = new JsonObject();
        JsonObject hours = new JsonObject();
        // Hours are keyed as strings here, yet the test reads them back with the Integer key 9, so
        // the parsed map is keyed by Integer.
        hours.addProperty("9", 3);
        details.add("intervalStress", hours);
        // The four buckets are in seconds, so 3600 is one hour of high stress.
        details.addProperty("highTimeSec", 3600);
        details.addProperty("mediumTimeSec", 1800);
        details.addProperty("lowTimeSec", 600);
        details.addProperty("restTimeSec", 7200);
        stress.add("details", details);
        JsonObject advice = new JsonObject();
        advice.addProperty("advice", "Take a walk after lunch");
        advice.addProperty("stressLevel", 2);
        advice.addProperty("language", 1);
        stress.add("advice", advice);
        // The server serves this list, and the deletion test reads the same list to see the day
        // removed.
        signIn.account.stressDays.add(stress);
    }

    @After
    public void tearDown() {
        // Up to one second of queued main-thread tasks run before the database instance is
        // dropped.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        UserStressDatabase.destroyInstance();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of 50 ms, about fifteen seconds. Idling comes first so each check sees
        // delivered results.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void aMonthsDaysThenOneDaysDetailsAndAdvice() throws Exception {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        UserDailyStressViewModel viewModel = new UserDailyStressViewModel(app);
        List<List<UserDailyStress>> lists = new ArrayList<>();
        // Every emission is collected, including null or empty lists. The wait below checks only
        // the last one.
        viewModel.getUserDailyStressListAllDay().observe(activity, lists::add);

        viewModel.getRemoteStress(activity, activity, new Date(day.getTime() - 30L * 24 * 60 * 60 * 1000), new Date(), 0);
        await(() -> !lists.isEmpty() && lists.get(lists.size() - 1) != null && !lists.get(lists.size() - 1).isEmpty());
        UserDailyStress stored = lists.get(lists.size() - 1).get(0);
        assertEquals("GARMIN", stored.getSourceName());
        assertEquals(42, stored.getAvgStress());

        // Details and advice are requested with the stored row's own date and source, so the keys
        // match what the server returned.
        viewModel.getStressDetails(activity, activity, stored.getRecordDate(), stored.getSourceName(), 0);
        viewModel.getStressAdvice(activity, activity, stored.getRecordDate(), stored.getSourceName(), 0);
        // Both requests are started before waiting, and the wait ends only when both values are
        // set.
        await(() -> viewModel.getCurrentUserDailyStressDetails().getValue() != null
                && viewModel.getCurrentUserDailyStressAdvice().getValue() != null);
        UserDailyStressDetails details = viewModel.getCurrentUserDailyStressDetails().getValue();
        assertEquals(Integer.valueOf(3600), details.getHighTimeSec());
        // Hour 9 held 3 in the JSON built by setUp.
        assertEquals(Integer.valueOf(3), details.getIntervalStress().get(9));
        assertEquals("Take a walk after lunch", viewModel.getCurrentUserDailyStressAdvice().getValue().getAdvice());
    }

    @Test
    public void deletingADayTakesItOffTheServer() throws Exception {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        UserDailyStressViewModel viewModel = new UserDailyStressViewModel(app);
        UserDailyStress stress = new UserDailyStress();
        stress.setRecordDate(day);
        stress.setSourceName("GARMIN");
        // avgStress is left unset, yet the deletion still finds the day by date, source and slot.
        stress.setTimeSlot(0);
        viewModel.deleteStress(app, activity, stress);
        // await returns quietly on timeout, so this assertion is what fails if the day stays on
        // the server.
        await(() -> signIn.account.stressDays.isEmpty());
        assertTrue(signIn.account.stressDays.isEmpty());
    }
}
