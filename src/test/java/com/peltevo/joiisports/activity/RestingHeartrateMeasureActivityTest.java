/*
 * Each test seeds resting heart rate records in the signed-in account that the ServerSignIn rule
 * holds, opens the page through openByLink and checks what it shows: text, subscription prompts,
 * chart bars or the flipper. openByLink builds the main activity with the dashboard deep link,
 * then builds the page from the intent that ServerSignIn.startedPage returns. It idles the main
 * looper until the Overview radio is checked. In the first test, the premium half changes
 * premiumEndTime and signs in again by email before a fresh page is opened.
 */
package com.peltevo.joiisports.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.gson.JsonObject;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.manager.DeviceDataSyncer;
import com.peltevo.joiisports.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.Date;

import static com.peltevo.joiisports.fragment.StartExerciseFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The resting heart rate page, opened by the main screen's link: its pages drawn from what the account holds at the server. */
@RunWith(RobolectricTestRunner.class)
public class RestingHeartrateMeasureActivityTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();

    /** Follows the main screen's link to the page and waits until it shows what the server answered. */
    private static RestingHeartrateMeasureActivity openByLink() throws InterruptedException {
        // Building the main activity with the deep link is what starts the page, and the next line
        // builds the page from that started intent rather than from one made by hand.
        Robolectric.buildActivity(MainWithDynamicTabActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("peltevo://dashboard/RestHR"))).setup();
        RestingHeartrateMeasureActivity page = Robolectric.buildActivity(RestingHeartrateMeasureActivity.class, ServerSignIn.startedPage()).setup().get();
        // The loop polls at most 200 times with 50 ms sleeps, about 10 s, idling the main looper
        // each time so posted callbacks run. It returns the page even if Overview never gets
        // checked, so a timeout shows up as a failed assertion in the caller rather than a hang.
        for (int i = 0; i < 200 && !((RadioButton) page.findViewById(R.id.radio_overview)).isChecked(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return page;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void thePageShowsTheRestingHeartRatesTheAccountHoldsAndItsPromptKeepsOverview() throws Exception {
        // This seeds two records keyed by ISO date: today holds 57 and yesterday holds 57 + 1 × 5
        // = 62.
        for (int daysAgo = 0; daysAgo < 2; daysAgo++) {
            JsonObject rate = new JsonObject();
            rate.addProperty("restHR", 57 + daysAgo * 5);
            signIn.account.bodyRecords("RestHR").put(LocalDate.now().minusDays(daysAgo).toString(), rate);
        }
        RestingHeartrateMeasureActivity page = openByLink();
        RadioButton overview = page.findViewById(R.id.radio_overview);
        assertTrue(overview.isChecked());
        // The expected tip is the formatted string passed through Html.fromHtml and turned back
        // into text, so markup is dropped before the comparison with the title's plain text.
        assertEquals(Html.fromHtml(page.getString(R.string.rest_hr_tip, "#FFA500")).toString(),
                ((TextView) page.findViewById(R.id.page1_title)).getText().toString());
        // Unpaid: Heart life index and measuring with a device ask to subscribe; closing the prompt keeps Overview.
        tap(page.findViewById(R.id.radio_in_the_point_of));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.dialog_notice_title), shadowOf(prompt).getTitle().toString());
        assertEquals(page.getString(R.string.subscription_heart_life_index_message), shadowOf(prompt).getMessage().toString());
        // The only check on the positive button here is that its text differs from the message.
        assertNotEquals(prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString(), shadowOf(prompt).getMessage().toString());
        tap(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(prompt.isShowing());
        assertTrue(overview.isChecked());
        tap(page.findViewById(R.id.btn_measure_device));
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.subscription_device_measure_message), shadowOf(prompt).getMessage().toString());
        assertEquals(page.getString(R.string.button_subscribe), prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        tap(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));

        // With premium: one bar a day, the older first.
        signIn.account.premiumEndTime = System.currentTimeMillis() + 86_400_000L;
        // Sign-in must succeed before the page is reopened; premiumEndTime is set one day
        // (86,400,000 ms) ahead just before it.
        assertTrue(AccountManager.INSTANCE.loginEmail(page, false, "ann@members.example", AppUtils.hashPassword("secret12")).isSuccess());
        page = openByLink();
        tap(page.findViewById(R.id.radio_in_the_point_of));
        // The chart holds one data set; with the seeds above, index 0 is yesterday's 62 and index
        // 1 is today's 57.
        BarDataSet bars = ((BarChart) page.findViewById(R.id.barchart)).getData().getDataSets().get(0);
        assertEquals(2, bars.getEntryCount());
        assertEquals(62f, bars.getEntryForIndex(0).getY(), 0f);
        assertEquals(57f, bars.getEntryForIndex(1).getY(), 0f);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aLatestDayWithoutARestingRateShowsNoMeasurement() throws Exception {
        // Today's record as the server holds it, with no resting rate, fetched by the sync.
        JsonObject noRate = new JsonObject();
        // The record carries only a measureDate and no restHR field.
        noRate.addProperty("measureDate", System.currentTimeMillis());
        signIn.account.bodyRecords("RestHR").put(LocalDate.now().toString(), noRate);
        // The sync for today pulls that record before the page opens, so the page's status
        // reflects the rate-less latest day.
        DeviceDataSyncer.getInstance().downloadRestHeartRate(RuntimeEnvironment.getApplication(), new Date());
        RestingHeartrateMeasureActivity page = openByLink();
        assertEquals(page.getString(R.string.rest_hr_no_measurement), ((TextView) page.findViewById(R.id.tv_rest_hr_status)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anAccountWithoutHeightOrGenderMeasuresByHandAndThePageReopensWithItsAnalysis() throws Exception {
        RestingHeartrateMeasureActivity page = openByLink();
        tap(page.findViewById(R.id.btn_measure_manual));
        // The manual entry screen was started for a result; it is built from that intent, and its
        // result code is fed back to the page with null data.
        ShadowActivity.IntentForResult manual = ServerSignIn.startedPageForResult();
        RestHeartRateManualAcitvity entry = Robolectric.buildActivity(RestHeartRateManualAcitvity.class, manual.intent).setup().get();
        ((EditText) entry.findViewById(R.id.editHeartRate)).setText("61");
        tap(entry.findViewById(R.id.savedBtn));
        shadowOf(page).receiveResult(manual.intent, shadowOf(entry).getResultCode(), null);

        // the analysis takes the default profile's height and gender
        page = openByLink();
        assertTrue(((RadioButton) page.findViewById(R.id.radio_overview)).isChecked());
        // With 61 entered and no height or gender on the account, the analysis must read as the
        // good-rate text.
        assertEquals(page.getString(R.string.bodydashboard_analysis_rhr_good), ((TextView) page.findViewById(R.id.analysis_content)).getText().toString());
        tap(page.findViewById(R.id.radio_hold));
        // Tapping Hold switches the flipper to its second child, index 1.
        assertEquals(1, ((ViewFlipper) page.findViewById(R.id.flipper)).getDisplayedChild());
    }
}
