/*
 * Robolectric tests of RadarViewModel, which turns stored health measurements into a 0–10 score
 * per circuit. Index 1 is read as the blood circuit and index 2 as the body circuit. The helpers
 * save records through PhysiologicalInfoResolver, and scores are read from new view models, so
 * each result reflects whatever the resolver holds at that moment. The worked numbers in the
 * comments divide points earned by points possible and scale the result to 10.
 */
package com.peltevo.joiisports5.data.bodyDashBoard.viewmodel;

import android.app.Application;

import com.peltevo.healthcenter.api.user.GetUserDailyBloodPressureApi;
import com.peltevo.healthcenter.api.user.GetUserDailyBodyFatApi;
import com.peltevo.healthcenter.api.user.UserWaistHipApi;
import com.peltevo.healthcenter.api.user.UserBloodLipidsApi;
import com.peltevo.healthcenter.api.user.UserBloodSugarApi;
import com.peltevo.healthcenter.api.user.UserUricAcidApi;
import com.peltevo.healthcenter.enums.api.Gender;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** The health radar: each circuit's 0–10 score from the latest stored measurements, and what is still unmeasured. */
@RunWith(RobolectricTestRunner.class)
public class RadarViewModelTest {
    private Application app;
    /**
     * One resolver serves all saves in a test, and the view model reads back what it stored.
     */
    private final PhysiologicalInfoResolver resolver = new PhysiologicalInfoResolver();

    @Before
    public void signedInMan() {
        app = RuntimeEnvironment.getApplication();
        Profile profile = new Profile();
        profile.setGender(Gender.M);
        profile.setBirthday((Calendar.getInstance().get(Calendar.YEAR) - 40) + "-01-01");
        // Only gender and a birthday forty years back are set. The body test's limits depend on
        // both.
        UserPreferences.getInstance(app).saveProfile(profile);
    }

    private void bloodPressure(long time, int systolic, int diastolic) {
        GetUserDailyBloodPressureApi.Record record = new GetUserDailyBloodPressureApi.Record();
        record.setRecordTime(time);
        record.setSystolic(systolic);
        record.setDiastolic(diastolic);
        resolver.saveBloodPressure(app, Collections.singletonList(record), true);
    }

    private void otherBloodValues() {
        UserBloodLipidsApi lipids = new UserBloodLipidsApi();
        // Lipids, sugar and body shape take their time as text. Pressure and body fat take epoch
        // milliseconds, and uric acid takes a Date.
        lipids.setMeasureTime("2024-05-01T08:00:00");
        lipids.setTC(180f);
        resolver.saveBloodLipids(app, Collections.singletonList(lipids), true);
        UserBloodSugarApi sugar = new UserBloodSugarApi();
        sugar.setMeasureTime("2024-05-01T08:00:00");
        sugar.setBloodSugar(90f);
        sugar.setDayParts(0);
        resolver.saveBloodSugar(app, Collections.singletonList(sugar), true);
    }

    private float bloodScore() {
        // Two getValue calls unwrap the result down to the float score.
        return new RadarViewModel(app).getItemScore(app, 1).getValue().getValue();
    }

    @Test
    public void theBloodCircuitScoresTheLatestValuesAndNamesWhatIsMissing() {
        bloodPressure(1714550400000L, 115, 75);
        otherBloodValues();
        RadarViewModel radar = new RadarViewModel(app);
        // With pressure, lipids and sugar stored, uric acid is the one missing blood item. It is
        // reported after the circuit name and a full-width colon.
        assertEquals(app.getString(R.string.radar_circuit_blood) + "：" + app.getString(R.string.uric_acid),
                radar.noMeasureItem(app, 1));

        UserUricAcidApi uricAcid = new UserUricAcidApi();
        uricAcid.setMeasureTime(new Date(1714550400000L));
        uricAcid.setUricAcid(5f);
        resolver.saveUricAcid(app, Collections.singletonList(uricAcid), true);

        // Once uric acid is saved, nothing is missing and the empty string comes back. A value of
        // 5 gives a full 10.
        assertEquals("", radar.noMeasureItem(app, 1));
        assertEquals(10f, bloodScore(), 0.01f);
    }

    @Test
    public void uricAcidJustAboveAMansLimitOf7LowersTheScore() {
        bloodPressure(1714550400000L, 115, 75);
        otherBloodValues();
        UserUricAcidApi uricAcid = new UserUricAcidApi();
        uricAcid.setMeasureTime(new Date(1714550400000L));
        // Five items are scored here: 10 + 10 + 10 + 10 + 7 = 47 of 50, and 47 / 50 × 10 = 9.4.
        uricAcid.setUricAcid(7.5f);
        resolver.saveUricAcid(app, Collections.singletonList(uricAcid), true);
        // uric acid 7.5 scores 7: 47 of 50
        assertEquals(9.4f, bloodScore(), 0.01f);
    }

    @Test
    public void aNewerHighPressureLowersTheScoreAndAnOlderOneDoesNot() {
        // No uric acid is stored in this test, so the total is out of 40 rather than 50. An
        // unmeasured item drops out of both sides.
        otherBloodValues();
        // This reading is saved first at the later time. The next record, saved after it, carries
        // an earlier time.
        bloodPressure(1714550400000L, 115, 75);
        // stored later but measured a day earlier: the latest measurement still counts
        bloodPressure(1714464000000L, 165, 75);
        // systolic 115 scores 10 and diastolic 75 scores 10; with lipids and sugar 40 of 40
        assertEquals(10f, bloodScore(), 0.01f);

        // This reading is 86,400,000 ms after the first, so it is now the latest, while the 165
        // reading stays ignored. 34 / 40 × 10 = 8.5.
        bloodPressure(1714636800000L, 150, 75);
        // systolic 150 scores 4: 34 of 40
        assertEquals(8.5f, bloodScore(), 0.01f);
    }

    @Test
    public void theBodyCircuitScoresBmiBodyFatAndWaistHipRatioByGenderAndAge() {
        // The three body items sum to 7 + 7 + 4 = 18 of 30, which scales to 6.
        GetUserDailyBodyFatApi.Record bodyFat = new GetUserDailyBodyFatApi.Record();
        bodyFat.setRecordTime(1714550400000L);
        bodyFat.setWeight(80f);
        bodyFat.setBmi(26f);
        bodyFat.setBfp(25f);
        resolver.saveBodyFat(app, Collections.singletonList(bodyFat), true);
        UserWaistHipApi shape = new UserWaistHipApi();
        shape.setMeasureTime("2024-05-01T08:00:00");
        shape.setWaist(92f);
        shape.setHip(100f);
        // The ratio is given directly. 92 over 100 gives the same 0.92.
        shape.setRatio(0.92f);
        resolver.saveBodyShape(app, Collections.singletonList(shape), true);

        // a man of 40: BMI 26 (overweight) 7, body fat 25% (above 17-23, within 5) 7, ratio 0.92 (from 0.9) 4
        assertEquals(6f, new RadarViewModel(app).getItemScore(app, 2).getValue().getValue(), 0.01f);
        assertEquals("", new RadarViewModel(app).noMeasureItem(app, 0));
    }
}
