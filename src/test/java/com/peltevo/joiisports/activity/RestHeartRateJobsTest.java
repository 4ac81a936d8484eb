/*
 * Robolectric tests of the manual resting heart rate entry, the daily values the resolver reads
 * back, and the zone text on RestHeartRateEndActivity. Setup saves a male profile aged 30, so the
 * zone boundaries are fixed. enter builds a fresh entry screen for each value, types it, saves and
 * idles. An accepted value is stored for today, starts the end screen and finishes the entry
 * screen. zoneShownFor builds the end screen from an intent, checks the rate it displays, and
 * returns its zone text. A gender change is saved to the profile before the next end screen is
 * built.
 */
package com.peltevo.joiisports.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.peltevo.healthcenter.api.UserRestHRDailyReptApi;
import com.peltevo.healthcenter.enums.api.Gender;
import com.peltevo.healthcenter.enums.api.HRMeasureWay;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resting heart rate: the manual entry, its rules, and the result screen's zone. */
@RunWith(RobolectricTestRunner.class)
public class RestHeartRateJobsTest {
    private Application app;
    /**
     * The resolver reads what the screens stored, so storage is checked apart from what the
     * screens display.
     */
    private final RestHeartRateResolver resolver = new RestHeartRateResolver();

    @Before
    public void signedInMan() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
        Profile profile = new Profile();
        profile.setGender(Gender.M);
        // The birthday is January first of the current year minus 30, so the user has turned 30 on
        // any day the test runs.
        profile.setBirthday((Calendar.getInstance().get(Calendar.YEAR) - 30) + "-01-01");
        UserPreferences.getInstance(app).saveProfile(profile);
    }

    private RestHeartRateManualAcitvity enter(String value) {
        RestHeartRateManualAcitvity screen = Robolectric.buildActivity(RestHeartRateManualAcitvity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editHeartRate)).setText(value);
        screen.findViewById(R.id.savedBtn).performClick();
        // Idling runs the posted save and page start before callers check them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private String zoneShownFor(Intent result) {
        RestHeartRateEndActivity end = Robolectric.buildActivity(RestHeartRateEndActivity.class, result).setup().get();
        // The screen must show the extra as a plain number. The 0 default would make an intent
        // without the extra show "0".
        assertEquals(String.valueOf(result.getIntExtra("KEY_RESTING_HEART_RATE", 0)),
                ((TextView) end.findViewById(R.id.text_resting_heart_rate_rresults)).getText().toString());
        return ((TextView) end.findViewById(R.id.text_zone)).getText().toString();
    }

    @Test
    public void enteredRestingHeartRateIsStoredAndItsZoneShown() {
        RestHeartRateManualAcitvity screen = enter("70");

        // Today's record is looked up by the current time.
        UserRestHRDailyReptApi today = resolver.getDailyRestHeartRate(app, System.currentTimeMillis());
        assertEquals(Integer.valueOf(70), today.getRestHR());
        // A manual entry is stored with measure way MANUAL.
        assertEquals(HRMeasureWay.MANUAL, today.getMeasureWay());
        assertEquals(70, resolver.getRestHeartRate(app));
        Intent next = ServerSignIn.startedPage();
        assertEquals(RestHeartRateEndActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // a man of 30 at 70 is not below 66 but below 75: zone 2
        assertEquals(app.getString(R.string.text_zone_2), zoneShownFor(next));
    }

    @Test
    public void valuesOutside40To120AreRefusedAndASecondValueTheSameDayAsksFirst() {
        // 39 and 121 each lie one step outside the accepted 40 to 120. Neither starts a page, and
        // nothing is stored for today.
        for (String invalid : new String[]{"39", "121"}) {
            RestHeartRateManualAcitvity screen = enter(invalid);
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        assertNull(resolver.getDailyRestHeartRate(app, System.currentTimeMillis()).getRestHR());

        enter("40");
        assertEquals(RestHeartRateEndActivity.class.getName(), ServerSignIn.startedPage().getComponent().getClassName());
        // A second value on the same day starts nothing and leaves 40 stored until the dialog's
        // positive button is pressed. Then 120 replaces it, and the day still has one entry.
        RestHeartRateManualAcitvity again = enter("120");
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(Integer.valueOf(40), resolver.getDailyRestHeartRate(app, System.currentTimeMillis()).getRestHR());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(120), resolver.getDailyRestHeartRate(app, System.currentTimeMillis()).getRestHR());
        assertEquals(1, resolver.getDailyRestHrList(app).size());
        // 120 for a man of 30 shows zone 4.
        assertEquals(app.getString(R.string.text_zone_4), zoneShownFor(ServerSignIn.startedPage()));
    }

    @Test
    public void zoneBoundariesFollowAgeAndGender() {
        // 65 is just under 66, the lowest boundary for a man of 30, so it shows zone 1.
        Intent low = new Intent().putExtra("KEY_RESTING_HEART_RATE", 65);
        assertEquals(app.getString(R.string.text_zone_1), zoneShownFor(low));
        Profile woman = UserPreferences.getInstance(app).getProfile();
        woman.setGender(Gender.F);
        UserPreferences.getInstance(app).saveProfile(woman);
        Intent sameRate = new Intent().putExtra("KEY_RESTING_HEART_RATE", 75);
        // a woman of 30: below 69 zone 1, below 77 zone 2
        assertEquals(app.getString(R.string.text_zone_2), zoneShownFor(sameRate));
        // 40 for the woman of 30 shows zone 0.
        assertEquals(app.getString(R.string.text_zone_0), zoneShownFor(new Intent().putExtra("KEY_RESTING_HEART_RATE", 40)));
    }
}
