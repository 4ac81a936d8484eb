/*
 * Robolectric tests of QRCodeLoginActivity and MyRadarActivity. The login screen shows
 * QRCodeLoginFragment at once when the camera is granted. Otherwise it asks for the camera with
 * request code 17, shows the fragment only after a granted answer, and finishes on a refusal. The
 * radar screen shows RadarFragments, and back from a detail page that showFragment put up returns
 * to it. Several tests call executePendingTransactions, because fragment commits made in callbacks
 * apply only once the manager runs them.
 */
package com.peltevo.joiisports.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.peltevo.healthcenter.enums.api.Gender;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.fragment.QRCodeLoginFragment;
import com.peltevo.joiisports.fragment.RadarDetailFragment;
import com.peltevo.joiisports.fragment.RadarFragments;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the main screen's ssogen and radarchart links open: the QR code login page behind the camera permission, the radar page. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeLoginScreenTest {
    private Application app;

    @Before
    public void startHost() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
        // The radar scores by the user's gender, which a signed-in user's profile holds.
        Profile profile = new Profile();
        profile.setGender(Gender.F);
        UserPreferences.getInstance(app).saveProfile(profile);
    }

    @Test
    public void withTheCameraTheLoginPageShowsAtOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        QRCodeLoginActivity activity = Robolectric.buildActivity(QRCodeLoginActivity.class,
                new Intent(app, QRCodeLoginActivity.class).putExtra("ssoToken", "t1")).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof QRCodeLoginFragment);
    }

    @Test
    public void withoutTheCameraItAsksAndShowsThePageOnlyOnceGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        QRCodeLoginActivity activity = Robolectric.buildActivity(QRCodeLoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The test must reuse this code of 17 when it answers the request.
        assertEquals(17, request.requestCode);
        // Until an answer arrives, the container stays empty.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));

        // The test answers the request itself by calling onRequestPermissionsResult with code 17
        // and a granted camera.
        activity.onRequestPermissionsResult(17, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The fragment commit made in the callback applies only once the pending transactions run.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof QRCodeLoginFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedCameraClosesTheScreen() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        QRCodeLoginActivity activity = Robolectric.buildActivity(QRCodeLoginActivity.class).setup().get();
        // A denied answer to the same code finishes the activity, with no fragment shown.
        activity.onRequestPermissionsResult(17, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRadarScreenShowsTheRadarPage() {
        MyRadarActivity activity = Robolectric.buildActivity(MyRadarActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof RadarFragments);
    }

    @Test
    public void backFromARadarDetailReturnsToTheRadarInsteadOfClosing() {
        MyRadarActivity activity = Robolectric.buildActivity(MyRadarActivity.class).setup().get();
        // showFragment puts the detail page into fl_content above the radar page.
        activity.showFragment(new RadarDetailFragment());
        activity.getSupportFragmentManager().executePendingTransactions();

        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof RadarFragments);
        // Checking isHidden as well as the class shows that the radar page is visible again, not
        // just present.
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.fl_content).isHidden());
    }
}
