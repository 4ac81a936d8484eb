/*
 * Checks that ShowRiskReportActivity loads one of two pages into its WebView: a report built from
 * the account's FraminghamRiskScore records, or the no-report page. Which one appears depends on
 * the uid in the saved profile. reportShownFor saves a profile with the given uid, builds the
 * screen and polls the main looper until the WebView has loaded data with a base URL, then returns
 * that HTML.
 */
package com.peltevo.joiisports.activity;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's risk report, fetched from the server stand-in, in the screen's WebView. */
@RunWith(RobolectricTestRunner.class)
public class RiskReportJobTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Granted before each test, so the screen starts with the overlay permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
    }

    private String reportShownFor(String uid) throws InterruptedException {
        Profile profile = new Profile();
        profile.setuId(uid);
        UserPreferences.getInstance(app).saveProfile(profile);
        ShowRiskReportActivity screen = Robolectric.buildActivity(ShowRiskReportActivity.class).setup().get();
        ShadowWebView webView = shadowOf((WebView) screen.findViewById(R.id.webview));
        // It polls up to 200 times at 25 ms, about 5 s; if nothing was loaded by then, the read of
        // data below throws a NullPointerException.
        for (int i = 0; i < 200 && webView.getLastLoadDataWithBaseURL() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return webView.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theUsersUploadedRiskScoresAreShown() throws Exception {
        JsonObject score = new JsonObject();
        score.addProperty("measureTime", "2024-05-01 08:00:00");
        score.addProperty("riskScore", 12.5);
        // The record is keyed by its own measureTime string.
        signIn.account.bodyRecords("FraminghamRiskScore").put("2024-05-01 08:00:00", score);

        String html = reportShownFor(String.valueOf(signIn.account.userId));

        // The HTML is passed as the assertion message, so a failure prints the page that was
        // shown.
        assertTrue(html, html.contains("Risk report") && html.contains("12.5"));
    }

    @Test
    public void anotherUsersReportOrNoUidShowsTheNoReportPage() throws Exception {
        String noReport = app.getString(R.string.joii_sports_no_report_available);
        // userId + 1 is a uid other than the signed-in account's, and a null uid must give the
        // same page.
        assertTrue(reportShownFor(String.valueOf(signIn.account.userId + 1)).contains(noReport));
        assertTrue(reportShownFor(null).contains(noReport));
    }
}
