/*
 * Checks under Robolectric that heart-rate notifications from a simulated strap reach only the
 * listener stored for the manager's current listener type. Before each test HostStart.run prepares
 * the app and two collecting listeners are put into the shared singleton's heartRateListeners map
 * under SETTINGS and GYM50; after each test the manager is released and unbound. A test registers
 * the manager, idles the main looper so the binding completes, connects through strapLink, turns
 * on notifications, and then feeds measurements straight into the GATT callback. strapLink and
 * notifyHeartRate are public and static and take the service as an argument, so they need no
 * instance of this class.
 */
package ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.services.BleDeviceManagerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import callback.HeartRateListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A heart-rate strap's notification reaches the listener a screen keeps in the app's BleConnectionManager. */
@RunWith(RobolectricTestRunner.class)
public class BleConnectionManagerTest {
    /**
     * getRemoteDevice in strapLink resolves the strap from this value, so it must be a well-formed
     * Bluetooth address.
     */
    private static final String STRAP = "00:11:22:33:AA:CC";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same object serves every test, so bindService overwrites its two listeners before each
     * one and unbind undoes the registration after each one.
     */
    private final BleConnectionManager manager = BleConnectionManager.getInstance();
    private final List<Integer> settingsHeartRates = new ArrayList<>();
    private final List<Integer> gymHeartRates = new ArrayList<>();

    /**
     * Records each heart rate in the given list and ignores RR intervals and accelerometer
     * readings, so the assertions can tell which screen's listener was called.
     */
    private HeartRateListener collect(List<Integer> into) {
        return new HeartRateListener() {
            public void onHRMReceived(int hrm) { into.add(hrm); }
            public void onRRIReceived(int rri) { }
            public void onGSensorReceived(float x, float y, float z) { }
        };
    }

    @Before
    public void bindService() throws Exception {
        HostStart.run(app);
        manager.heartRateListeners.put(BleConnectionManager.BleListenerType.SETTINGS, collect(settingsHeartRates));
        manager.heartRateListeners.put(BleConnectionManager.BleListenerType.GYM50, collect(gymHeartRates));
    }

    @After
    public void unbind() {
        // Release comes first and then the unbinding from the application; the second test has
        // already unbound once by the time this runs.
        manager.release();
        manager.unregister(app);
    }

    /** Connects the bound service to a strap with the heart rate service and returns the link and its measurement. */
    private BluetoothGattCharacteristic connectStrap() {
        // Needs the bound service, so callers register and idle the main looper first; after
        // unregister getService returns null, as the second test checks.
        BluetoothGattCharacteristic measurement = strapLink(manager.getService(), STRAP);
        // Runs whatever the connection change posted to the main looper before
        // enableHeartRateNotification is called.
        ShadowLooper.idleMainLooper();
        manager.getService().enableHeartRateNotification();
        return measurement;
    }

    /**
     * The service connects to the strap at address, which answers as Android's Bluetooth stack reports it: a link
     * with the heart rate service; returns its measurement characteristic.
     */
    public static BluetoothGattCharacteristic strapLink(BleDeviceManagerService service, String address) {
        service.connectToAddress(address);
        // Advances the main looper by three seconds so anything connectToAddress posts, delayed or
        // not, has run before getConnectedGatt is read below.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        BluetoothDevice strap = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // The service, characteristic and descriptor take their UUIDs from BleDeviceManagerService
        // itself, so its discovery finds the measurement under the identifiers it uses.
        BluetoothGattService hrService = new BluetoothGattService(BleDeviceManagerService.heartRateServiceUuid,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(BleDeviceManagerService.heartRateMeasurementUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // The descriptor is writable so that enabling notifications can write it.
        measurement.addDescriptor(new BluetoothGattDescriptor(BleDeviceManagerService.notificationDescriptorUuid,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        hrService.addCharacteristic(measurement);
        // The heart rate service must be discoverable before the connection change is simulated on
        // the next line.
        shadowOf(service.getConnectedGatt()).addDiscoverableService(hrService);
        // Reports a successful connection as the stack would, driving the service's GATT callback.
        shadowOf(strap).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        return measurement;
    }

    private void notifyHeartRate(BluetoothGattCharacteristic measurement, int bpm) {
        notifyHeartRate(manager.getService(), measurement, bpm);
    }

    /** The strap's standard heart rate measurement (flags 0, 8-bit value) reaching the service's link callback. */
    public static void notifyHeartRate(BleDeviceManagerService service, BluetoothGattCharacteristic measurement, int bpm) {
        BluetoothGatt gatt = service.getConnectedGatt();
        // For bpm 120 the value is {0x00, 0x78}; the cast keeps only the low eight bits of bpm.
        measurement.setValue(new byte[]{0x00, (byte) bpm});
        // Calls the service's own callback directly, so the measurement arrives at once and the
        // assertions that follow need no looper idle.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
    }

    @Test
    public void strapHeartRateReachesTheListenerOfTheScreenInFront() {
        // The connection live data turns true once the main looper has run the binding; only then
        // is the listener type set, to SETTINGS.
        manager.register(app);
        ShadowLooper.idleMainLooper();
        assertTrue(manager.getConnectionLiveData().getValue());
        manager.setListenerType(BleConnectionManager.BleListenerType.SETTINGS);

        BluetoothGattCharacteristic measurement = connectStrap();
        notifyHeartRate(measurement, 64);

        // List.of(64) checks both the value and that exactly one report arrived.
        assertEquals(List.of(64), settingsHeartRates);
        assertTrue(gymHeartRates.isEmpty());
    }

    @Test
    public void anotherScreenTakesOverTheReportsAndRemovingOrUnbindingEndsThem() {
        // The listener type is set before register here, the reverse of the first test, and GYM50
        // still receives the report.
        manager.setListenerType(BleConnectionManager.BleListenerType.GYM50);
        manager.register(app);
        ShadowLooper.idleMainLooper();
        BluetoothGattCharacteristic measurement = connectStrap();
        notifyHeartRate(measurement, 120);
        assertEquals(List.of(120), gymHeartRates);
        assertTrue(settingsHeartRates.isEmpty());
        // With GYM50's listener removed while the type is still GYM50, the next reading of 121
        // reaches no list and gymHeartRates stays [120].
        manager.removeListeners(BleConnectionManager.BleListenerType.GYM50);
        notifyHeartRate(measurement, 121);
        assertEquals(List.of(120), gymHeartRates);

        // Unbinding clears the connection flag, the service reference and the registered state
        // together.
        manager.unregister(app);
        assertFalse(manager.getConnectionLiveData().getValue());
        assertNull(manager.getService());
        assertFalse(manager.isRegistered());
    }
}
