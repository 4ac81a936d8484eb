/*
 * Drives WowGoActivity against companies set up on the test server for the signed-in account. It
 * covers showing the account's QR code for a company, switching between companies, and syncing the
 * records a company holds into the account's body records. Each test builds the screen and then
 * polls, up to 500 times and 10 ms apart, for the code text to fill or for an alert dialog to
 * appear. Between tries it drains the main looper so the screen's answers are applied. The error
 * test builds two screens in turn and clears the recorded dialogs between them.
 */
package com.peltevo.joiisports.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** WowGo: the user's QR code at a company, and the sync of the records the company holds. */
@RunWith(RobolectricTestRunner.class)
public class WowGoScreenTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The latest dialog's message once one is up. */
    private static String dialogMessage() throws InterruptedException {
        // Waits up to about five seconds; assertNotNull then turns a missing dialog into a failure
        // instead of a null pointer.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Builds one company record holding only a kind and a time.
     */
    private static JsonObject record(String kind, String time) {
        JsonObject record = new JsonObject();
        record.addProperty("kind", kind);
        record.addProperty("time", time);
        return record;
    }

    /** Job: the company's QR code for the user is shown; a sync brings the company's records into the user's and counts them. */
    @Test
    public void qrCodeAndSync() throws Exception {
        // Records are kept per member under the user's uuid and are added after the user has
        // joined company 7.
        StubServer.WowGoCompany company = signIn.server.addWowGoCompany(7, "Acme");
        company.addMember(signIn.account);
        company.records.get(signIn.account.userInfo.get("userUuid").getAsString()).addAll(java.util.List.of(
                record("weight", "2026-12-01 08:00"), record("weight", "2026-12-02 08:00"), record("bloodPressure", "2026-12-02 08:05")));
        WowGoActivity activity = Robolectric.buildActivity(WowGoActivity.class).setup().get();
        TextView code = activity.findViewById(R.id.tv_qr_code);
        // The code text fills only after the company data has arrived, so polling on its length
        // avoids reading an empty view.
        for (int i = 0; i < 500 && code.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The code is "wowgo:", the company id and the user's uuid joined by colons, so company 7
        // gives "wowgo:7:" followed by the uuid.
        assertEquals("wowgo:7:" + signIn.account.userInfo.get("userUuid").getAsString(), code.getText().toString());
        assertEquals("Acme", ((TextView) activity.findViewById(R.id.tv_company_name)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_qr_code)).getDrawable());

        activity.findViewById(R.id.btn_sync).performClick();
        // The result message is formatted with the counts 2, 0, 1 and 0; afterwards the account
        // holds two weight records and one blood-pressure record, the three that were seeded.
        assertEquals(app.getString(R.string.body_sync_result_counts, 2, 0, 1, 0), dialogMessage());
        assertEquals(2, signIn.account.bodyRecords("weight").size());
        assertEquals(1, signIn.account.bodyRecords("bloodPressure").size());
    }

    /** A user of two companies picks the second one: its name and its QR code are shown. */
    @Test
    public void pickingAnotherCompanyShowsItsCode() throws Exception {
        // The user belongs to two companies, ids 7 and 9, added in that order.
        signIn.server.addWowGoCompany(7, "Acme").addMember(signIn.account);
        signIn.server.addWowGoCompany(9, "Beta").addMember(signIn.account);
        WowGoActivity activity = Robolectric.buildActivity(WowGoActivity.class).setup().get();
        TextView code = activity.findViewById(R.id.tv_qr_code);
        for (int i = 0; i < 500 && code.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView name = activity.findViewById(R.id.tv_company_name);
        // Clicking the name opens an androidx AlertDialog that lists the companies, which is why
        // the cast here differs from the platform dialog that dialogMessage reads.
        name.performClick();
        ListView companies = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks index 1, the second company added, so the code switches to "wowgo:9:" followed by
        // the uuid.
        companies.performItemClick(companies.getAdapter().getView(1, null, companies), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beta", name.getText().toString());
        assertEquals("wowgo:9:" + signIn.account.userInfo.get("userUuid").getAsString(), code.getText().toString());
    }

    // Error paths

    /** A user of no company is told so; a company whose service has expired refuses the sync. */
    @Test
    public void noCompanyAndExpiredCompany() throws Exception {
        // The account has no company yet, so the first screen shows the no-company message.
        Robolectric.buildActivity(WowGoActivity.class).setup();
        assertEquals(app.getString(R.string.wowgo_dialog_no_any_company), dialogMessage());

        // Clearing the recorded dialogs keeps dialogMessage from returning the first screen's
        // message again.
        ShadowAlertDialog.reset();
        StubServer.WowGoCompany company = signIn.server.addWowGoCompany(8, "Old Co");
        company.addMember(signIn.account);
        // An expiry one second in the past still lets the QR code load, but the sync is refused.
        company.expireTime = System.currentTimeMillis() - 1000;
        WowGoActivity activity = Robolectric.buildActivity(WowGoActivity.class).setup().get();
        TextView code = activity.findViewById(R.id.tv_qr_code);
        for (int i = 0; i < 500 && code.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.findViewById(R.id.btn_sync).performClick();
        assertEquals(app.getString(R.string.wowgo_dialog_company_expired), dialogMessage());
    }
}
