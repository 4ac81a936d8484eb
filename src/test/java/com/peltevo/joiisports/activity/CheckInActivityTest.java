/*
 * Robolectric tests of the QR check-in screen against the local test server, run with a signed-in
 * account and the host started by the rule. setUp grants location permissions, turns on location
 * and the GPS provider, and clears the stored check-in location. Each test registers a point on
 * the server, opens the screen with a token extra, and feeds a fix through its navigator. The
 * check-in result arrives asynchronously, so the status text is polled with waitFor. The results
 * are checked in the screen's status, in the server's recorded check-ins, and in ToastHelper's
 * stored location.
 */
package com.peltevo.joiisports.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

import helper.ToastHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QR check-in: the first GPS fix checks in at the point the main screen's link names, on this machine's server. */
@RunWith(RobolectricTestRunner.class)
public class CheckInActivityTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Cleared so a location stored by an earlier test cannot satisfy this test's checks for
        // null or "25.03,121.56".
        ToastHelper.setCheckInLocation(null);
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 50 ms each round, for roughly
     * five seconds in all. It returns the last text even when the expected part never shows up, so
     * the caller's assertion reports what was actually displayed.
     */
    private static String waitFor(Supplier<String> text, String expected) throws InterruptedException {
        for (int i = 0; i < 100 && !text.get().contains(expected); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return text.get();
    }

    private CheckInActivity open(String tokenUuid) {
        // The tokenUuid extra names the point. Only "point-7" is registered by the tests, so
        // "point-8" is unknown to the server.
        Intent start = new Intent(app, CheckInActivity.class).putExtra("tokenUuid", tokenUuid);
        return Robolectric.buildActivity(CheckInActivity.class, start).setup().get();
    }

    /**
     * Builds a GPS-provider Location that carries only latitude and longitude.
     */
    private static void fix(CheckInActivity activity, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // What LocationUpdatesService does with each new fix.
        activity.getNavigator().onLocationUpdated(location, true);
    }

    @Test
    public void theFirstFixChecksInAtThePointAndShowsItsScore() throws Exception {
        // The returned array is the one the server adds this point's check-ins to, so its size and
        // entries are read after the fix. The 30 is the score the status must then show.
        JsonArray checkIns = signIn.server.addCheckInPoint("point-7", "POINT", 30);
        CheckInActivity activity = open("point-7");
        assertTrue(activity.isReady());

        fix(activity, 25.03, 121.56);
        TextView status = activity.findViewById(R.id.tv_check_in_status);
        // Waits for the "30" to appear, then compares the whole text with the check_in_success
        // string formatted with 30.
        String shown = waitFor(() -> status.getText().toString(), "30");
        assertEquals(app.getString(R.string.check_in_success, 30), shown);
        assertEquals(1, checkIns.size());
        // The server records the coordinates as given: "25.03" and "121.56".
        assertEquals("25.03", checkIns.get(0).getAsJsonObject().get("latitude").getAsString());
        assertEquals("121.56", checkIns.get(0).getAsJsonObject().get("longitude").getAsString());
        // The stored location is the latitude and longitude joined by a comma.
        assertEquals("25.03,121.56", ToastHelper.getCheckInLocation());
    }

    @Test
    public void noFixNoPointAndNoGpsMakeNoCheckIn() throws Exception {
        JsonArray checkIns = signIn.server.addCheckInPoint("point-7", "POINT", 30);

        // A fix at 0,0 is no fix.
        CheckInActivity waiting = open("point-7");
        // The status is checked straight away and must still show the default message, because the
        // 0,0 fix does not start a check-in.
        fix(waiting, 0.0, 0.0);
        TextView status = waiting.findViewById(R.id.tv_check_in_status);
        assertEquals(app.getString(R.string.default_location_message), status.getText().toString());

        // A token the server doesn't know is refused; nothing is kept.
        CheckInActivity unknown = open("point-8");
        fix(unknown, 25.03, 121.56);
        TextView refused = unknown.findViewById(R.id.tv_check_in_status);
        // The refusal shows the server's DATA_NOT_EXIST in the status. Its absence of "30" is
        // checked with the shown text as the failure message.
        String shown = waitFor(() -> refused.getText().toString(), "DATA_NOT_EXIST");
        assertFalse(shown, shown.contains("30"));
        // Neither the 0,0 fix nor the unknown token added an entry to point-7's check-ins, and
        // nothing was stored in ToastHelper.
        assertEquals(0, checkIns.size());
        assertEquals(null, ToastHelper.getCheckInLocation());

        // Without GPS (network location only) the screen closes before anything starts.
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // With the GPS provider off, a newly opened screen must finish at once and never report
        // ready.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        CheckInActivity lowMode = open("point-7");
        assertTrue(lowMode.isFinishing());
        assertFalse(lowMode.isReady());
    }
}
