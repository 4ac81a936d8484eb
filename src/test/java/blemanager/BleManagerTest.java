/*
 * Drives BleManager against Robolectric's shadow Bluetooth stack. connect builds a manager,
 * connects to ADDRESS, adds a service with the watch's write and notify characteristics to the
 * shadow GATT, and reports a connected state and finished service discovery through the manager's
 * own callback. Everything the manager reports goes into the one received list in arrival order,
 * connection events from listener, statuses from the error callback and parsed replies from
 * collect, so each test asserts a sequence. reply splits a watch answer over notifications, and
 * busyUntilDescriptorWritten makes the GATT refuse writes until the notification descriptor write
 * is acknowledged.
 */
package blemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;

import bleconnection.BleConnectionListener;
import bledevice.BleConnectionStatus;
import com.peltevo.bluetooth.pojo.hn.HNPackageOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The HN watch's replies, sent as notifications on Robolectric's GATT, are parsed by HNPackageOperation. */
@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {

    /**
     * A valid address; the failure test also uses a second valid address that no GATT answers for,
     * and a plain name that is no address at all.
     */
    private static final String ADDRESS = "00:11:22:33:44:66";
    /**
     * Holds listener event strings, BleConnectionStatus values and parsed reply objects in arrival
     * order; tests clear it between phases.
     */
    private final List<Object> received = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;
    private BluetoothGattCharacteristic write;
    private BleManager manager;
    /**
     * The callback the manager gave the GATT, kept because in the busy case the shadow's callback
     * is swapped for an empty one while the descriptor acknowledgement must still reach the
     * manager.
     */
    private BluetoothGattCallback callback;
    /**
     * When true, connect leaves the GATT refusing characteristic writes as busy and the listener
     * sends the battery command from onDeviceConnected.
     */
    private boolean busyUntilDescriptorWritten;

    private final BleConnectionListener listener = new BleConnectionListener() {
        @Override public void onConnectionStateChanged() { }
        @Override public void onDeviceConnected() {
            received.add("connected");
            // The first command goes out from here, as the watch's screens send theirs.
            if (busyUntilDescriptorWritten) manager.send(HNPackageOperation.Command.SEND_READ_BATTERY, null, collect, collect);
        }
        @Override public void onDeviceConnecting() { received.add("connecting"); }
        @Override public void onDeviceDisconnected() { received.add("disconnected"); }
    };

    /**
     * Serves as both the result and the error callback of send, so a reply or an error lands in
     * received the same way.
     */
    private final kotlin.jvm.functions.Function1<Object, kotlin.Unit> collect = value -> {
        received.add(value);
        return kotlin.Unit.INSTANCE;
    };

    /**
     * Turns the application adapter's shadow on or off; adapter(false) makes the next connect end
     * in BLUETOOTH_OFF.
     */
    private BluetoothAdapter adapter(boolean enabled) {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(enabled);
        return adapter;
    }

    private BleManager connect(boolean withService) {
        BluetoothAdapter adapter = adapter(true);
        manager = new BleManager(RuntimeEnvironment.getApplication());
        // The status lambda is the error callback; the failure test idles 31 seconds after a
        // connect given 30 to reach TIMEOUT.
        manager.connect(false, ADDRESS, 30, listener, status -> received.add(status));
        // connect must already have opened a GATT for the device; the shadow keeps the ones opened
        // and this takes the first.
        gatt = shadowOf(adapter.getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(
                withService ? HNPackageOperation.serviceUuid : UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        write = new BluetoothGattCharacteristic(HNPackageOperation.writeUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(HNPackageOperation.notifyUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // The standard Client Characteristic Configuration descriptor, which turning on
        // notifications writes.
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        // The services are discoverable before the connection is announced, both through
        // notifyConnection and an explicit state change.
        shadowOf(gatt).notifyConnection(ADDRESS);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        callback = shadowOf(gatt).getGattCallback();
        if (busyUntilDescriptorWritten) {
            // The GATT answers the notification switch later, and takes no other write until then.
            shadowOf(gatt).setGattCallback(new BluetoothGattCallback() { });
            // Until reset to SUCCESS every characteristic write is refused as busy, so a command
            // written before the acknowledgement would not go out.
            shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
        }
        // Discovery is reported by hand after the busy setup, so the manager meets it under
        // whichever write result the test chose.
        callback.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        // Runs the work that discovery posted to the main looper before connect returns.
        ShadowLooper.idleMainLooper();
        return manager;
    }

    private void reply(byte... value) {
        notify.setValue(value);
        // Reads the callback from the shadow each time, reaching the manager in the normal case
        // where it was not replaced.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void batteryReplyFromTheWatchIsParsedAndTheNextCommandWaitsForIt() {
        BleManager manager = connect(true);
        assertEquals(List.of("connecting", "connected"), received);
        received.clear();

        manager.send(HNPackageOperation.Command.SEND_READ_BATTERY, null, collect, collect);
        // The frame HNPackageOperation builds for the battery read with a null payload.
        assertArrayEquals(new byte[]{0x68, 0x03, 0x00, 0x00, 0x6B, 0x16}, write.getValue());
        // A second command waits until the watch has answered the first.
        manager.send(HNPackageOperation.Command.SEND_CLEAR_DATA, new Byte[]{}, collect, collect);
        // An unchanged value shows the second command was held back rather than written.
        assertArrayEquals(new byte[]{0x68, 0x03, 0x00, 0x00, 0x6B, 0x16}, write.getValue());

        // The reply comes in two notifications: 68 83 01 00 | 4B sum 16 is a level of 75.
        reply((byte) 0x68, (byte) 0x83, (byte) 0x01, (byte) 0x00);
        // The first four bytes alone produce nothing: the reply is only parsed once its last part
        // arrives.
        assertTrue(received.isEmpty());
        reply((byte) 0x4B, (byte) 0x37, (byte) 0x16);
        // BatteryData is compared by equals, and nothing else is in the list, so the error
        // callback did not fire.
        assertEquals(List.of(new HNPackageOperation.BatteryData(75)), received);

        // processQueue is called by hand; the second byte 0x11 differs from the battery frame's
        // 0x03, showing the queued clear command was written.
        manager.processQueue();
        assertEquals(0x11, write.getValue()[1]);
        manager.disconnect();
        // The listener's disconnected event is the last entry after disconnect.
        assertEquals("disconnected", received.get(received.size() - 1));
    }

    @Test
    public void theFirstCommandSentOnConnectGoesOutOnceTheNotificationsAreOn() {
        // Set before connect, which reads it to install the busy GATT.
        busyUntilDescriptorWritten = true;
        connect(true);
        // No connected event yet, since the descriptor write is still unacknowledged.
        assertEquals(List.of("connecting"), received);

        // Writes succeed again before the acknowledgement arrives, so the battery command sent
        // from onDeviceConnected can go out.
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
        // Goes through the callback saved in connect, because the shadow now holds the empty one.
        callback.onDescriptorWrite(gatt, notify.getDescriptors().get(0), BluetoothGatt.GATT_SUCCESS);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("connecting", "connected"), received);
        // The battery frame reached the characteristic after the connected event.
        assertArrayEquals(new byte[]{0x68, 0x03, 0x00, 0x00, 0x6B, 0x16}, write.getValue());
    }

    @Test
    public void connectFailuresReachTheErrorListener() {
        // Bluetooth off: told at once, nothing connects.
        adapter(false);
        // With Bluetooth off the only entry is BLUETOOTH_OFF, with no connecting event before it.
        new BleManager(RuntimeEnvironment.getApplication()).connect(false, ADDRESS, 30, listener, status -> received.add(status));
        assertEquals(List.of(BleConnectionStatus.BLUETOOTH_OFF), received);

        // Not an address.
        received.clear();
        adapter(true);
        // A name that is not an address gives DEVICE_NOT_FOUND, again without a connecting event.
        new BleManager(RuntimeEnvironment.getApplication()).connect(false, "HNWatch", 30, listener, status -> received.add(status));
        assertEquals(List.of(BleConnectionStatus.DEVICE_NOT_FOUND), received);

        // A device without the watch's service.
        received.clear();
        // connect(false) replaces the manager field; connecting comes first, then
        // SERVICE_NOT_FOUND after discovery ends without the watch's service.
        connect(false);
        assertEquals(List.of("connecting", BleConnectionStatus.SERVICE_NOT_FOUND), received);

        // A device that never answers within the timeout.
        received.clear();
        BleManager silent = new BleManager(RuntimeEnvironment.getApplication());
        // No connection change is simulated for this address, so only the timer can end the
        // attempt.
        silent.connect(false, "00:11:22:33:44:77", 30, listener, status -> received.add(status));
        // 31 seconds of looper time passes the 30 given to connect, after which TIMEOUT follows
        // connecting.
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(List.of("connecting", BleConnectionStatus.TIMEOUT), received);
    }
}
