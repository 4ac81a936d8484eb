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
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.services.BleDeviceManagerService;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/** JoiiFit's class choice (job 64): a gym without a class server offers the free ride, whose bike is paired on its own screen. */
@RunWith(RobolectricTestRunner.class)
public class JoiiFitClassSelectScreenTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void freeRideGymPicksTheDefaultClassAndPairsTheBikeOnItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new StubServer(0);
        server.start();
        server.addGym(-1, "Home", "Home", "127.0.0.1:1");
        server.accounts().add("ann@members.example", "secret1", "Ann");
        UserPreferences preferences = UserPreferences.getInstance(app);
        preferences.setServerUrl(server.baseUrl());
        preferences.setJsessionId(server.accounts().loginByPassword("ann@members.example", "secret1", "device", null).sessionId);
        GlobalPojoFunction.resetRequestHandler(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.HIDE_OVERLAY_WINDOWS);
        Intent intent = new Intent(app, BleDeviceManagerService.class);
        BleDeviceManagerService service = Robolectric.buildService(BleDeviceManagerService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleDeviceManagerService.class), service.onBind(intent));
        JoiiFitClassSelectActivity screen = Robolectric.buildActivity(JoiiFitClassSelectActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        screen.findViewById(R.id.selectServerButton).performClick();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Dialog servers = ShadowDialog.getLatestDialog();
        ListView list = servers.findViewById(R.id.optionListView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();

        assertEquals("Home", ((Button) screen.findViewById(R.id.selectServerButton)).getText().toString());
        assertEquals(screen.getString(R.string.normal_treadmill), ((Button) screen.findViewById(R.id.selectClassButton)).getText().toString());
        screen.findViewById(R.id.bikeIdButton).performClick();
        assertEquals(BleConnectSpinningBikeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
