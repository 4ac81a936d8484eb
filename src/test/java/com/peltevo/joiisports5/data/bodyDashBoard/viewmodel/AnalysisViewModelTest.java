/*
 * Robolectric test of AnalysisViewModel.restHeartRateAnalysis. setUp saves a male profile aged 30
 * in UserPreferences. analysisOf stores one manual resting-rate record through
 * RestHeartRateResolver, then asks for the analysis, passing the exercise heart rate from
 * HeartRateManager. Records build up across calls within the test, so each result depends on every
 * day stored before it.
 */
package com.peltevo.joiisports5.data.bodyDashBoard.viewmodel;

import android.app.Application;

import com.peltevo.healthcenter.enums.api.Gender;
import com.peltevo.healthcenter.enums.api.HRMeasureWay;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.HeartRateManager;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.pojo.dailyinfo.DailyRestHeartRate;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The resting heart rate analysis reads the latest stored day and grades it by the user's age and gender. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisViewModelTest {
    private Application app;

    @Before
    public void signedInManOf30() {
        app = RuntimeEnvironment.getApplication();
        Profile profile = new Profile();
        profile.setGender(Gender.M);
        // The birthday is the first day of the year thirty years back, so the age is 30 on any day
        // the test runs.
        profile.setBirthday((Calendar.getInstance().get(Calendar.YEAR) - 30) + "-01-01");
        profile.setHeight(175f);
        profile.setWeight(70f);
        UserPreferences.getInstance(app).saveProfile(profile);
    }

    private String analysisOf(long day, int restHr) {
        DailyRestHeartRate record = new DailyRestHeartRate();
        record.setDatelong(day);
        record.setRestHR(restHr);
        record.setMeasureWay(HRMeasureWay.MANUAL);
        new RestHeartRateResolver().saveDailyRestHeartRate(app, record);
        // The analysis reads what the resolver has stored, so the save must come first.
        return new AnalysisViewModel().restHeartRateAnalysis(app, HeartRateManager.getExerciseHeartRate(app));
    }

    @Test
    public void theLatestDayIsGradedAndAHighRateAlsoWarns() {
        // With nothing stored yet, the analysis is the empty string.
        assertEquals("", new AnalysisViewModel().restHeartRateAnalysis(app, HeartRateManager.getExerciseHeartRate(app)));
        // a man of 30: below 66 good, below 74 normal
        assertEquals(app.getString(R.string.bodydashboard_analysis_rhr_good), analysisOf(1714550400000L, 60));
        // This day is 86,400,000 ms after the first, so it becomes the latest and 70 grades
        // normal.
        assertEquals(app.getString(R.string.bodydashboard_analysis_rhr_normal), analysisOf(1714636800000L, 70));
        // an earlier day stored later does not count
        assertEquals(app.getString(R.string.bodydashboard_analysis_rhr_normal), analysisOf(1714464000000L, 38));
        // 90 is on a day later than all the others, so it is graded. The result joins three
        // strings with newlines: high, then serious, then poor.
        String high = analysisOf(1714723200000L, 90);
        assertEquals(app.getString(R.string.bodydashboard_analysis_rhr_high) + "\n"
                + app.getString(R.string.bodydashboard_analysis_rhr_serious) + "\n"
                + app.getString(R.string.bodydashboard_analysis_rhr_poor), high);
    }
}
