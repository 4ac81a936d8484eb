package com.peltevo.joiisports.activity;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;

import com.peltevo.joiisports.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The heart rate device screens: the pairing guide. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateDeviceScreensTest {
    @Before
    public void grantOverlayPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
    }

    @Test
    public void pairingGuideAnswersOkOnNextAndOpensBluetoothSettings() {
        BleConnectGuideActivity guide = Robolectric.buildActivity(BleConnectGuideActivity.class).setup().get();
        guide.findViewById(R.id.rightTextBtn).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
        guide.findViewById(R.id.btnNext).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

        BleConnectGuideActivity leftBack = Robolectric.buildActivity(BleConnectGuideActivity.class).setup().get();
        leftBack.findViewById(R.id.leftImageBtn).performClick();
        assertTrue(leftBack.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(leftBack).getResultCode());
    }
}
