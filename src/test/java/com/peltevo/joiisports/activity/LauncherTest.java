package com.peltevo.joiisports.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.peltevo.joiisports.ServerSignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch sequence of BeforeMainActivity, as the manifest's launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.serverOnly().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A new user is sent to the sign-in chooser; backing out of it ends the launch sequence. */
    @Test
    public void newUserReachesTheSignInChooserAndBackingOutCloses() throws Exception {
        ActivityController<BeforeMainActivity> controller = Robolectric.buildActivity(BeforeMainActivity.class).setup();
        ShadowActivity launcher = shadowOf(controller.get());
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            started = launcher.getNextStartedActivityForResult();
            if (started == null) Thread.sleep(25);
        }
        assertNotNull(started);
        assertEquals(RegisterLoginSelectActivity.class.getName(), started.intent.getComponent().getClassName());

        launcher.receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(controller.get().isFinishing());
    }
}
