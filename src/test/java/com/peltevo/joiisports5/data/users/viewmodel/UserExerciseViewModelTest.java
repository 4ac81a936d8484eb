/*
 * Checks how UserExerciseViewModel fills its daily, weekly and monthly summary LiveData. The query
 * methods read summaries saved in ExerciseSummaryStore, while the AndRecords methods fetch totals
 * from the server for the signed-in account's exercise records. The local tests save summaries,
 * issue queries and run the main looper once before reading the values. The server test seeds
 * records, then requests the day and the week one after the other, waiting for each value before
 * starting the next request.
 */
package com.peltevo.joiisports5.data.users.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.peltevo.exercise.database.ExerciseSummaryStore;
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeDailyApi;
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeMonthlyApi;
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeWeeklyApi;
import com.peltevo.joiisports.ServerSignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.GregorianCalendar;

/** The exercise summaries the screens read back from the phone, without asking the server. */
@RunWith(RobolectricTestRunner.class)
public class UserExerciseViewModelTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aStoredDayIsPostedAndADayWithoutRecordsPostsAnEmptySummary() {
        GetUserExerciseTypeDailyApi day = new GetUserExerciseTypeDailyApi();
        // GregorianCalendar months count from zero, so month 4 here is the fifth month; the query
        // below passes the same calendar day.
        day.setExerciseDate(new GregorianCalendar(2024, 4, 1).getTime());
        day.setExerciseClassId(1);
        day.setDuration(45);
        new ExerciseSummaryStore().saveDailySummaries(app, Collections.singletonList(day), true);
        UserExerciseViewModel viewModel = new UserExerciseViewModel(app);

        viewModel.queryDailySummary(app, 1, new GregorianCalendar(2024, 4, 1).getTime());
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(45), viewModel.getDailySummary().getValue().getDuration());

        // Class 2 has nothing stored for that day. The test dereferences the posted value
        // directly, so it relies on an object with a null duration being posted rather than no
        // value at all.
        viewModel.queryDailySummary(app, 2, new GregorianCalendar(2024, 4, 1).getTime());
        ShadowLooper.idleMainLooper();
        assertNull(viewModel.getDailySummary().getValue().getDuration());
    }

    @Test
    public void weeksAndMonthsAreReadBackByTheirKeys() {
        GetUserExerciseTypeWeeklyApi week = new GetUserExerciseTypeWeeklyApi();
        week.setWeekStartDate(new GregorianCalendar(2024, 3, 29).getTime());
        // The week carries both a start date and a year-and-week value, but the lookup below
        // passes the start day as a yyyy-MM-dd string. The zero-based month 3 on this calendar is
        // the same day as the 04 in that string.
        week.setYearAndWeek("2024-18");
        week.setExerciseClassId(1);
        week.setCalorie(900);
        GetUserExerciseTypeMonthlyApi month = new GetUserExerciseTypeMonthlyApi();
        month.setYearAndMonth("2024-05");
        month.setExerciseClassId(1);
        month.setDistance(42.2);
        ExerciseSummaryStore store = new ExerciseSummaryStore();
        store.saveWeeklySummary(app, week);
        store.saveMonthlySummary(app, month);
        UserExerciseViewModel viewModel = new UserExerciseViewModel(app);

        viewModel.queryWeeklySummary(app, 1, "2024-04-29");
        viewModel.queryMonthlySummary(app, 1, "2024-05");
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(900), viewModel.getWeeklySummary().getValue().getCalorie());
        assertEquals(42.2, viewModel.getMonthlySummary().getValue().getDistance(), 0.001);
    }

    /** The server's totals of a day and of its week come down into the view model and the phone's store. */
    @Test
    public void theServersTotalsOfADayAndItsWeekComeDown() throws Exception {
        // Two runs on Wednesday 1 May 2024, a ride the same day, a run on Sunday 5 May
        long wednesday = new GregorianCalendar(2024, 4, 1, 8, 0).getTimeInMillis();
        long sunday = new GregorianCalendar(2024, 4, 5, 8, 0).getTimeInMillis();
        // Expected daily total for class 1: duration 30 + 15 = 45 over 2 sessions, and distance
        // 5.0 + 2.5 = 7.5. The class-2 record at +2 h (7,200,000 ms) is left out.
        addRecord(signIn.account, wednesday, 1, 30, 5.0);
        addRecord(signIn.account, wednesday + 3_600_000, 1, 15, 2.5);
        addRecord(signIn.account, wednesday + 7_200_000, 2, 60, 20.0);
        // Four days after the first record, still in the same week. The weekly class-1 duration is
        // therefore 30 + 15 + 45 = 90, with the class-2 record excluded.
        addRecord(signIn.account, sunday, 1, 45, 7.0);

        androidx.activity.ComponentActivity activity = org.robolectric.Robolectric.buildActivity(androidx.activity.ComponentActivity.class).setup().get();
        UserExerciseViewModel viewModel = new UserExerciseViewModel(app);
        // One request at a time: the repository cancels the one still open.
        viewModel.getOneDailySummaryAndRecords(activity, activity, 1, "2024-05-01", "2024-05-01");
        await(() -> viewModel.getDailySummary().getValue() != null);
        // Requested only after the daily value arrives. The week is asked for by a mid-week day,
        // and the asserted weekStartDate is the earlier day that starts that week.
        viewModel.getWeeklySummaryAndRecords(activity, activity, 1, new GregorianCalendar(2024, 4, 3).getTime());
        await(() -> viewModel.getWeeklySummary().getValue() != null);
        GetUserExerciseTypeDailyApi day = viewModel.getDailySummary().getValue();
        assertEquals(Integer.valueOf(45), day.getDuration());
        assertEquals(Integer.valueOf(2), day.getExerciseTimes());
        assertEquals(7.5, day.getDistance(), 0.001);
        GetUserExerciseTypeWeeklyApi week = viewModel.getWeeklySummary().getValue();
        assertEquals(Integer.valueOf(90), week.getDuration());
        assertEquals(new GregorianCalendar(2024, 3, 29).getTime(), week.getWeekStartDate());
        // The server's week total is also written to the store, keyed by the week's start day and
        // the class id.
        assertEquals(Integer.valueOf(90), new ExerciseSummaryStore().getWeeklySummary(app, "2024-04-29", 1).getDuration());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static void addRecord(server.Accounts.Account account, long startTime, int exerciseClassId, int duration, double distance) {
        com.google.gson.JsonObject record = new com.google.gson.JsonObject();
        record.addProperty("startTimeLong", startTime);
        record.addProperty("exerciseClassId", exerciseClassId);
        record.addProperty("duration", duration);
        record.addProperty("distance", distance);
        account.bodyRecords("Exercise").put(String.format("%020d", startTime), record);
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 rounds, idling the main looper and sleeping 50 ms so background work
        // can progress. On timeout it returns without failing, leaving that to the assertions.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
