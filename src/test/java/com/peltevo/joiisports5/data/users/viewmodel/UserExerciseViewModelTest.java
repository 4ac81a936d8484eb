package com.peltevo.joiisports5.data.users.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.peltevo.exercise.database.ExerciseSummaryStore;
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeDailyApi;
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeMonthlyApi;
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeWeeklyApi;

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
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aStoredDayIsPostedAndADayWithoutRecordsPostsAnEmptySummary() {
        GetUserExerciseTypeDailyApi day = new GetUserExerciseTypeDailyApi();
        day.setExerciseDate(new GregorianCalendar(2024, 4, 1).getTime());
        day.setExerciseClassId(1);
        day.setDuration(45);
        new ExerciseSummaryStore().saveDailySummaries(app, Collections.singletonList(day), true);
        UserExerciseViewModel viewModel = new UserExerciseViewModel(app);

        viewModel.queryDailySummary(app, 1, new GregorianCalendar(2024, 4, 1).getTime());
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(45), viewModel.getDailySummary().getValue().getDuration());

        viewModel.queryDailySummary(app, 2, new GregorianCalendar(2024, 4, 1).getTime());
        ShadowLooper.idleMainLooper();
        assertNull(viewModel.getDailySummary().getValue().getDuration());
    }

    @Test
    public void weeksAndMonthsAreReadBackByTheirKeys() {
        GetUserExerciseTypeWeeklyApi week = new GetUserExerciseTypeWeeklyApi();
        week.setWeekStartDate(new GregorianCalendar(2024, 3, 29).getTime());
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
}
