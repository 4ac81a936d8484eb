package com.peltevo.joiisports.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** JoiiFit's bikes (job 64): the spinning-bike screen lists the scanned bikes and keeps the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class BikeScreensTest {

    @Test
    public void bikeListShowsScannedBikesAndKeepsTheChosenOne() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BleConnectSpinningBikeActivity screen = Robolectric.buildActivity(BleConnectSpinningBikeActivity.class).setup().get();

        screen.findViewById(R.id.state_button).performClick();
        screen.findViewById(R.id.state_button).performClick();
        BluetoothDevice bike = adapter.getRemoteDevice("00:11:22:33:44:01");
        shadowOf(bike).setName("iSHAPE-01");
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:02");
        shadowOf(other).setName("Watch");
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(bike, -50, new byte[0]);
            callback.onLeScan(other, -40, new byte[0]);
        }
        ShadowLooper.idleMainLooper();

        ListView list = screen.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("00:11:22:33:44:01", UserPreferences.getInstance(app).getSpinningBikeDeviceInfo().getDeviceAddress());
        assertEquals(1, ((ViewFlipper) screen.findViewById(R.id.data)).getDisplayedChild());
        assertEquals("iSHAPE-01\n00:11:22:33:44:01", ((TextView) screen.findViewById(R.id.device_info)).getText().toString());
    }
}
