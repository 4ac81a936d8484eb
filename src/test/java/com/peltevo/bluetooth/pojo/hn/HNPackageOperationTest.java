/*
 * Drives HNPackageOperation with a DataListener that records written commands and parsed replies.
 * sendCommand frames a command as 0x68, the command byte, a two-byte length, the payload, a
 * checksum and the end byte 0x16, then hands it to writeData. onCharacteristicChanged joins chunks
 * from the notify characteristic until a reply is complete by its length, then passes each parsed
 * object to onDataParsed. In these tests, heart-rate characteristic notifications and replies of
 * an unknown type produce nothing.
 */
package com.peltevo.bluetooth.pojo.hn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattCharacteristic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The watch's frames: commands are framed with checksum and end byte, replies are joined and parsed. */
@RunWith(RobolectricTestRunner.class)
public class HNPackageOperationTest {

    /**
     * Objects delivered to onDataParsed, in order.
     */
    private final List<Object> parsed = new ArrayList<>();
    /**
     * Frames passed to writeData, in order.
     */
    private final List<byte[]> written = new ArrayList<>();
    private final HNPackageOperation operation = new HNPackageOperation(new HNPackageOperation.DataListener() {
        @Override public void onDataParsed(Object data) { parsed.add(data); }
        @Override public void writeData(UUID serviceUuid, UUID characteristicUuid, byte[] data) { written.add(data); }
    });
    /**
     * The notify characteristic, the one whose chunks are parsed.
     */
    private final BluetoothGattCharacteristic notifyCharacteristic =
            new BluetoothGattCharacteristic(HNPackageOperation.notifyUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);

    @Test
    public void watchRepliesAreJoinedAndParsed() {
        operation.sendCommand(HNPackageOperation.Command.SEND_READ_BATTERY, null);
        // No payload, so the length is 00 00 and the checksum is 0x68 + 0x03 = 0x6B.
        assertArrayEquals(new byte[]{0x68, 0x03, 0x00, 0x00, 0x6B, 0x16}, written.get(0));

        // Battery 85 %, split over two notifications: nothing is parsed until the end byte comes.
        operation.onCharacteristicChanged(notifyCharacteristic, new byte[]{0x68, (byte) 0x83, 0x01});
        assertTrue(parsed.isEmpty());
        // This chunk completes the reply: 0x55 is 85, and 0x41 is the low byte of 0x68 + 0x83 +
        // 0x01 + 0x55 = 0x141.
        operation.onCharacteristicChanged(notifyCharacteristic, new byte[]{0x00, 0x55, 0x41, 0x16});
        // BatteryData is compared by equals.
        assertEquals(new HNPackageOperation.BatteryData(85), parsed.get(0));

        // All-day data: type byte 16 at index 7 is heart-rate variability.
        operation.clearPending();
        // The length 04 00 covers the four data bytes 01 02 18 10.
        byte[] allDay = {0x68, 0x17, 0x04, 0x00, 0x01, 0x02, 0x18, 0x10, 0x00, 0x16};
        operation.onCharacteristicChanged(notifyCharacteristic, allDay);
        assertTrue(parsed.get(1) instanceof HNPackageOperation.HRVData);
    }

    @Test
    public void payloadCommandsAreFramedAndOtherNotificationsIgnored() {
        operation.sendCommand(HNPackageOperation.Command.SEND_CLEAR_DATA, new Byte[]{0x01, 0x02});
        // A two-byte payload gives length 02 00 and checksum 0x68 + 0x11 + 0x02 + 0x01 + 0x02 =
        // 0x7E.
        assertArrayEquals(new byte[]{0x68, 0x11, 0x02, 0x00, 0x01, 0x02, 0x7E, 0x16}, written.get(0));

        BluetoothGattCharacteristic heartRate =
                new BluetoothGattCharacteristic(HNPackageOperation.heartRateUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // A complete battery reply, but on the heart-rate characteristic, so it is not parsed.
        operation.onCharacteristicChanged(heartRate, new byte[]{0x68, (byte) 0x83, 0x01, 0x00, 0x55, 0x41, 0x16});
        // A reply of an unknown type is dropped.
        operation.onCharacteristicChanged(notifyCharacteristic, new byte[]{0x68, 0x7F, 0x00, 0x00, 0x16});
        // Neither the heart-rate notification nor the unknown-type reply was parsed.
        assertTrue(parsed.isEmpty());
    }

    @Test
    public void aReplyIsWholeByItsLengthAndTheNextOneIsParsedApart() {
        operation.sendCommand(HNPackageOperation.Command.SEND_ALL_DAY_DATA, new Byte[]{0x01});
        // Heart-rate variability whose data holds the end byte's value 0x16: its first chunk ends on it.
        byte[] hrv = {0x68, 0x17, 0x06, 0x00, 0x01, 0x02, 0x18, 0x10, 0x16, 0x05, 0x00, 0x16};
        // The first nine bytes hold the header and only five of the six data bytes the length 06
        // 00 announces, so the trailing 0x16 doesn't end the reply.
        operation.onCharacteristicChanged(notifyCharacteristic, java.util.Arrays.copyOfRange(hrv, 0, 9));
        assertTrue(parsed.isEmpty());
        // The last three bytes supply the sixth data byte, then 00 and the end byte, completing
        // the reply.
        operation.onCharacteristicChanged(notifyCharacteristic, java.util.Arrays.copyOfRange(hrv, 9, 12));
        // The day's next packet (type 4, steps) follows in its own notification.
        byte[] steps = {0x68, 0x17, 0x04, 0x00, 0x01, 0x02, 0x18, 0x04, 0x00, 0x16};
        // The steps packet is parsed on its own, not merged into the HRV reply.
        operation.onCharacteristicChanged(notifyCharacteristic, steps);

        assertEquals(2, parsed.size());
        // The HRV value holds the whole twelve-byte frame, header and end byte included.
        assertArrayEquals(hrv, ((HNPackageOperation.HRVData) parsed.get(0)).getValue());
        // Type 4 comes back as a plain CallbackData.
        assertArrayEquals(steps, ((HNPackageOperation.CallbackData) parsed.get(1)).getValue());
    }
}
