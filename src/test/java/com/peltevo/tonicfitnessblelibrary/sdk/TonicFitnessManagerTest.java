/*
 * Tests that the manager turns the bike's notification frames into speed and cadence values and
 * drops frames that are bad. connect asks the manager to connect and waits for the library to open
 * a GATT on the shadow device. It then builds a service with a write and a notify characteristic
 * and plays the connection, service discovery and descriptor write callbacks by hand. reply builds
 * frames with a summed checksum. notify sets the value on the read characteristic and calls the
 * GATT callback's onCharacteristicChanged. Both listeners append strings to received, which the
 * test checks in order. connect must run first, because it sets the gatt and read fields that
 * notify uses.
 */
package com.peltevo.tonicfitnessblelibrary.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.peltevo.tonicfitnessblelibrary.bleclass.CommonParameters;
import com.peltevo.tonicfitnessblelibrary.bleclass.TonicFitnessParameters;
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceConnectionStateListener;
import com.peltevo.tonicfitnessblelibrary.listener.CyclingInfoListener;
import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The bike's replies, sent as notifications on Robolectric's GATT, become speed and cadence. */
@RunWith(RobolectricTestRunner.class)
public class TonicFitnessManagerTest {

    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * Both listeners write to this one list, so its order is the order in which the manager's
     * events arrived.
     */
    private final List<String> received = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic read;

    /** A reply frame: start byte, instruction, a length byte, the ASCII digits, checksum, end. */
    private static byte[] reply(int start, int instruction, String digits) {
        // The frame is the digits plus five bytes: start, instruction, length, checksum and end.
        // For example, "421" gives an 8-byte frame.
        byte[] frame = new byte[digits.length() + 5];
        frame[0] = (byte) start;
        frame[1] = (byte) instruction;
        frame[2] = (byte) digits.length();
        for (int i = 0; i < digits.length(); i++) frame[3 + i] = (byte) digits.charAt(i);
        int sum = 0;
        // Adds every byte before the checksum as an unsigned value and keeps the low 8 bits. For
        // reply(0xF1, 0x43, "421") the sum is 241 + 67 + 3 + 52 + 50 + 49 = 462, and 462 & 0xFF =
        // 206 (0xCE).
        for (int i = 0; i < frame.length - 2; i++) sum += frame[i] & 0xFF;
        frame[frame.length - 2] = (byte) sum;
        frame[frame.length - 1] = (byte) 0xF6;
        return frame;
    }

