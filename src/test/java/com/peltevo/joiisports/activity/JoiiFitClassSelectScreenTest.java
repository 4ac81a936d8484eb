/*
 * Drives JoiiFit's class choice and class screens under Robolectric against a GymServer that the
 * signed-in account's server lists as a gym. start is the required first step. It saves a profile
 * carrying the account's uuid, registers the gym, grants the Bluetooth and location permissions,
 * builds the choice screen and picks the first gym from the server dialog. Seat tests then work
 * the seat picker dialog. Class tests follow the start button into JoiiFitActivity, feed it strap
 * advertisements through strap, and read the gym's recorded heart-rate broadcasts and dashboard
 * page. Every test that creates a GymServer stops it in a finally block.
 */
package com.peltevo.joiisports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.util.UserPreferences;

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
 * JoiiFit's class choice: a gym's class from its server, then a free seat from the seat
 * picker, taken at the gym; a gym without a class server offers the free ride, whose bike is
 * paired on its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JoiiFitClassSelectScreenTest {
    /**
     * Supplies the account whose uuid start saves as the profile, and the server that start adds
     * the gym to.
     */
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn();

    /**
     * Polls up to 300 times, sleeping 50 ms and then idling the main looper, for about 15 seconds
     * in all. It returns without failing when time runs out, so each call is followed by an
     * assertion or a step that exposes the failure.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void seatPickerListsTheClassSeatsAndTakesThePickedOne() throws Exception {
        // The classroom's four bikes, B1 to B4, appear in the picker as two rows of two seats.
        GymServer gym = new GymServer(0);
        gym.addClassroom(5, "Spin", 2, 12, 2, 2, "B1", "B2", "B3", "B4");
        try {
            JoiiFitClassSelectActivity screen = start(7, gym.address());
            // The class button shows "Spin" once the gym's only class has loaded; with two classes
            // it stays empty, as startWithoutAChosenClassAsksForOne shows.
            await(() -> "Spin".equals(((Button) screen.findViewById(R.id.selectClassButton)).getText().toString()));
            assertEquals("Spin", ((Button) screen.findViewById(R.id.selectClassButton)).getText().toString());

            // Remembering the previous dialog lets the wait tell the seat picker apart from the
            // gym dialog that start opened.
            Dialog before = ShadowDialog.getLatestDialog();
            screen.findViewById(R.id.bikeIdButton).performClick();
            await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.seatPicker) != null);
            Dialog seats = ShadowDialog.getLatestDialog();
            android.widget.NumberPicker picker = seats.findViewById(R.id.seatPicker);
            assertEquals(java.util.List.of("Row 1 seat 01 (B1)", "Row 1 seat 02 (B2)", "Row 2 seat 01 (B3)", "Row 2 seat 02 (B4)"),
                    java.util.Arrays.asList(picker.getDisplayedValues()));
            // Index 2 is "Row 2 seat 01 (B3)", so B3 is the bike picked.
            picker.setValue(2);
            seats.findViewById(R.id.selectButton).performClick();
            assertEquals("B3", ((Button) screen.findViewById(R.id.bikeIdButton)).getText().toString());
            // The seat is taken at the gym in the user's name.
            await(() -> gym.seat(5, "B3") != null);
            // The seat must be held under the profile uid that start saved from the account.
            assertEquals(GlobalPojoFunction.getProfile(screen).getuId(), gym.seat(5, "B3").get("userUuid").getAsString());
        } finally {
            gym.stop();
        }
    }

    /** Reopening the seat picker shows the seat taken, even when its bike id is a number in an earlier seat's label. */
    @Test
    public void reopenedSeatPickerShowsTheTakenNumberedSeat() throws Exception {
        GymServer gym = new GymServer(0);
        // Bike ids are plain digits, and "1" belongs to the fourth seat, while earlier labels such
        // as "Row 1 seat 01 (7)" also contain the digit 1.
        gym.addClassroom(5, "Spin", 2, 12, 2, 2, "7", "8", "9", "1");
        try {
            JoiiFitClassSelectActivity screen = start(7, gym.address());
            await(() -> "Spin".equals(((Button) screen.findViewById(R.id.selectClassButton)).getText().toString()));
            Dialog seats = openSeats(screen);
            ((android.widget.NumberPicker) seats.findViewById(R.id.seatPicker)).setValue(3);
            seats.findViewById(R.id.selectButton).performClick();
            await(() -> gym.seat(5, "1") != null);

            seats = openSeats(screen);
            android.widget.NumberPicker picker = seats.findViewById(R.id.seatPicker);
            // Reopened, the picker must start at index 3, not at the first label that merely
            // contains "1".
            assertEquals("Row 2 seat 02 (1)", picker.getDisplayedValues()[picker.getValue()]);
            seats.findViewById(R.id.selectButton).performClick();
            assertEquals("1", ((Button) screen.findViewById(R.id.bikeIdButton)).getText().toString());
        } finally {
            gym.stop();
        }
    }

    /**
     * Opens the seat picker through the bike button and returns it once a new dialog holding a
     * seatPicker exists; the final idle lets the dialog finish setting up its picker.
     */
    private static Dialog openSeats(JoiiFitClassSelectActivity screen) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.bikeIdButton).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.seatPicker) != null);
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** Job: the class started, two straps' advertised heart rates are listed and sent to the gym each second; its dashboard shows them by seat. */
    @Test
    public void classScreenShowsAndUploadsTheStrapsHeartRatesAndOpensTheDashboard() throws Exception {
        GymServer gym = new GymServer(0);
        // The seats' bike ids use underscores, while the advertised strap names below use spaces.
        gym.addClassroom(5, "Spin", 2, 12, 1, 2, "Impulse_8060_01", "Impulse_8060_02");
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        try {
            JoiiFitClassSelectActivity select = start(7, gym.address());
            await(() -> "Spin".equals(((Button) select.findViewById(R.id.selectClassButton)).getText().toString()));
            select.findViewById(R.id.startExerciseButton).performClick();
            // startedPage gives the intent the start button launched, which must target
            // JoiiFitActivity and is then built into it.
            Intent started = ServerSignIn.startedPage();
            assertEquals(JoiiFitActivity.class.getName(), started.getComponent().getClassName());
            JoiiFitActivity screen = Robolectric.buildActivity(JoiiFitActivity.class, started).setup().get();
            ShadowLooper.idleMainLooper();

            // Each strap advertises its heart rate in byte 21 of its record; the signal strengths differ from it.
            strap(adapter, "00:11:22:33:44:01", "Impulse 8060 01", 98, -75);
            strap(adapter, "00:11:22:33:44:02", "Impulse 8060 02", 132, -60);
            ShadowLooper.idleMainLooper();
            ListView list = screen.findViewById(R.id.device_list_view);
            // Each row's text2 holds a heart rate, listed in the order the straps were seen.
            assertEquals(java.util.List.of("98", "132"), java.util.List.of(row(list, 0), row(list, 1)));

            // The gym records each broadcast it receives. The first one carrying both straps is
            // checked, because an earlier one may hold only a single strap.
            await(() -> gym.heartRateBroadcasts.stream().anyMatch(b -> b.getAsJsonArray("messagesList").size() == 2));
            com.google.gson.JsonObject sent = gym.heartRateBroadcasts.stream().filter(b -> b.getAsJsonArray("messagesList").size() == 2).findFirst().get();
            // Each entry pairs a seat's bike id with that strap's rate and the seat's alias, "1"
            // and "2" in seat order.
            assertEquals("[{\"bikeId\":\"Impulse_8060_01\",\"heartRate\":98,\"userAlias\":\"1\"},{\"bikeId\":\"Impulse_8060_02\",\"heartRate\":132,\"userAlias\":\"2\"}]",
                    sent.getAsJsonArray("messagesList").toString());

            // The settings icon opens the gym's dashboard of the classroom: its seats with their values.
            screen.findViewById(R.id.icon_settings).performClick();
            // The settings icon loads classroom 5's dashboard into the web view; the test then
            // fetches the same URL itself to read the table the gym serves.
            String url = shadowOf((android.webkit.WebView) screen.findViewById(R.id.classroom_web_view)).getLastLoadedUrl();
            assertEquals("http://" + gym.address() + "/dashboard/classroom/5", url);
            String page = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            // Each row reads alias, bike id, an empty cell and the heart rate.
            assertTrue(page, page.contains("<td>1</td><td>Impulse_8060_01</td><td></td><td>heartRate 98</td>"));
            assertTrue(page, page.contains("<td>2</td><td>Impulse_8060_02</td><td></td><td>heartRate 132</td>"));
        } finally {
            gym.stop();
        }
    }

    /** A device already linked to the phone that has no name is left off the class screen's list. */
    @Test
    public void classScreenLeavesOutALinkedDeviceWithoutAName() throws Exception {
        GymServer gym = new GymServer(0);
        gym.addClassroom(5, "Spin", 2, 12, 1, 1, "Impulse_8060_01");
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        try {
            JoiiFitClassSelectActivity select = start(7, gym.address());
            await(() -> "Spin".equals(((Button) select.findViewById(R.id.selectClassButton)).getText().toString()));
            select.findViewById(R.id.startExerciseButton).performClick();
            // A connected GATT device with no name is registered before the class screen is built,
            // so it is already linked when the screen lists devices.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.bluetooth.BluetoothManager.class)).addDevice(
                    android.bluetooth.BluetoothProfile.GATT, android.bluetooth.BluetoothProfile.STATE_CONNECTED, adapter.getRemoteDevice("00:11:22:33:44:09"));
            JoiiFitActivity screen = Robolectric.buildActivity(JoiiFitActivity.class, ServerSignIn.startedPage()).setup().get();
            ShadowLooper.idleMainLooper();

            strap(adapter, "00:11:22:33:44:01", "Impulse 8060 01", 98, -75);
            ShadowLooper.idleMainLooper();
            ListView list = screen.findViewById(R.id.device_list_view);
            // Only the strap is listed: one row, showing 98.
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("98", row(list, 0));
        } finally {
            gym.stop();
        }
    }

    /** Leaving the class screen releases its binding to the Bluetooth service. */
    @Test
    public void leavingTheClassScreenUnbindsTheService() throws Exception {
        GymServer gym = new GymServer(0);
        gym.addClassroom(5, "Spin", 2, 12, 1, 1, "Impulse_8060_01");
        try {
            JoiiFitClassSelectActivity select = start(7, gym.address());
            await(() -> "Spin".equals(((Button) select.findViewById(R.id.selectClassButton)).getText().toString()));
            select.findViewById(R.id.startExerciseButton).performClick();
            org.robolectric.android.controller.ActivityController<JoiiFitActivity> screen =
                    Robolectric.buildActivity(JoiiFitActivity.class, ServerSignIn.startedPage()).setup();
            ShadowLooper.idleMainLooper();
            // Counts bound connections while the class screen is alive; destroying the screen must
            // remove exactly one.
            int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
            screen.pause().stop().destroy();
            assertEquals(bound - 1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        } finally {
            gym.stop();
        }
    }

    /** Leaving the class choice releases its binding to the Bluetooth service. */
    @Test
    public void leavingTheClassChoiceUnbindsTheService() throws Exception {
        // The choice screen is reached through start, whose selectController field lets this test
        // destroy it.
        start(-1, "127.0.0.1:1");
        int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
        selectController.pause().stop().destroy();
        assertEquals(bound - 1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    /** On the free ride, a scan that does not find the saved bike ends its loading and asks to scan again. */
    @Test
    public void freeRideScanWithoutTheSavedBikeEndsItsLoading() throws Exception {
        // The saved bike's name shows on the bike button before any scan.
        new com.peltevo.joiisports.manager.SavedDeviceManager().saveDevice(RuntimeEnvironment.getApplication(),
                new com.peltevo.joiisports.pojo.BleDeviceInfo("iSHAPE-01", "00:11:22:33:44:01", -50));
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        JoiiFitClassSelectActivity screen = start(-1, "127.0.0.1:1");
        assertEquals("iSHAPE-01", ((Button) screen.findViewById(R.id.bikeIdButton)).getText().toString());

        screen.findViewById(R.id.scanButton).performClick();
        // The scan shows the loading dialog at once. Advancing the main looper by 10 seconds runs
        // whatever the scan scheduled within that time, after which loading is gone and the prompt
        // to scan again is the latest dialog.
        assertTrue(loading.LoadingDialog.getInstance().isShowing());
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(loading.LoadingDialog.getInstance().isShowing());
        assertEquals(screen.getString(R.string.tip_need_scan_bluetooth_message),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** With several classes and none chosen, the start asks for a class and stays on the screen. */
    @Test
    public void startWithoutAChosenClassAsksForOne() throws Exception {
        GymServer gym = new GymServer(0);
        // With two classes, none is chosen by default, so the class button stays empty.
        gym.addClassroom(5, "Spin", 2, 12, 1, 1, "B1");
        gym.addClassroom(6, "Ride", 2, 12, 1, 1, "B2");
        try {
            JoiiFitClassSelectActivity select = start(7, gym.address());
            // The wait is on the server row becoming visible, because here the class button's text
            // never changes.
            await(() -> select.findViewById(R.id.serverRowLayout).getVisibility() == android.view.View.VISIBLE);
            assertEquals("", ((Button) select.findViewById(R.id.selectClassButton)).getText().toString());

            select.findViewById(R.id.startExerciseButton).performClick();
            // The start is refused with the invalide_class_data toast, and no activity is
            // launched.
            assertEquals(select.getString(R.string.invalide_class_data), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(select).getNextStartedActivity());
        } finally {
            gym.stop();
        }
    }

    /**
     * Hands every scan callback registered on the shadow LE scanner a result for a named device,
     * with the given signal strength and with heartRate at record byte 21.
     */
    private static void strap(android.bluetooth.BluetoothAdapter adapter, String address, String name, int heartRate, int rssi) {
        android.bluetooth.BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // flags, then manufacturer data whose 15th byte is record byte 21
        byte[] record = new byte[23];
        // Length 2 covers bytes 1 and 2 of the first structure, and length 19 covers bytes 4 to
        // 22, so the second structure ends exactly at the array's last byte.
        record[0] = 2; record[1] = 1; record[2] = 6; record[3] = 19; record[4] = (byte) 0xff;
        // The cast keeps the low 8 bits, so 132 is stored as -124; the expected "132" means the
        // reader treats the byte as unsigned.
        record[21] = (byte) heartRate;
        for (android.bluetooth.le.ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(0, new android.bluetooth.le.ScanResult(device, android.bluetooth.le.ScanRecord.parseFromBytes(record), rssi, 0));
        }
    }

    /**
     * The heart rate is read from each row's text2 view.
     */
    private static String row(ListView list, int position) {
        return ((android.widget.TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text2)).getText().toString();
    }

    /**
     * Set by start and read by leavingTheClassChoiceUnbindsTheService; each call to start replaces
     * it.
     */
    private org.robolectric.android.controller.ActivityController<JoiiFitClassSelectActivity> selectController;

    private JoiiFitClassSelectActivity start(int gymId, String gymAddress) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Profile profile = new Profile();
        // The profile's uid is the account's uuid, which the seat test later expects to find on
        // the taken seat.
        profile.setuId(signIn.account.userInfo.get("userUuid").getAsString());
        UserPreferences.getInstance(app).saveProfile(profile);
        // The gym is registered before the screen is built, and gym id -1 is the one the free-ride
        // tests use.
        signIn.server.addGym(gymId, "Home", "Home", gymAddress);
        GlobalPojoFunction.resetRequestHandler(app);
        // Permissions are granted before the screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.HIDE_OVERLAY_WINDOWS);
        selectController = Robolectric.buildActivity(JoiiFitClassSelectActivity.class).setup();
        JoiiFitClassSelectActivity screen = selectController.get();
        ShadowLooper.idleMainLooper();

        // Opening the gym list and clicking row 0 chooses the gym just added.
        screen.findViewById(R.id.selectServerButton).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog servers = ShadowDialog.getLatestDialog();
        ListView list = servers.findViewById(R.id.optionListView);
        // A ListView creates its row views only during layout, so measuring and laying it out at
        // 1000 by 1000 gives getChildAt(0) a row to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void freeRideGymPicksTheDefaultClassAndPairsTheBikeOnItsScreen() throws Exception {
        JoiiFitClassSelectActivity screen = start(-1, "127.0.0.1:1");

        // The free-ride gym is named "Home" and defaults to the normal_treadmill class, and its
        // bike button opens BleConnectSpinningBikeActivity rather than a seat picker.
        assertEquals("Home", ((Button) screen.findViewById(R.id.selectServerButton)).getText().toString());
        // With no strap saved, the strap button keeps its word.
        assertEquals(screen.getString(R.string.gym_pair_heart_rate), ((Button) screen.findViewById(R.id.bleConnectButton)).getHint().toString());
        assertEquals(screen.getString(R.string.normal_treadmill), ((Button) screen.findViewById(R.id.selectClassButton)).getText().toString());
        screen.findViewById(R.id.bikeIdButton).performClick();
        assertEquals(BleConnectSpinningBikeActivity.class.getName(),
                ServerSignIn.startedPage().getComponent().getClassName());
    }
}
