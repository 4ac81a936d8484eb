/*
 * Base of the device protocols (HN watch, LeadTek, Fora): the GATT link hands each operation the
 * callbacks of the services it matches, and the operation writes its frames back through its
 * OperationListener. The byte helpers read frames the way the protocols lay them out: unsigned
 * bytes, numbers in little-endian order, hex dumps for error messages.
 */
package ble

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import java.util.UUID

abstract class BleOperation {

    /** Carries an operation's outgoing frames to the characteristic of the connected device. */
    interface OperationListener {
        fun writeData(serviceUuid: UUID, characteristicUuid: UUID, data: ByteArray)
    }

    /** True when the discovered service is the one this operation talks to. */
    abstract fun matchesService(receiveService: BluetoothGattService): Boolean

    abstract fun onCharacteristicRead(bluetoothGattCharacteristic: BluetoothGattCharacteristic, data: ByteArray)

    abstract fun onCharacteristicWrite(bluetoothGattCharacteristic: BluetoothGattCharacteristic, data: ByteArray)

    abstract fun onDescriptorWrite(bluetoothGattDescriptor: BluetoothGattDescriptor, data: ByteArray)

    /** A notification of the device: the operation joins and parses its frames. */
    abstract fun onCharacteristicChanged(bluetoothGattCharacteristic: BluetoothGattCharacteristic, data: ByteArray)

    companion object {
        @JvmStatic
        fun toUnsignedInt(byte: Byte): Int = byte.toInt() and 0xFF

        @JvmStatic
        fun toHexString(bytes: ByteArray): String = bytes.joinToString(" ") { "%02X".format(it) }

        /** length bytes from start on; bytes past the end of the array are left out. */
        @JvmStatic
        fun sliceBytes(bytes: ByteArray, start: Int, length: Int): ByteArray =
            bytes.copyOfRange(start, minOf(start + length, bytes.size))

        /** The bytes as one unsigned number, lowest byte first. */
        @JvmStatic
        fun bytesToNumber(bytes: ByteArray): Long {
            var value = 0L
            for (i in bytes.indices.reversed()) value = (value shl 8) or toUnsignedInt(bytes[i]).toLong()
            return value
        }
    }
}
