/*
 * Drives the risk check through its deep link and checks whether the subscription prompt appears.
 * The main tabbed screen is built from a view intent, and the page it starts is read back from
 * ServerSignIn and rebuilt as the check's list screen. The rule's fake server and account, the
 * AccountManager singleton and Robolectric's latest-dialog record are shared by all steps of a
 * test. So the premium test waits for its token exchange before opening the check, and clears the
 * dialog record before the last open.
 */
package com.peltevo.joiisports.bodydashboard.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;
import com.peltevo.joiisports.manager.AccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The heart disease risk check (the main screen's hra link) is for premium accounts: premium at the server passes, an unpaid one is refused. */
@RunWith(RobolectricTestRunner.class)
public class HeartDiseaseCheckGateTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume; idling the main looper then
     * runs the work it posted, such as starting the next page, before the caller reads it.
     */
    private static MainWithDynamicTabActivity follow(String link) {
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Asserting the started component first makes a wrong route fail here, and building from that
     * same intent keeps whatever extras the main screen put on it.
     */
    private HeartDiseaseCheckListActivity openRiskCheck() {
        follow("peltevo://hra");
        Intent started = ServerSignIn.startedPage();
        assertEquals(HeartDiseaseCheckListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(HeartDiseaseCheckListActivity.class, started).setup().get();
    }

    /**
     * A dismissed prompt, a dialog with another message, or no dialog all count as not asking;
     * contentEquals compares the string with the CharSequence the shadow returns.
     */
    private boolean asksToSubscribe() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing()
                && app.getString(R.string.go_subscribe_message).contentEquals(shadowOf(dialog).getMessage());
    }

    @Test
    public void anUnpaidAccountIsOfferedTheSubscriptionAndLeaves() {
        HeartDiseaseCheckListActivity check = openRiskCheck();
        assertTrue(asksToSubscribe());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(check.isFinishing());
    }

    /** Job: the gate follows the account signed in: Ann's premium does not pass Bob on the same phone, and passes Ann again. */
    @Test
    public void anAccountPremiumAtTheServerPassesAndTheNextAccountOnThePhoneDoesNot() throws Exception {
        signIn.server.accounts().premiumTokens.put("gift-30", 30);
        follow("peltevo://exchange/t/gift-30");
        // The exchange's answer, the new end time, is shown once kept.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            // Each pass sleeps 50 ms and then idles the looper, so the wait ends at the first
            // dialog or after about 5 s (100 × 50 ms).
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A future end time shows the exchange was applied to the signed-in account before the
        // gate is checked.
        assertTrue(signIn.account.premiumEndTime > System.currentTimeMillis());

        HeartDiseaseCheckListActivity check = openRiskCheck();
        assertFalse(asksToSubscribe());
        assertFalse(check.isFinishing());

        signIn.server.accounts().add("bob@members.example", "secret2", "Bob");
        // The check screen serves as the context, and the callback does nothing.
        AccountManager.INSTANCE.logout(check, () -> null);
        assertTrue(AccountManager.INSTANCE.loginEmail(app, false, "bob@members.example", "secret2").isSuccess());
        openRiskCheck();
        assertTrue(asksToSubscribe());

        AccountManager.INSTANCE.logout(check, () -> null);
        assertTrue(AccountManager.INSTANCE.loginEmail(app, false, "ann@members.example", "secret1").isSuccess());
        // Without this, the prompt still showing from the second account's open would make the
        // last assertion fail.
        ShadowAlertDialog.reset();
        assertFalse(openRiskCheck().isFinishing());
        assertFalse(asksToSubscribe());
    }
}
