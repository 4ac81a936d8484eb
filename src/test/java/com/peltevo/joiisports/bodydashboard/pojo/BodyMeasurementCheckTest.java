/*
 * Checks getDataInvalidString of BloodSugar, BloodLipids and BodyFat against the app's string
 * resources under a plain Application. An empty string means the entry passes. Any other result is
 * the message of the failing check.
 */
package com.peltevo.joiisports.bodydashboard.pojo;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.peltevo.healthcenter.enums.api.DayParts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Entry checks of the manual body measurements, with their messages at the pinned ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BodyMeasurementCheckTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bloodSugarRangeDependsOnThePeriod() {
        // 250 fails under EMPTY_STOMACH, whose upper limit is 200, but passes under AFTER_MEAL, so
        // the day part picks the range. A reading of 0 counts as no data at all.
        assertEquals("Fasting blood sugar must be 10 to 200",
                new BloodSugar(250, DayParts.EMPTY_STOMACH).getDataInvalidString(context));
        assertEquals("", new BloodSugar(250, DayParts.AFTER_MEAL).getDataInvalidString(context));
        assertEquals("No valid blood sugar data", new BloodSugar(0, DayParts.AFTER_MEAL).getDataInvalidString(context));
    }

    @Test
    public void bloodLipidsReportTheFirstReadingOutOfRange() {
        // The no-argument constructor holds no readings, so the no-data message comes back instead
        // of a range message.
        assertEquals("No valid data entered", new BloodLipids().getDataInvalidString(context));
        assertEquals("Total cholesterol must be 10 to 10000",
                new BloodLipids(100, 5, 300, null).getDataInvalidString(context));
        // A null last reading is absent from the first call, yet an all-in-range set passes with
        // an empty string.
        assertEquals("", new BloodLipids(100, 180, 50, 100).getDataInvalidString(context));
    }

    @Test
    public void bodyFatBmrUpperBoundIsExclusive() {
        BodyFat bodyFat = new BodyFat();
        bodyFat.setWeight(60f);
        // 3999 passes and 4000 fails, matching the 1 to 3999 wording of the message. Weight is set
        // first so that only the BMR decides.
        bodyFat.setBmr(3999);
        assertEquals("", bodyFat.getDataInvalidString(context));
        bodyFat.setBmr(4000);
        assertEquals("BMR must be 1 to 3999", bodyFat.getDataInvalidString(context));
    }
}
