/*
 * Drives the app's launch path in Robolectric against the ServerSignIn rule's server. The launcher
 * activity is built, the page it started for a result is read back through ServerSignIn, and the
 * result is handed back to it by hand. signInFromLaunch chains these steps from launch through the
 * chooser to the main screen. The sign-out test calls it twice, so the second account can be
 * compared with the first. UserPreferences and BleDeviceHelper are singletons read across both
 * sign-ins, so checks after the second call see what sign-out left behind.
 */
package com.peltevo.joiisports.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.peltevo.healthcenter.enums.api.Gender;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.views.MaskEditText;
import com.peltevo.joiisports5.pojo.MainMenuItemType;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.peltevo.joiisports.fragment.RadarFragmentsTest;
import helper.BleDeviceHelper;
import java.util.function.BooleanSupplier;
import server.Accounts;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch sequence of BeforeMainActivity, as the manifest's launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * The rule is built with serverOnly, and both tests expect the launcher to open the sign-in
     * chooser, so no account is signed in at the start; the test that needs accounts adds them to
     * signIn.server itself.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.serverOnly().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A new user is sent to the sign-in chooser; backing out of it ends the launch sequence. */
    @Test
    public void newUserReachesTheSignInChooserAndBackingOutCloses() throws Exception {
        // setup() runs the launcher through create, start and resume; by the time it returns, the
        // chooser has already been started for a result, as the next lines read back.
        ActivityController<BeforeMainActivity> controller = Robolectric.buildActivity(BeforeMainActivity.class).setup();
        ShadowActivity launcher = shadowOf(controller.get());
        ShadowActivity.IntentForResult started = ServerSignIn.startedPageForResult();
        assertEquals(RegisterLoginSelectActivity.class.getName(), started.intent.getComponent().getClassName());

        // Delivers a cancelled result to the launcher, as if the user had pressed back on the
        // chooser; the launcher must answer by finishing itself.
        launcher.receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(controller.get().isFinishing());
    }

    /**
     * Polls up to 200 times, draining the main looper before each check and sleeping 25 ms after a
     * miss, so the condition gets about five seconds plus looper work to turn true; on timeout it
     * fails the test instead of returning.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the launcher by the intent, signs in on the chooser it opens as a user types it there, and opens the main screen it goes on to. */
    private static MainWithDynamicTabActivity signInFromLaunch(Intent launch, String email, String password) throws Exception {
        // The launcher is built from the caller's intent, so the same path serves both the package
        // manager's launch intent and the restart intent that sign-out leaves behind.
        ShadowActivity launcher = shadowOf(Robolectric.buildActivity(BeforeMainActivity.class, launch).setup().get());
        ShadowActivity.IntentForResult chooserIntent = ServerSignIn.startedPageForResult();
        assertEquals(RegisterLoginSelectActivity.class.getName(), chooserIntent.intent.getComponent().getClassName());
        // Robolectric does not run a started activity by itself, so the chooser is built here from
        // the exact intent the launcher started it with.
        RegisterLoginSelectActivity chooser = Robolectric.buildActivity(RegisterLoginSelectActivity.class, chooserIntent.intent).setup().get();
        ((MaskEditText) chooser.findViewById(R.id.loginEmailInput)).setText(email);
        ((EditText) chooser.findViewById(R.id.loginPasswordInput)).setText(password);
        chooser.findViewById(R.id.loginButton).performClick();
        // Runs the main looper 100 times with 25 ms sleeps, about two and a half seconds whatever
        // happens, giving the sign-in request time to come back before await starts checking that
        // the chooser finished.
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25); }
        await(chooser::isFinishing);
        // Hands the chooser's own result code and data to the launcher, as the system would after
        // the chooser finishes; this must come first, because the next line reads the page the
        // launcher goes on to start.
        launcher.receiveResult(chooserIntent.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        return Robolectric.buildActivity(MainWithDynamicTabActivity.class, ServerSignIn.startedPage()).setup().get();
    }

    /** Job: Ann signs out from her profile page; the app restarts into the sign-in chooser, where Bob signs in with his own id and none of Ann's profile or premium. */
    @Test
    public void signOutRestartsIntoTheChooserAndTheNextAccountStartsAfresh() throws Exception {
        // The account holds the hashed password while the chooser is typed the plain one, so the
        // sign-in only succeeds if both sides hash the same way.
        Accounts.Account ann = signIn.server.accounts().add("ann@members.example", AppUtils.hashPassword("secret12"), "Ann");
        // 86_400_000 ms is 24 hours, so Ann's premium runs until a day after the test starts,
        // which the isSubscribed check after her sign-in relies on.
        ann.premiumEndTime = System.currentTimeMillis() + 86_400_000L;
        Accounts.Account bob = signIn.server.accounts().add("bob@members.example", AppUtils.hashPassword("secret34"), "Bob");
        UserPreferences preferences = UserPreferences.getInstance(app);

        // The package manager's launch intent is the one the manifest's launcher entry resolves
        // to, so this starts the app as a tap on its icon would.
        MainWithDynamicTabActivity main = signInFromLaunch(
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), "ann@members.example", "secret12");
        assertEquals(ann.userId, preferences.getUserId());
        assertEquals(ann.userId, preferences.getProfileId());
        assertTrue(BleDeviceHelper.getInstance().isSubscribed(app));
        // On her page (the personal tab) Ann gives her gender, then signs out (the page's account row, her password, the confirmation).
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(MainMenuItemType.ID_MAIN_TAB_PERSONAL.getValue());
        // The personal tab's list appears after the tab switch, so the wait needs both the view
        // and its adapter before rows can be used.
        await(() -> main.findViewById(R.id.rv_profile) != null && ((RecyclerView) main.findViewById(R.id.rv_profile)).getAdapter() != null);
        RecyclerView rows = main.findViewById(R.id.rv_profile);
        RadarFragmentsTest.giveFemaleGender(rows);
        assertEquals(Gender.F, GlobalPojoFunction.getProfile(app).getGender());
        // The last row of the profile list is the account row; tapping it opens the first
        // confirmation.
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The password prompt is a plain Dialog rather than an AlertDialog, so it is taken from
        // ShadowDialog and filled through its own views.
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        ((EditText) passwordDialog.findViewById(R.id.et_content)).setText("secret12");
        passwordDialog.findViewById(R.id.btn_confirm).performClick();
        // A further confirmation follows the password; after it and a looper run, sign-out has
        // started the app again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The restart intent is the page that sign-out started, so Bob signs in through the same
        // launcher and chooser path as Ann.
        MainWithDynamicTabActivity next = signInFromLaunch(ServerSignIn.startedPage(), "bob@members.example", "secret34");
        assertEquals(bob.userId, preferences.getUserId());
        assertEquals(bob.userId, preferences.getProfileId());
        assertEquals("bob@members.example", preferences.getLoginAccount());
        // A null gender and no subscription show that Ann's profile and premium did not carry
        // over, even though the preferences and BleDeviceHelper are the same singletons.
        assertNull(GlobalPojoFunction.getProfile(next).getGender());
        assertFalse(BleDeviceHelper.getInstance().isSubscribed(next));
    }
}
