/*
 * Tests the heart-rate zone screen. Before each test, today's resting heart rate of 60 is stored
 * as a manual measurement. With a device address saved, turning on the reserve heart rate toggle
 * sets the preference both locally and on the server, under the item's code, and the first zone's
 * text changes from its maximum-based value. Without a saved device, turning it on shows a dialog;
 * confirming it turns the toggle back off and stores nothing anywhere.
 */
package com.peltevo.joiisports.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.peltevo.healthcenter.enums.api.HRMeasureWay;
import com.peltevo.healthcenter.enums.api.UserPreferenceItem;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.pojo.dailyinfo.DailyRestHeartRate;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The heart-rate zone setting: zones from the reserve heart rate once the server takes the setting; none without a device. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateIntervalActivityTest {
    /**
     * Each test starts signed in; signIn.account.preferences holds the preferences the server has
     * received.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInWithARestingHeartRate() throws Exception {
        // Stamped with the current time so it counts as today's resting heart rate.
        DailyRestHeartRate today = new DailyRestHeartRate();
        today.setDatelong(System.currentTimeMillis());
        today.setRestHR(60);
        today.setMeasureWay(HRMeasureWay.MANUAL);
        new RestHeartRateResolver().saveDailyRestHeartRate(app, today);
    }

    private String zone1(HeartRateIntervalActivity screen) {
        return ((TextView) screen.findViewById(R.id.zone1HrText)).getText().toString();
    }

    @Test
    public void turningOnTheReserveHeartRateSavesItOnTheServerAndRecomputesTheZones() {
        // Saving a device address before the screen is built is the only setup this test adds over
        // the refusal test.
        UserPreferences.getInstance(app).setDeviceAddress("AA:BB:CC:DD:EE:FF");
        HeartRateIntervalActivity screen = Robolectric.buildActivity(HeartRateIntervalActivity.class).setup().get();
        // Zone 1's text is captured before the toggle, while the zones still come from the maximum
        // heart rate.
        String zoneFromMaximum = zone1(screen);

        ((ToggleButton) screen.findViewById(R.id.reserveHrToggleButton)).setChecked(true);
        // Runs the posted work, including the server call and the zone update.
        ShadowLooper.idleMainLooper();

        assertTrue(UserPreferences.getInstance(app).isUseReserveHr());
        // The server keys the preference by the item's numeric code as a string.
        assertTrue(signIn.account.preferences.get(String.valueOf(UserPreferenceItem.IS_USE_RESERVE_HR.getCode())).getAsBoolean());
        assertNotEquals(zoneFromMaximum, zone1(screen));
        // The rest heart rate shown is the 60 stored in the @Before method.
        assertEquals("60", ((TextView) screen.findViewById(R.id.restHrText)).getText().toString());
    }

    @Test
    public void withoutABoundDeviceTheSettingIsRefusedAndTheToggleGoesBack() {
        HeartRateIntervalActivity screen = Robolectric.buildActivity(HeartRateIntervalActivity.class).setup().get();
        ToggleButton toggle = screen.findViewById(R.id.reserveHrToggleButton);

        toggle.setChecked(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(toggle.isChecked());
        assertFalse(UserPreferences.getInstance(app).isUseReserveHr());
        // No entry under the code on the server means the setting was never sent.
        assertNull(signIn.account.preferences.get(String.valueOf(UserPreferenceItem.IS_USE_RESERVE_HR.getCode())));
    }
}
