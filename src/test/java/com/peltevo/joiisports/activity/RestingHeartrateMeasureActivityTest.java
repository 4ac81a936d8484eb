package com.peltevo.joiisports.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.gson.JsonObject;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

import static com.peltevo.joiisports.fragment.StartExerciseFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The resting heart rate page, opened by the main screen's link: its pages drawn from what the account holds at the server. */
@RunWith(RobolectricTestRunner.class)
public class RestingHeartrateMeasureActivityTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();

    /** Follows the main screen's link to the page and waits until it shows what the server answered. */
    private static RestingHeartrateMeasureActivity openByLink() throws InterruptedException {
        Robolectric.buildActivity(MainWithDynamicTabActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("peltevo://dashboard/RestHR"))).setup();
        RestingHeartrateMeasureActivity page = Robolectric.buildActivity(RestingHeartrateMeasureActivity.class, ServerSignIn.startedPage()).setup().get();
        for (int i = 0; i < 200 && !((RadioButton) page.findViewById(R.id.radio_overview)).isChecked(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return page;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void thePageShowsTheRestingHeartRatesTheAccountHoldsAndItsPromptKeepsOverview() throws Exception {
        for (int daysAgo = 0; daysAgo < 2; daysAgo++) {
            JsonObject rate = new JsonObject();
            rate.addProperty("restHR", 57 + daysAgo * 5);
            signIn.account.bodyRecords("RestHR").put(LocalDate.now().minusDays(daysAgo).toString(), rate);
        }
        RestingHeartrateMeasureActivity page = openByLink();
        RadioButton overview = page.findViewById(R.id.radio_overview);
        assertTrue(overview.isChecked());
        assertEquals(Html.fromHtml(page.getString(R.string.rest_hr_tip, "#FFA500")).toString(),
                ((TextView) page.findViewById(R.id.page1_title)).getText().toString());
        // Unpaid: Heart life index asks to subscribe; closing the prompt keeps Overview.
        tap(page.findViewById(R.id.radio_in_the_point_of));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        tap(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(prompt.isShowing());
        assertTrue(overview.isChecked());

        // With premium: one bar a day, the older first.
        signIn.account.premiumEndTime = System.currentTimeMillis() + 86_400_000L;
        assertTrue(AccountManager.INSTANCE.loginEmail(page, false, "ann@members.example", AppUtils.hashPassword("secret12")).isSuccess());
        page = openByLink();
        tap(page.findViewById(R.id.radio_in_the_point_of));
        BarDataSet bars = ((BarChart) page.findViewById(R.id.barchart)).getData().getDataSets().get(0);
        assertEquals(2, bars.getEntryCount());
        assertEquals(62f, bars.getEntryForIndex(0).getY(), 0f);
        assertEquals(57f, bars.getEntryForIndex(1).getY(), 0f);
    }
}
