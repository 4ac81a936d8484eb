/*
 * A Robolectric test opens the wearable guide with an entry source extra, taps start and checks
 * the intent it launches for a result. It then builds the pairing activity from that intent and
 * waits for the SDK's refusal to show, since no licence is present.
 */
package com.garmin.garminhealth;

import android.content.Intent;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wearable guide the resting heart rate screen opens: its start hands on to the pairing screen. */
@RunWith(RobolectricTestRunner.class)
public class GarminGuideTest {

    @Test
    public void startOpensThePairingScreenWhichShowsTheSdkRefusedWithoutALicence() throws Exception {
        // The Bluetooth, location and notification permissions are granted first; without them the
        // screen asks for permissions instead of starting the SDK.
        GarminScreensTest.grantBluetooth();
        Intent fromRestingHeartRate = new Intent().putExtra("EXTRA_ENTRY_SOURCE", 2);
        GarminGuideActivity guide = Robolectric.buildActivity(GarminGuideActivity.class, fromRestingHeartRate).setup().get();

        guide.findViewById(R.id.btn_start).performClick();
        // ServerSignIn hands back what was started for a result; its intent must name the pairing
        // screen and carry the rest heart rate flag set to true.
        ShadowActivity.IntentForResult started = ServerSignIn.startedPageForResult();
        assertEquals(GarminHrvActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.getBooleanExtra("KEY_IS_MEASURING_REST_HR", false));

        // The pairing screen is built from the very intent the guide started, so its extras reach
        // the screen unchanged.
        GarminHrvActivity pairing = GarminScreensTest.showAfterSdkRefusal(
                Robolectric.buildActivity(GarminHrvActivity.class, started.intent).create().start().resume());
        List<String> texts = GarminScreensTest.composeTexts(pairing);
        assertTrue(texts.toString(), texts.contains("InitializationException"));
    }
}
