/*
 * Tests which fragment BodyDashBoardCollectionActivity places in R.id.container for the
 * MeasureType2 ordinal passed as "viewType", and what its pageValue text shows. Body fat records
 * are stored through PhysiologicalInfoResolver before the activity starts. The start helper builds
 * the activity and idles the main looper so posted loads finish before the view is read. The ECG
 * test builds its own intent to add the option extra.
 */
package com.peltevo.joiisports5.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.peltevo.healthcenter.api.user.GetUserDailyBodyFatApi;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import constants.IntentKeys;
import fragments.BodyCompositionFragment;
import fragments.EcgFragment;
import fragments.OximetryFragment;
import measure.MeasureType2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The body dashboard's collection screen: the page of the measure type it is started for, showing the stored data. */
@RunWith(RobolectricTestRunner.class)
public class BodyDashBoardCollectionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantTheSecureScreensPermission() {
        // Granted before every test, so each activity started afterwards already holds the
        // permission.
        shadowOf(app).grantPermissions(android.Manifest.permission.HIDE_OVERLAY_WINDOWS);
    }

    private BodyDashBoardCollectionActivity start(MeasureType2 type) {
        // The type travels as its ordinal, so both this side and the activity depend on
        // MeasureType2's declaration order.
        Intent intent = new Intent(app, BodyDashBoardCollectionActivity.class).putExtra("viewType", type.ordinal());
        BodyDashBoardCollectionActivity activity = Robolectric.buildActivity(BodyDashBoardCollectionActivity.class, intent).setup().get();
        // Runs tasks the page posted during setup so pageValue holds the loaded data.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String shown(BodyDashBoardCollectionActivity activity) {
        return ((TextView) activity.findViewById(R.id.pageValue)).getText().toString();
    }

    @Test
    public void theBodyFatPageShowsTheLatestStoredBmiAndBodyFat() {
        // The two records are 86400000 ms (one day) apart. The newer one is saved first, so the
        // page must choose by record time, not save order. It shows "26.0 / 25.0", the newer
        // record's BMI and body fat with one decimal each.
        GetUserDailyBodyFatApi.Record older = new GetUserDailyBodyFatApi.Record();
        older.setRecordTime(1714464000000L);
        older.setBmi(27f);
        older.setBfp(28f);
        GetUserDailyBodyFatApi.Record newer = new GetUserDailyBodyFatApi.Record();
        newer.setRecordTime(1714550400000L);
        newer.setBmi(26f);
        newer.setBfp(25f);
        PhysiologicalInfoResolver resolver = new PhysiologicalInfoResolver();
        resolver.saveBodyFat(app, Collections.singletonList(newer), true);
        resolver.saveBodyFat(app, Collections.singletonList(older), true);

        BodyDashBoardCollectionActivity activity = start(MeasureType2.BODY_FAT);

        BodyCompositionFragment page = (BodyCompositionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The page is expected to receive fromBodyDashBoard = true in its arguments.
        assertTrue(page.requireArguments().getBoolean("fromBodyDashBoard"));
        assertEquals("26.0 / 25.0", shown(activity));
    }

    @Test
    public void bmiSharesTheBodyCompositionPageAndNothingStoredShowsNotMeasured() {
        BodyDashBoardCollectionActivity activity = start(MeasureType2.BMI);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BodyCompositionFragment);
        // BMI opens the same body composition page; with nothing stored, each of the two values
        // shows "--".
        assertEquals("-- / --", shown(activity));
    }

    @Test
    public void theEcgAndOximetryTypesOpenTheirOwnPagesAndTheEcgPageGetsTheCallersOption() {
        // The ECG option extra given to the activity must reach the ECG page's arguments
        // unchanged.
        Intent intent = new Intent(app, BodyDashBoardCollectionActivity.class)
                .putExtra("viewType", MeasureType2.EASY_DOCTOR_ECG.ordinal())
                .putExtra(IntentKeys.ECG_OPTION_KEY, true);
        BodyDashBoardCollectionActivity ecg = Robolectric.buildActivity(BodyDashBoardCollectionActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        EcgFragment page = (EcgFragment) ecg.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page.requireArguments().getBoolean(IntentKeys.ECG_OPTION_KEY));
        // The ECG page shows a single "--" placeholder when no ECG data is stored.
        assertEquals("--", shown(ecg));

        // Oximetry gets its own page type rather than the body composition page.
        BodyDashBoardCollectionActivity oximetry = start(MeasureType2.OXIMETRY);
        assertTrue(oximetry.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OximetryFragment);
    }
}
