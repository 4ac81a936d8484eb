/*
 * Checks how ForaPackageOperation handles notify replies. After send issues a read-storage-count
 * command, onCharacteristicChanged checks the eight-byte reply and reports either a parsed result
 * or an error message through the Listener. Results and errors gather in two lists; writeData does
 * nothing, since only replies are under test.
 */
package com.peltevo.bluetooth.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattCharacteristic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The scale's reply rules: start code, the command echoed, the stop code and the checksum. */
@RunWith(RobolectricTestRunner.class)
public class ForaPackageOperationTest {

    /**
     * One entry per onResult call.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * One message per onError call.
     */
    private final List<String> errors = new ArrayList<>();
    private final ForaPackageOperation operation = new ForaPackageOperation(new ForaPackageOperation.Listener() {
        @Override public void onResult(Object result) { results.add(result); }
        @Override public void onError(String message) { errors.add(message); }
        @Override public void writeData(UUID serviceUuid, UUID characteristicUuid, byte[] data) { }
    });
    /**
     * Built with the class's own CHARACTERISTIC_UUID, so onCharacteristicChanged handles it as the
     * scale's channel.
     */
    private final BluetoothGattCharacteristic characteristic =
            new BluetoothGattCharacteristic(ForaPackageOperation.CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);

    /**
     * Layout: 0x51, the command, two data bytes, two zeros, 0xA5, then the low byte of the sum of
     * the first seven bytes. For frame(0x2B, 0x2C, 0x01) the sum is 0x14E, so 0x4E is stored;
     * Java's signed bytes, with 0xA5 as -91, give the same low byte.
     */
    private static byte[] frame(int command, int b2, int b3) {
        byte[] frame = {0x51, (byte) command, (byte) b2, (byte) b3, 0, 0, (byte) 0xA5, 0};
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) sum += frame[i];
        frame[7] = (byte) sum;
        return frame;
    }

    @Test
    public void validReplyIsParsedAndBrokenOnesAreErrors() {
        operation.send(ForaPackageOperation.Command.read_storage_number_of_data, null);
        // The data bytes 2C 01 are expected to yield the string "300".
        operation.onCharacteristicChanged(characteristic, frame(0x2B, 0x2C, 0x01));
        assertEquals(List.of("300"), results);
        assertTrue(errors.isEmpty());

        operation.send(ForaPackageOperation.Command.read_storage_number_of_data, null);
        byte[] corrupt = frame(0x2B, 0x2C, 0x01);
        // Raising the checksum by one must give an error that names CheckSum and shows the frame's
        // bytes.
        corrupt[7]++;
        operation.onCharacteristicChanged(characteristic, corrupt);
        operation.send(ForaPackageOperation.Command.read_storage_number_of_data, null);
        // The checksum is valid, but the command byte 0x24 doesn't echo the one sent, so the error
        // mentions ACK.
        operation.onCharacteristicChanged(characteristic, frame(0x24, 0x2C, 0x01));
        // Only the first, valid reply produced a result.
        assertEquals(1, results.size());
        assertEquals(2, errors.size());
        assertTrue(errors.get(0), errors.get(0).contains("CheckSum") && errors.get(0).contains("51 2B 2C 01"));
        assertTrue(errors.get(1), errors.get(1).contains("ACK"));
    }
}
