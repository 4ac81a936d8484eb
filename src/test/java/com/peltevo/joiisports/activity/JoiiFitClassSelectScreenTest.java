package com.peltevo.joiisports.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.services.BleDeviceManagerService;

import gymserver.GymServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * JoiiFit's class choice (job 64): a gym's class from its server, then a free seat from the seat
 * picker, taken at the gym; a gym without a class server offers the free ride, whose bike is
 * paired on its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JoiiFitClassSelectScreenTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn();

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void seatPickerListsTheClassSeatsAndTakesThePickedOne() throws Exception {
        GymServer gym = new GymServer(0);
        gym.addClassroom(5, "Spin", 2, 12, 2, 2, "B1", "B2", "B3", "B4");
        try {
            JoiiFitClassSelectActivity screen = start(7, gym.address());
            await(() -> "Spin".equals(((Button) screen.findViewById(R.id.selectClassButton)).getText().toString()));
            assertEquals("Spin", ((Button) screen.findViewById(R.id.selectClassButton)).getText().toString());

            Dialog before = ShadowDialog.getLatestDialog();
            screen.findViewById(R.id.bikeIdButton).performClick();
            await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.seatPicker) != null);
            Dialog seats = ShadowDialog.getLatestDialog();
            android.widget.NumberPicker picker = seats.findViewById(R.id.seatPicker);
            assertEquals(java.util.List.of("Row 1 seat 01 (B1)", "Row 1 seat 02 (B2)", "Row 2 seat 01 (B3)", "Row 2 seat 02 (B4)"),
                    java.util.Arrays.asList(picker.getDisplayedValues()));
            picker.setValue(2);
            seats.findViewById(R.id.selectButton).performClick();
            assertEquals("B3", ((Button) screen.findViewById(R.id.bikeIdButton)).getText().toString());
            // The seat is taken at the gym in the user's name.
            await(() -> gym.seat(5, "B3") != null);
            assertEquals(GlobalPojoFunction.getProfile(screen).getuId(), gym.seat(5, "B3").get("userUuid").getAsString());
        } finally {
            gym.stop();
        }
    }

    private JoiiFitClassSelectActivity start(int gymId, String gymAddress) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Profile profile = new Profile();
        profile.setuId(signIn.account.userInfo.get("userUuid").getAsString());
        UserPreferences.getInstance(app).saveProfile(profile);
        signIn.server.addGym(gymId, "Home", "Home", gymAddress);
        GlobalPojoFunction.resetRequestHandler(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.HIDE_OVERLAY_WINDOWS);
        Intent intent = new Intent(app, BleDeviceManagerService.class);
        BleDeviceManagerService service = Robolectric.buildService(BleDeviceManagerService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleDeviceManagerService.class), service.onBind(intent));
        JoiiFitClassSelectActivity screen = Robolectric.buildActivity(JoiiFitClassSelectActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        screen.findViewById(R.id.selectServerButton).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog servers = ShadowDialog.getLatestDialog();
        ListView list = servers.findViewById(R.id.optionListView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void freeRideGymPicksTheDefaultClassAndPairsTheBikeOnItsScreen() throws Exception {
        JoiiFitClassSelectActivity screen = start(-1, "127.0.0.1:1");

        assertEquals("Home", ((Button) screen.findViewById(R.id.selectServerButton)).getText().toString());
        // With no strap saved, the strap button keeps its word.
        assertEquals(screen.getString(R.string.gym_pair_heart_rate), ((Button) screen.findViewById(R.id.bleConnectButton)).getHint().toString());
        assertEquals(screen.getString(R.string.normal_treadmill), ((Button) screen.findViewById(R.id.selectClassButton)).getText().toString());
        screen.findViewById(R.id.bikeIdButton).performClick();
        assertEquals(BleConnectSpinningBikeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