    private void notify(byte[] value) {
        // The value must be set before the callback fires, because the two-argument
        // onCharacteristicChanged gives the listener only the characteristic to read from.
        read.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, read);
    }

    private TonicFitnessManager connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        TonicFitnessManager manager = TonicFitnessManager.getInstance(app);
        manager.connectDevice(ADDRESS, new BleDeviceConnectionStateListener() {
            @Override public void onDeviceConnected() { received.add("connected"); }
            @Override public void onDeviceReConnected() { }
            @Override public void onDeviceConnecting() { received.add("connecting"); }
            @Override public void onDeviceDisconnected() { received.add("disconnected"); }
            @Override public void onDeviceConnectionError(TonicFitnessErrorCode errorCode) { received.add("error " + errorCode); }
        });
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        // The library connects on its own thread, three seconds after connectDevice.
        for (int i = 0; i < 100 && shadowOf(device).getBluetoothGatts().isEmpty(); i++) Thread.sleep(50);
        gatt = shadowOf(device).getBluetoothGatts().get(0);

        // The service and characteristic UUIDs come from TonicFitnessParameters. The service is
        // added as discoverable before the discovery callback, so discovery can find it.
        BluetoothGattService service = new BluetoothGattService(TonicFitnessParameters.SERVICE_OPERATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(TonicFitnessParameters.CHARACTERISTIC_OPERATION_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        read = new BluetoothGattCharacteristic(TonicFitnessParameters.CHARACTERISTIC_OPERATION_READ,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // The read characteristic gets the client characteristic configuration descriptor, so the
        // onDescriptorWrite call below has a descriptor to report on.
        read.addDescriptor(new BluetoothGattDescriptor(CommonParameters.DESCRIPTOR_CLIENT_CHARACTERISTIC_CONFIGURATION,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(read);
        shadowOf(gatt).addDiscoverableService(service);
        // The callbacks run in the order a real link produces them: connected, services
        // discovered, then the descriptor write completed.
        shadowOf(gatt).notifyConnection(ADDRESS);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        shadowOf(gatt).getGattCallback().onDescriptorWrite(gatt, read.getDescriptor(CommonParameters.DESCRIPTOR_CLIENT_CHARACTERISTIC_CONFIGURATION), BluetoothGatt.GATT_SUCCESS);
        return manager;
    }

    /**
     * Only errors, cadence and speed are recorded. The other callbacks ignore what they receive.
     */
    private final CyclingInfoListener cycling = new CyclingInfoListener() {
        @Override public void receiveError(TonicFitnessErrorCode errorCode) { received.add("error " + errorCode); }
        @Override public void receiveWriteZeroReturnFirmwareVersion(float firmwareVersion) { }
        @Override public void receiveCadenceInRPM(int cadenceInRpm) { received.add("cadence " + cadenceInRpm); }
        @Override public void receiveDistanceInKm(float distanceInKm) { }
        @Override public void receiveResistance(int resistance) { }
        @Override public void receiveCalories(int calories) { }
        @Override public void receiveSpeedInKmPH(float speedInKmPh) { received.add("speed " + speedInKmPh); }
        @Override public void receivePower(float power) { }
        @Override public void receiveAvgPower(float avgPower) { }
        @Override public void receiveMaxPower(float maxPower) { }
        @Override public void receiveTotalWork(float totalWork) { }
    };

    @Test
    public void bikeRepliesBecomeSpeedAndCadenceAndBadOnesAreNot() throws Exception {
        TonicFitnessManager manager = connect();
        assertTrue(received.toString(), received.contains("connected"));
        received.clear();

        assertTrue(manager.readSpeedInKmPH(cycling));
        // A speed request is answered with instruction 0x43, and this frame is expected to come
        // out as 12.4 km/h.
        byte[] speed = reply(0xF1, 0x43, "421");
        // A reply split over two notifications is joined before it is read.
        notify(new byte[]{speed[0], speed[1], speed[2], speed[3]});
        notify(java.util.Arrays.copyOfRange(speed, 4, speed.length));
        assertTrue(manager.readCadenceInRPM(cycling));
        notify(reply(0xF1, 0x41, "080"));
        // Exactly two events are expected. The first half of the speed frame alone must produce
        // nothing.
        assertEquals(2, received.size());
        assertEquals("speed", received.get(0).split(" ")[0]);
        // The speed is parsed back from its text and compared with a tolerance, because the float
        // may not print exactly as 12.4.
        assertEquals(12.4f, Float.parseFloat(received.get(0).split(" ")[1]), 0.001f);
        assertEquals("cadence 80", received.get(1));

        // A reply whose checksum does not add up is never read.
        received.clear();
        manager.readSpeedInKmPH(cycling);
        byte[] corrupt = reply(0xF1, 0x43, "421");
        // Raising the stored checksum by one makes it differ from the summed bytes, so the frame
        // must produce no event at all.
        corrupt[corrupt.length - 2]++;
        notify(corrupt);
        assertTrue(received.toString(), received.isEmpty());

        // The bike answers a request with a wrong checksum with a failed reply, code 4.
        byte[] failed = reply(0xF3, 0x43, "");
        // A failed reply has five bytes: start 0xF3, instruction 0x43, code 4 where the length
        // would be, checksum and end. The checksum is (243 + 67 + 4) & 0xFF = 314 & 0xFF = 58.
        failed = new byte[]{failed[0], failed[1], 0x04, 0, (byte) 0xF6};
        failed[3] = (byte) ((0xF3 + 0x43 + 0x04) & 0xFF);
        notify(failed);
        // The corrupt frame added nothing, so the error from the failed reply is the first entry
        // in received.
        assertEquals("error " + TonicFitnessErrorCode.ERROR_DEVICE_INVALID_CHECKSUM, received.get(0));
        manager.disconnectDevice();
    }
}
