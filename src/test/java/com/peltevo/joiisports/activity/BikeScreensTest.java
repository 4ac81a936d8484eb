/*
 * Robolectric tests for two device-pairing screens that find devices through a simulated Bluetooth
 * scan. Before each test, Bluetooth and location permissions are granted and the shared adapter is
 * enabled. The spinning-bike tests reset the cycling library's static instance, build the screen,
 * and press the state button twice to reach the scan. They then feed LE scan results to every
 * registered callback, pick a device, and check the saved bike and the flipper page. The Fora
 * tests deliver ScanResults through the LE scanner's callbacks. pickForaMeter performs the
 * scan-and-pick, after which two tests drive the meter's GATT directly.
 */
package com.peltevo.joiisports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.peltevo.bluetooth.pojo.ForaPackageOperation;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device lists: the spinning-bike screen lists the scanned bikes and keeps the chosen
 * one; the Fora pairing screen lists only Fora meters and connects the one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class BikeScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set in enableBluetooth before every test. Tests use it to create remote devices and to reach
     * the shadow scan callbacks.
     */
    private BluetoothAdapter adapter;

    @Before
    public void enableBluetooth() {
        // Granting the scan, connect and fine-location permissions lets the screens' runtime
        // permission checks pass under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    @Test
    public void bikeListShowsScannedBikesAndKeepsTheChosenOne() {
        // the cycling library keeps its first Bluetooth adapter: this test's comes from this run
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.peltevo.tonicfitnessblelibrary.sdk.TonicFitnessManager.class, "instance", null);
        BleConnectSpinningBikeActivity screen = Robolectric.buildActivity(BleConnectSpinningBikeActivity.class).setup().get();

        // Two presses of the state button reach the scanning state. In the back-out test, the
        // flipper shows child 2 after the same two presses.
        screen.findViewById(R.id.state_button).performClick();
        screen.findViewById(R.id.state_button).performClick();
        BluetoothDevice bike = adapter.getRemoteDevice("00:11:22:33:44:01");
        shadowOf(bike).setName("iSHAPE-01");
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:02");
        shadowOf(other).setName("Watch");
        // Every registered LE callback gets both devices with an empty scan record. The list must
        // end up holding only the one named "iSHAPE-01", so the name decides which devices appear.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(bike, -50, new byte[0]);
            callback.onLeScan(other, -40, new byte[0]);
        }
        ShadowLooper.idleMainLooper();

        ListView list = screen.findViewById(R.id.list);
        // One entry out of the two devices scanned: "Watch" is left out.
        assertEquals(1, list.getAdapter().getCount());
        list.measure(0, 0);
        // Layout gives the list a child at index 0 for performItemClick.
        list.layout(0, 0, 1000, 2000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks the positive button posted. After that, the bike's address must be in
        // UserPreferences, the flipper must show child 1, and device_info must read the name, a
        // newline, then the address.
        ShadowLooper.idleMainLooper();

        assertEquals("00:11:22:33:44:01", UserPreferences.getInstance(app).getSpinningBikeDeviceInfo().getDeviceAddress());
        assertEquals(1, ((ViewFlipper) screen.findViewById(R.id.data)).getDisplayedChild());
        assertEquals("iSHAPE-01\n00:11:22:33:44:01", ((TextView) screen.findViewById(R.id.device_info)).getText().toString());
    }

    @Test
    public void backingOutOfAScanShowsTheSavedBikeAgain() {
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.peltevo.tonicfitnessblelibrary.sdk.TonicFitnessManager.class, "instance", null);
        // With a device saved before the screen is built, the screen opens on flipper child 1,
        // showing the saved bike.
        new com.peltevo.joiisports.manager.SavedDeviceManager().saveDevice(app,
                new com.peltevo.joiisports.pojo.BleDeviceInfo("iSHAPE-01", "00:11:22:33:44:01", -50));
        BleConnectSpinningBikeActivity screen = Robolectric.buildActivity(BleConnectSpinningBikeActivity.class).setup().get();
        ViewFlipper flipper = screen.findViewById(R.id.data);
        assertEquals(1, flipper.getDisplayedChild());

        screen.findViewById(R.id.state_button).performClick();
        screen.findViewById(R.id.state_button).performClick();
        assertEquals(2, flipper.getDisplayedChild());
        // Backing out of the scan page (child 2) must bring back child 1, not leave an empty scan.
        screen.findViewById(R.id.top_back).performClick();

        assertEquals(1, flipper.getDisplayedChild());
    }

    @Test
    public void foraScreenListsOnlyMetersAndConnectsThePickedOne() {
        // Started with actionType 1, the same extra pickForaMeter uses.
        android.content.Intent intent = new android.content.Intent(app, ForaSettingsActivity.class).putExtra("actionType", 1);
        ForaSettingsActivity screen = Robolectric.buildActivity(ForaSettingsActivity.class, intent).setup().get();

        BluetoothDevice meter = adapter.getRemoteDevice("00:11:22:33:44:03");
        shadowOf(meter).setName("FORA D40");
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:04");
        shadowOf(other).setName("Watch");
        // Each ScanResult carries a null scan record, an RSSI value and timestamp 0, and is
        // delivered with callback type 0.
        for (android.bluetooth.le.ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(0, new android.bluetooth.le.ScanResult(meter, null, -60, 0));
            callback.onScanResult(0, new android.bluetooth.le.ScanResult(other, null, -40, 0));
        }
        ShadowLooper.idleMainLooper();

        ListView list = screen.findViewById(R.id.device_list);
        // Only the meter named "FORA D40" is listed; "Watch" is left out.
        assertEquals(1, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();

        // Picking the meter moves the flipper to child 2, shows its name, and opens exactly one
        // GATT to it.
        assertEquals(2, ((ViewFlipper) screen.findViewById(R.id.view_flipper)).getDisplayedChild());
        assertEquals("FORA D40", ((TextView) screen.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(1, shadowOf(meter).getBluetoothGatts().size());
    }

    /** Opens the Fora screen, lets the scan find the meter and picks it from the list. */
    private ForaSettingsActivity pickForaMeter(BluetoothDevice meter) {
        android.content.Intent intent = new android.content.Intent(app, ForaSettingsActivity.class).putExtra("actionType", 1);
        ForaSettingsActivity screen = Robolectric.buildActivity(ForaSettingsActivity.class, intent).setup().get();
        shadowOf(meter).setName("FORA D40");
        for (android.bluetooth.le.ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(0, new android.bluetooth.le.ScanResult(meter, null, -60, 0));
        }
        ShadowLooper.idleMainLooper();
        ListView list = screen.findViewById(R.id.device_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Runs the tasks the item click posted, so the GATT to the meter already exists when the
        // caller reads it.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void foraPairingGoesOnToTheClockWhenTheModelReplyIsGarbled() {
        BluetoothDevice meter = adapter.getRemoteDevice("00:11:22:33:44:03");
        pickForaMeter(meter);

        // The meter connects with its Fora service; the screen asks for its model.
        BluetoothGatt gatt = shadowOf(meter).getBluetoothGatts().get(0);
        // The characteristic uses the library's Fora service and characteristic UUIDs, with both
        // notify and write set, so the screen can send commands and receive replies on it.
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(ForaPackageOperation.CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattService service = new BluetoothGattService(ForaPackageOperation.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(data);
        shadowOf(gatt).addDiscoverableService(service);
        // Reports the connection through the device shadow, which calls the GATT callback the
        // screen registered.
        shadowOf(meter).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        ShadowLooper.idleMainLooper();
        // Byte 1 of the latest write holds the command code. The first command after connecting
        // must be the read-device-model request.
        assertEquals(ForaPackageOperation.Command.read_device_model.value(), shadowOf(gatt).getLatestWrittenBytes()[1]);

        // Its reply arrives with a wrong checksum: the model stays unknown and pairing goes on to set the meter's clock.
        data.setValue(new byte[]{0x51, ForaPackageOperation.Command.read_device_model.value(), 0x31, 0x32, 0, 0,
                ForaPackageOperation.Command.CODE_END_RETURN, 0});
        // Delivering the frame through onCharacteristicChanged is how a notification from the
        // meter reaches the screen. The test then expects the next command in byte 1 to be the
        // clock write, showing the bad reply did not stall pairing.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
        ShadowLooper.idleMainLooper();

        assertEquals(ForaPackageOperation.Command.write_system_clock_time.value(), shadowOf(gatt).getLatestWrittenBytes()[1]);
    }

    @Test
    public void foraHeaderBackWhileConnectingClosesTheLink() {
        BluetoothDevice meter = adapter.getRemoteDevice("00:11:22:33:44:03");
        ForaSettingsActivity screen = pickForaMeter(meter);

        // The back button sits inside the title_header include. Pressing it while the link is
        // still opening must finish the screen and close the GATT that pickForaMeter's click
        // opened.
        screen.findViewById(R.id.title_header).findViewById(R.id.btn_back).performClick();

        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(shadowOf(meter).getBluetoothGatts().get(0)).isClosed());
    }
}
