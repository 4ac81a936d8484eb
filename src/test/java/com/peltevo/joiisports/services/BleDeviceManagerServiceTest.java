/*
 * Runs BleDeviceManagerService under Robolectric and plays a heart-rate strap against it.
 * connect() lets the service's scheduled connect run, gives the shadow GATT a service with the
 * heart-rate measurement characteristic and a text characteristic, and then simulates the link
 * coming up. notify() pushes characteristic changes straight into the service's own GATT callback.
 * The listeners append to events, heartRates and rris, so each test checks both the order of
 * callbacks and the decoded values.
 */
package com.peltevo.joiisports.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import callback.BleConnectionCallback;
import callback.HeartRateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A strap's heart-rate notifications through the service's own GATT path. */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceManagerServiceTest {
    /**
     * getRemoteDevice needs a colon-separated MAC address; the value only has to be well-formed.
     */
    private static final String STRAP = "00:11:22:33:AA:BB";
    /**
     * A second characteristic that the service reads as heart rate in text, as the layout test
     * shows.
     */
    private static final UUID TEXT_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    private BleDeviceManagerService service;
    /**
     * Callbacks append in arrival order, so comparing whole lists catches both missing and extra
     * events.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Integer> heartRates = new ArrayList<>();
    private final List<Integer> rris = new ArrayList<>();
    private BluetoothGattCharacteristic measurement;
    private BluetoothGattCharacteristic text;

    @Before
    public void bind() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleDeviceManagerService.class);
        BleDeviceManagerService created = Robolectric.buildService(BleDeviceManagerService.class, intent).create().get();
        // The binder hands back the live service instance, so the tests call it directly as a
        // bound client would.
        service = ((BleDeviceManagerService.BleBinder) created.onBind(intent)).getService();
        service.setConnectionListener(new BleConnectionCallback() {
            public void onServiceDiscovered() { events.add("discovered"); }
            public void onDeviceConnected() { events.add("connected"); }
            public void onDeviceDisconnected() { events.add("disconnected"); }
            public void onDeviceReConnected() { events.add("reconnected"); }
            public void onDeviceConnecting() { events.add("connecting"); }
            public void onDeviceConnectionError(int error) { events.add("error " + error); }
        });
        service.setHeartRateListener(new HeartRateListener() {
            public void onHRMReceived(int hrm) { heartRates.add(hrm); }
            public void onRRIReceived(int rri) { rris.add(rri); }
            // Accelerometer data is not exercised here.
            public void onGSensorReceived(float x, float y, float z) { }
        });
    }

    /** Connects to the strap as the service does (3 s after the request) and returns its link. */
    private BluetoothGatt connect(String address, boolean withHeartRateService, int status) {
        service.connectToAddress(address);
        // Advancing the main looper's clock runs the connect the service scheduled; only then does
        // getConnectedGatt have a link to return.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        BluetoothDevice strap = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        BluetoothGatt gatt = service.getConnectedGatt();
        // Without the heart-rate service the same characteristics sit under the device-info
        // service, so only the service UUID differs.
        BluetoothGattService hrService = new BluetoothGattService(withHeartRateService
                ? BleDeviceManagerService.heartRateServiceUuid : BleDeviceManagerService.deviceInfoServiceUuid,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        measurement = new BluetoothGattCharacteristic(BleDeviceManagerService.heartRateMeasurementUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // Gives the measurement characteristic the descriptor named by the service's
        // notificationDescriptorUuid.
        measurement.addDescriptor(new BluetoothGattDescriptor(BleDeviceManagerService.notificationDescriptorUuid,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        text = new BluetoothGattCharacteristic(TEXT_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        hrService.addCharacteristic(measurement);
        hrService.addCharacteristic(text);
        // The service has to be discoverable before the connection change, because discovery
        // follows the link coming up.
        shadowOf(gatt).addDiscoverableService(hrService);
        // status is GATT_SUCCESS for a normal link, or 133 in the error test.
        shadowOf(strap).simulateGattConnectionChange(status, BluetoothProfile.STATE_CONNECTED);
        // Runs the connection and discovery callbacks queued on the main looper.
        ShadowLooper.idleMainLooper();
        return gatt;
    }

    private void notify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int... bytes) {
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Only the low 8 bits are kept, so arguments stay in the range 0 to 255.
            value[i] = (byte) bytes[i];
        }
        // The service's callback reads the new value from the characteristic object, so it has to
        // be set first.
        characteristic.setValue(value);
        // what Android does when the strap notifies: the link's callback gets the new value
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
    }

    @Test
    public void strapNotificationBecomesTheHeartRateHandedOn() {
        BluetoothGatt gatt = connect(STRAP, true, BluetoothGatt.GATT_SUCCESS);
        // Discovery alone does not report "connected".
        assertEquals(List.of("connecting", "discovered"), events);

        service.enableHeartRateNotification();
        // "connected" arrives only once notifications are enabled.
        assertEquals(List.of("connecting", "discovered", "connected"), events);
        // flags 0x10: 8-bit heart rate 72 followed by one RR interval of 800/1024 s
        notify(gatt, measurement, 0x10, 72, 0x20, 0x03);

        // Flags 0x10 means an 8-bit heart rate follows, so 72 is read directly.
        assertEquals(List.of(72), heartRates);
        // RR is little-endian: 0x03 * 256 + 0x20 = 800, handed on in 1/1024 s units, not converted
        // to ms.
        assertEquals(List.of(800), rris);
    }

    @Test
    public void measurementLayoutFollowsTheFlagsByte() {
        BluetoothGatt gatt = connect(STRAP, true, BluetoothGatt.GATT_SUCCESS);
        // 16-bit heart rate, energy field skipped, two RR intervals averaged: (800 + 832) / 2
        notify(gatt, measurement, 0x19, 0x48, 0x00, 0x10, 0x00, 0x20, 0x03, 0x40, 0x03);
        // an RR interval out of 200..1500 is replaced by the heart-rate estimate 60 * 1024 / 60
        notify(gatt, measurement, 0x10, 60, 0x64, 0x00);
        // no RR field: the estimate 60 * 1024 / 64
        notify(gatt, measurement, 0x00, 64);
        // another characteristic carries the heart rate as text; non-numeric text is dropped
        notify(gatt, text, '7', '5', '\r', '\n');
        notify(gatt, text, 'x');

        // Flags 0x19 sets the 16-bit rate (0x0048 = 72), energy expended and RR bits. The text
        // "75\r\n" gives 75 once the line ending is stripped, and "x" gives nothing.
        assertEquals(List.of(72, 60, 64, 75), heartRates);
        // (0x0320 + 0x0340) / 2 = (800 + 832) / 2 = 816. The RR 0x0064 = 100 is out of range and
        // becomes 60 * 1024 / 60 = 1024, and 60 * 1024 / 64 = 960.
        assertEquals(List.of(816, 1024, 960), rris);
    }

    @Test
    public void linksThatCannotGiveHeartRateReportErrors() {
        // a device without the Heart Rate service
        connect(STRAP, false, BluetoothGatt.GATT_SUCCESS);
        // Without the heart-rate service no "discovered" is reported, only the error after
        // "connecting".
        assertEquals(List.of("connecting", "error 0"), events);

        events.clear();
        // Clearing events and disconnecting first means the list below holds only what the second
        // link produced.
        service.disconnectBle();
        // a link that comes up with status 133 is an error, and its services are not looked up
        connect("00:11:22:33:AA:CC", true, 133);
        // This link reports neither "connecting" nor "discovered", only the error.
        assertEquals(List.of("error 0"), events);
    }

    @Test
    public void aNewConnectClosesTheEarlierLink() {
        // Starting disconnected leaves `first` as the only earlier link when `second` connects.
        service.disconnectBle();
        BluetoothGatt first = connect(STRAP, true, BluetoothGatt.GATT_SUCCESS);
        BluetoothGatt second = connect("00:11:22:33:AA:CC", true, BluetoothGatt.GATT_SUCCESS);
        // Connecting to another address closes the earlier GATT, while the new one stays open.
        assertTrue(shadowOf(first).isClosed());
        assertFalse(shadowOf(second).isClosed());
    }
}
