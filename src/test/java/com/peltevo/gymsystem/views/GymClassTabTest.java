package com.peltevo.gymsystem.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;
import com.peltevo.joiisports.database.DictionaryDbProvider;
import com.peltevo.joiisports.fragment.StartExerciseFragment;
import com.peltevo.joiisports.fragment.StartExerciseFragmentTest;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import ble.BleConnectionManager;
import ble.BleConnectionManagerTest;
import com.peltevo.joiisports.services.BleDeviceManagerService;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.pojo.MainMenuItemType;
import com.squareup.picasso.PicassoProvider;

import gymserver.GymServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The class tab's check-in: gym, class and seat from the gym's server, then the workout's live upload to it. */
@RunWith(RobolectricTestRunner.class)
public class GymClassTabTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    private GymServer gym;
    private String userUuid;
    private static final String STRAP = "00:11:22:33:AA:BB";

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.peltevo.joiisports.com.squareup.picasso");
        Robolectric.setupContentProvider(DictionaryDbProvider.class, AppConfig.authority);
        gym = new GymServer(0);
        gym.addClassroom(5, "Spin", 3, 12, 1, 3, "B1", "B2", "B3");
        signIn.server.addGym(7, "Studio", "Studio", gym.address());
        GlobalPojoFunction.resetRequestHandler(app);
        // The user's tabs include the class tab.
        userUuid = signIn.account.userInfo.get("userUuid").getAsString();
        Profile profile = new Profile();
        profile.setName("Ann");
        profile.setuId(userUuid);
        profile.setUserMainMenuItem("0,1,12,2,4");
        UserPreferences.getInstance(app).saveProfile(profile);
        UserPreferences.getInstance(app).setLoginToken(signIn.sessionId);
    }

    @After
    public void stopGym() throws Exception {
        gym.stop();
    }

    /** The service connects to a strap; the page turns the notifications on half a second after the service is discovered. */
    private BluetoothGattCharacteristic strapConnects() {
        BluetoothGattCharacteristic measurement = BleConnectionManagerTest.strapLink(BleConnectionManager.getInstance().getService(), STRAP);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return measurement;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    private static StartExerciseFragment exercisePage(MainWithDynamicTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StartExerciseFragment && f.getView() != null) return (StartExerciseFragment) f;
        }
        return null;
    }

    /** The live values the gym received for the workout's second, once they have come. */
    private com.google.gson.JsonObject sentAt(int seconds) throws InterruptedException {
        waitFor(() -> gym.realTimeInfo.stream().anyMatch(info -> info.get("durationSec").getAsInt() == seconds));
        return gym.realTimeInfo.stream().filter(sent -> sent.get("durationSec").getAsInt() == seconds).findFirst().get();
    }

    private static int zoneSeconds(com.google.gson.JsonObject info) {
        int seconds = 0;
        for (int zone = 1; zone <= 5; zone++) seconds += info.get("zone" + zone + "Sec").getAsInt();
        return seconds;
    }

    /** Job: a gym, its class and a free seat are picked; the user is seated and the workout uploads the heart rate live. */
    @Test
    public void classTabSeatsTheUserAndUploadsTheLiveHeartRate() throws Exception {
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(MainMenuItemType.ID_MAIN_TAB_CLASS.getValue());
        ShadowLooper.idleMainLooper();
        View gymPage = main.findViewById(R.id.layoutGymSelect);

        // The gym from the app server's list; the gym's server sends its class, which is chosen.
        gymPage.findViewById(R.id.textLocation).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog gyms = ShadowDialog.getLatestDialog();
        ListView list = gyms.findViewById(R.id.select_list_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> "Spin".equals(((TextView) gymPage.findViewById(R.id.textRoom)).getText().toString()));
        assertEquals("Studio", ((TextView) gymPage.findViewById(R.id.textLocation)).getText().toString());

        // The seats, then a tap on the second one and the start.
        gymPage.findViewById(R.id.buttonNext).performClick();
        RecyclerView seats = main.findViewById(R.id.recyclerSeat);
        waitFor(() -> {
            seats.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
            seats.layout(0, 0, 1000, 1000);
            return seats.getAdapter() != null && seats.getChildCount() > 2;
        });
        // the first child is the column of row labels
        seats.getChildAt(2).performClick();
        main.findViewById(R.id.buttonStart).performClick();

        waitFor(() -> gym.seat(5, "B2") != null);
        assertEquals(userUuid, gym.seat(5, "B2").get("userUuid").getAsString());
        // The workout page opens and starts; the seat's live values, sent every five seconds, carry no
        // heart rate, minimum or zone time before a reading.
        waitFor(() -> exercisePage(main) != null);
        exercisePage(main).requireView().findViewById(R.id.start_btn).performClick();
        com.google.gson.JsonObject first = sentAt(5);
        assertEquals(0, first.get("heartRate").getAsInt());
        assertEquals(0, first.get("minHeartRate").getAsInt());
        assertEquals(0, zoneSeconds(first));
        // Then the strap connects and sends 96, 128 and 141 bpm, and the live values carry each
        // reading in turn and the highest so far.
        BluetoothGattCharacteristic measurement = strapConnects();
        int[] readings = {96, 128, 141};
        for (int i = 0; i < readings.length; i++) {
            BleConnectionManagerTest.notifyHeartRate(BleConnectionManager.getInstance().getService(), measurement, readings[i]);
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            com.google.gson.JsonObject info = sentAt(5 * (i + 2));
            assertEquals("B2", info.get("bikeId").getAsString());
            assertEquals(readings[i], info.get("heartRate").getAsInt());
            assertEquals(readings[i], info.get("maxHeartRate").getAsInt());
            assertEquals(96, info.get("minHeartRate").getAsInt());
            assertEquals(0, info.get("powerWat").getAsInt());
        }
        // the last upload: the readings' average, and each second from the first reading counted in the
        // zone of the reading held then
        com.google.gson.JsonObject last = sentAt(20);
        int average = last.get("avgHeartRate").getAsInt();
        assertTrue("average " + average, average > 96 && average < 141);
        assertTrue("zone seconds " + zoneSeconds(last), zoneSeconds(last) >= 10 && zoneSeconds(last) <= 15);
        StartExerciseFragmentTest.holdToFinish(exercisePage(main)); // its one-second tick ends with it
    }

    /** The seat the picker shows when the seat page opens is taken by Start, without a tap on the grid. */
    @Test
    public void startTakesTheSeatThePickerShows() throws Exception {
        MainWithDynamicTabActivity main = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(MainMenuItemType.ID_MAIN_TAB_CLASS.getValue());
        ShadowLooper.idleMainLooper();
        View gymPage = main.findViewById(R.id.layoutGymSelect);
        gymPage.findViewById(R.id.textLocation).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.select_list_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> "Spin".equals(((TextView) gymPage.findViewById(R.id.textRoom)).getText().toString()));
        gymPage.findViewById(R.id.buttonNext).performClick();
        RecyclerView seats = main.findViewById(R.id.recyclerSeat);
        waitFor(() -> {
            seats.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
            seats.layout(0, 0, 1000, 1000);
            return seats.getAdapter() != null && seats.getChildCount() > 2;
        });

        // The picker shows B1, the first seat; Start takes it.
        main.findViewById(R.id.buttonStart).performClick();
        waitFor(() -> gym.seat(5, "B1") != null);
        assertEquals(userUuid, gym.seat(5, "B1").get("userUuid").getAsString());
        waitFor(() -> exercisePage(main) != null);
    }
}
