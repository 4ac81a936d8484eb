/*
 * Links and unlinks a partner account on SimpleAuthActivity and checks the link state both on
 * screen and at the test server run by the ServerSignIn rule. The linking test follows the whole
 * round trip. The screen's button starts an authorisation address, and the test plays the browser
 * by calling the server's redirect address itself. The 302 answer's Location is then handed back
 * to the screen as a new VIEW intent. A second test checks that another service type asks for the
 * activity-recognition permission.
 */
package com.peltevo.joiisports.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A partner account linked and unlinked on SimpleAuthActivity, at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SimpleAuthLinkTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 300 times, draining the main looper and sleeping 50 ms each time, so for about
     * 15 seconds at most; the final assertTrue turns a timeout into a failure instead of a silent
     * pass.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Job: Fitbit is linked through its authorisation page and the return link, and then unlinked. */
    @Test
    public void fitbitLinksThroughItsPageAndUnlinks() throws Exception {
        // As the heart-rate device screen opens it for a Fitbit band.
        Intent open = new Intent(app, SimpleAuthActivity.class).putExtra("KEY_AUTH_SERVICE_TYPE", 4);
        ActivityController<SimpleAuthActivity> controller = Robolectric.buildActivity(SimpleAuthActivity.class, open).setup();
        SimpleAuthActivity page = controller.get();
        Button link = page.findViewById(R.id.main_button);
        // Waits until the button carries the linking label before it is clicked.
        waitFor(() -> app.getString(R.string.liked).contentEquals(link.getText()));
        link.performClick();
        // Picks the started intent that carries a data URI, which is the authorisation address
        // whose query holds redirect_uri and state.
        Uri authorise = ServerSignIn.startedPage(next -> next.getData() != null).getData();
        assertTrue(authorise.toString().startsWith("https://fitbit.example/oauth/authorize?"));

        // The partner's page (outside) sends the browser back to the server with a code.
        HttpURLConnection back = (HttpURLConnection) new URL(authorise.getQueryParameter("redirect_uri")
                + "?state=" + authorise.getQueryParameter("state") + "&code=c1").openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read; following
        // them would lose the return link that the screen has to receive.
        back.setInstanceFollowRedirects(false);
        assertEquals(302, back.getResponseCode());
        // Handing the Location to newIntent plays the browser returning to the app; the flipper
        // then shows the child at index 3 and the server reports the link.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(back.getHeaderField("Location"))));
        assertEquals(3, ((ViewFlipper) page.findViewById(R.id.viewflipper)).getDisplayedChild());
        assertTrue(signIn.server.isLinked(signIn.account, "fitbit"));

        // Opened again, the linked account's button unlinks it once confirmed.
        SimpleAuthActivity again = Robolectric.buildActivity(SimpleAuthActivity.class, open).setup().get();
        // A fresh screen built from the same intent reads the now-linked state, so its main button
        // offers to unlink.
        Button unlink = again.findViewById(R.id.main_button);
        waitFor(() -> app.getString(R.string.deauth_button).contentEquals(unlink.getText()));
        // The click opens a confirmation dialog whose positive button is pressed; the screen then
        // finishes and the server reports no link.
        unlink.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(again::isFinishing);
        assertFalse(signIn.server.isLinked(signIn.account, "fitbit"));
    }

    /** Google Fit's check button asks for the activity permission while it is not granted. */
    @Test
    public void googleFitCheckAsksForTheActivityPermission() {
        // With service type 5, clicking the check button records a permission request on the
        // shadow activity, and the first permission in that request is ACTIVITY_RECOGNITION.
        Intent open = new Intent(app, SimpleAuthActivity.class).putExtra("KEY_AUTH_SERVICE_TYPE", 5);
        SimpleAuthActivity page = Robolectric.buildActivity(SimpleAuthActivity.class, open).setup().get();
        page.findViewById(R.id.check_button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, asked.requestedPermissions[0]);
    }
}
