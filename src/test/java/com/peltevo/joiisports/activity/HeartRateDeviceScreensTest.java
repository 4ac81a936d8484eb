/*
 * Tests the Bluetooth pairing guide and the device screen that opens it. The guide's right text
 * button opens the system Bluetooth settings, Next finishes with RESULT_OK, and the left button
 * finishes with RESULT_CANCELED. The device screen, built before any Bluetooth permission is
 * granted, stays on its first page and shows the pairing entry. Once permissions are granted,
 * tapping the entry starts the guide for a result with request code 1.
 */
package com.peltevo.joiisports.activity;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.peltevo.joiisports.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static com.peltevo.joiisports.fragment.StartExerciseFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The heart rate device screens: the pairing guide, and the device screen's entry to it. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateDeviceScreensTest {
    /**
     * Grants HIDE_OVERLAY_WINDOWS to the application before each test builds its screen.
     */
    @Before
    public void grantOverlayPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
    }

    @Test
    public void pairingGuideAnswersOkOnNextAndOpensBluetoothSettings() {
        BleConnectGuideActivity guide = Robolectric.buildActivity(BleConnectGuideActivity.class).setup().get();
        // The right text button must start an intent with the Bluetooth settings action.
        guide.findViewById(R.id.rightTextBtn).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
        // Next finishes the guide with RESULT_OK.
        guide.findViewById(R.id.btnNext).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

        // A second guide is built because the first is already finishing; its left button must set
        // RESULT_CANCELED.
        BleConnectGuideActivity leftBack = Robolectric.buildActivity(BleConnectGuideActivity.class).setup().get();
        leftBack.findViewById(R.id.leftImageBtn).performClick();
        assertTrue(leftBack.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(leftBack).getResultCode());
    }

    /**
     * Runs on a 360×640 dp screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void withNoDevicePairedTheScreenOffersItsEntryToThePairingGuide() {
        // Bluetooth not yet allowed: the screen stays on its first page
        BleConnect30Activity screen = Robolectric.buildActivity(BleConnect30Activity.class).setup().get();
        // The flipper shows child 0, its first page.
        assertEquals(0, ((ViewFlipper) screen.findViewById(R.id.ViewFlipper6)).getDisplayedChild());
        TextView entry = screen.findViewById(R.id.ble_connect_entry);
        assertEquals(screen.getString(R.string.ble_connect_device_title), entry.getText().toString());

        // The Bluetooth permissions are granted only now, after the first-page checks and before
        // the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // tap is the helper shared from StartExerciseFragmentTest.
        tap(entry);
        ShadowActivity.IntentForResult guide = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BleConnectGuideActivity.class.getName(), guide.intent.getComponent().getClassName());
        // The guide is started for a result with request code 1.
        assertEquals(1, guide.requestCode);
    }
}
