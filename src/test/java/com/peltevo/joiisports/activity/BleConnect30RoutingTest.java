/*
 * Robolectric tests of where the heart-rate device screen's buttons lead, run against the local
 * test server that ServerSignIn provides. Before each test, setUp starts the host, grants
 * Bluetooth and location permissions, and saves a bound watch. pressSettingsAs signs in by e-mail,
 * builds the device screen, taps its button and returns the next page intent the rule saw. The
 * first test compares an account holding the activation privilege with one without it. The second
 * opens the measuring dialog from the resting page and checks its cancel button.
 */
package com.peltevo.joiisports.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import com.peltevo.healthcenter.enums.api.UserPrivilege;
import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.fragment.StartExerciseFragmentTest;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.manager.BoundDeviceManager;
import com.peltevo.joiisports.pojo.BleDeviceInfo;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The heart-rate device screen's settings button: the bound device's own screen, behind the activation privilege;
 * and its measuring dialog, opened from the resting heart-rate page.
 */
@RunWith(RobolectricTestRunner.class)
public class BleConnect30RoutingTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.serverOnly();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostStart.run(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION);
        // The bound watch whose address the settings route must carry in its deviceAddress extra.
        BleDeviceInfo watch = new BleDeviceInfo();
        watch.setDeviceName("HN-B10C-01");
        watch.setDeviceAddress("AA:BB:CC:DD:EE:02");
        new BoundDeviceManager().saveBoundDevice(app, watch);
    }

    /** The account signs in through the app's e-mail sign-in and taps the bound watch's Device settings. */
    private Intent pressSettingsAs(String email) {
        // The password passes through the same hash that accounts.add stored, so only a matching
        // "secret12" lets the sign-in succeed.
        assertTrue(AccountManager.INSTANCE.loginEmail(app, false, email, AppUtils.hashPassword("secret12")).isSuccess());
        BleConnect30Activity activity = Robolectric.buildActivity(BleConnect30Activity.class).setup().get();
        // Idles the main looper so tasks posted during setup run before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        StartExerciseFragmentTest.tap(activity.findViewById(R.id.ble_unbind_button));
        // The reconnect runs five seconds later on its own executor, then routes on the UI thread.
        return ServerSignIn.startedPage();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void deviceSettingsOpenTheWatchScreenOnlyForAnAccountTheServerGrantsTheActivation() {
        Accounts accounts = signIn.server.accounts();
        accounts.add("ann@members.example", AppUtils.hashPassword("secret12"), "Ann")
                .userInfo.getAsJsonArray("privileges").add(UserPrivilege.HAS_JOII_ACTIVATE_HR_DEVICE.getCode());
        accounts.add("bob@members.example", AppUtils.hashPassword("secret12"), "Bob");

        Intent started = pressSettingsAs("ann@members.example");
        // With the privilege, the route is the watch screen, opened in settings mode with the
        // bound watch's address.
        assertEquals(HnWatchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:02", started.getStringExtra("deviceAddress"));
        assertTrue(started.getBooleanExtra("isSetting", false));

        // The second call signs in as Bob within the same test. It must raise the toast below and
        // route to the purchase page instead.
        started = pressSettingsAs("bob@members.example");
        assertEquals("需要開通功能", ShadowToast.getTextOfLatestToast());
        // the purchase page opens and stays, listing its plans
        assertEquals(PurchaseSubscriptionActivity.class.getName(), started.getComponent().getClassName());
        // The purchase page is built from the routed intent itself, so the check covers the extras
        // it was actually given.
        PurchaseSubscriptionActivity purchase = Robolectric.buildActivity(PurchaseSubscriptionActivity.class, started).setup().get();
        assertFalse(purchase.isFinishing());
        assertTrue(purchase.<ViewGroup>findViewById(com.peltevo.joiisports5.R.id.subscription_items).getChildCount() > 0);
    }

    @Test
    public void measuringFromTheRestingPageWaitsForTheDeviceWithAReadableCancelThatEndsTheFlow() {
        // an account with premium signs in through the app's e-mail sign-in, which keeps the server's premium end time
        Accounts.Account ann = signIn.server.accounts().add("ann@members.example", AppUtils.hashPassword("secret12"), "Ann");
        // Premium ends 86,400,000 ms (one day) after now.
        ann.premiumEndTime = System.currentTimeMillis() + 86_400_000L;
        assertTrue(AccountManager.INSTANCE.loginEmail(app, false, "ann@members.example", AppUtils.hashPassword("secret12")).isSuccess());
        RestingHeartrateMeasureActivity resting = Robolectric.buildActivity(RestingHeartrateMeasureActivity.class).setup().get();
        resting.findViewById(R.id.btn_measure_device).performClick();
        // The page that the resting screen's measure button started is built from the intent the
        // rule recorded.
        BleConnect30Activity screen = Robolectric.buildActivity(BleConnect30Activity.class, ServerSignIn.startedPage()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        Button cancel = dialog.findViewById(R.id.measure_dialog_button);
        // Cancel must show the app's cancel string.
        assertEquals(app.getString(R.string.button_cancel), cancel.getText().toString());
        // the button's colour as drawn on the dialog's white
        int background = ColorUtils.compositeColors(
                ViewCompat.getBackgroundTintList(cancel).getColorForState(cancel.getDrawableState(), 0), Color.WHITE);
        // The text colour must have a contrast ratio of at least 3 against the tint composited
        // over white. Compositing matters because a translucent tint alone would not show the
        // colour as drawn.
        assertTrue(ColorUtils.calculateContrast(cancel.getCurrentTextColor(), background) >= 3);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_device_state).getVisibility());
        cancel.performClick();
        // Cancel must end the flow by finishing the device screen itself, not just closing the
        // dialog.
        assertTrue(screen.isFinishing());
    }
}
