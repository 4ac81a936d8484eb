/*
 * Frames commands for a BLE device, writes them through the listener, reassembles notification
 * chunks into whole replies, and hands parsed replies back to the listener. sendCommand picks a
 * framing for each Command, and buildPacket or buildPacketWithPayload writes the header, checksum
 * and end byte. Replies arrive on onCharacteristicChanged, build up in receivedChunks through
 * receiveChunk, and go to dispatchData once the joined bytes start with 0x68, end with 0x16 and
 * hold the data length their header gives.
 * sendCommand and clearPending both empty receivedChunks, so a new command starts with an empty
 * reply buffer.
 */
package com.peltevo.bluetooth.pojo.hn

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import androidx.annotation.Keep
import ble.BleOperation
import java.util.UUID

class HNPackageOperation(private val listener: DataListener?) : BleOperation() {

    /**
     * Each entry holds the type byte sent at index 1 of an outgoing frame; SEND_TO_DEVICE is
     * matched in sendCommand and sent without a frame.
     */
    enum class Command(private val command: Byte) {
        SEND_TO_DEVICE(0),
        SEND_SPORT_ONLINE(0x06),

        SEND_READ_BATTERY(0x03),
        SEND_SPORT_DATA(0x18),
        SEND_ALL_DAY_DATA(0x17),

        SEND_CORRECT_TIME(0x20),
        SEND_PROFILE_DATA(0x04),

        SEND_CLEAR_DATA(0x11),
        SEND_VERSION_DATA(0x16);

        fun value(): Byte {
            return command
        }

        companion object {

            /**
             * Reply type bytes, read from index 1 of an incoming packet; most are the matching
             * command with the high bit set (0x03 gives 0x83, 0x20 gives 0xA0), while
             * REPLY_ALL_DAY keeps 0x17.
             */
            const val REPLY_CORRECT_TIME = 0xA0.toByte()
            const val REPLY_PROFILE_DATA = 0x84.toByte()
            const val REPLY_CLEAR_DATA = 0x91.toByte()
            const val REPLY_READ_VERSION = 0x96.toByte()

            const val REPLY_READ_BATTERY = 0x83.toByte()
            const val REPLY_ALL_DAY = 0x17.toByte()
            const val REPLY_READ_SPORT_DATA = 0x98.toByte()
            const val REPLY_READ_SPORT_ONLINE = 0x86.toByte()

            const val CODE_END_RETURN = 0xA5.toByte() // 返回结束标识
            const val CODE_END_SEND = 0x16.toByte() // 发送结束标识
            private val CODE_START = byteArrayOf(0x68)
        }
    }

    /**
     * Receives each parsed reply object; writeData from BleOperation.OperationListener is also how
     * outgoing frames leave this class.
     */
    interface DataListener : BleOperation.OperationListener {
        fun onDataParsed(data:Any?)
    }

    private val tag = HNPackageOperation::class.java.simpleName

    /**
     * 对应命令值
     */
    private var commandCode: Byte = 0

    private val dateFormat = "yyyy/MM/dd HH:mm:ss"
    /**
     * Notification chunks of the reply now being built, in arrival order; joined again on every
     * new chunk.
     */
    private var receivedChunks = ArrayList<ByteArray>()

    /**
     * 拼接字节数组头和数据类型以及数据长度和校验值到bytes对象
     */
    private fun buildPacket(bytes: Byte, length: Int): ByteArray {
        // Frame is start byte, type, length, a zero byte, length data bytes (left zero here),
        // checksum and end byte; for example buildPacket(0x03, 0) gives 68 03 00 00 6B 16, since
        // 0x68 + 0x03 = 0x6B.
        val pack = ByteArray(length + 6)
        pack[0] = 0x68 // 开始标识
        pack[1] = bytes // 数据类型
        // Only the low 8 bits of length are kept, so lengths above 255 wrap.
        pack[2] = length.toByte() // 数据长度（数据去除头尾后的长度）
        pack[3] = 0

        // Bytes add as signed values, but toByte keeps the low 8 bits, which match an unsigned sum
        // modulo 256.
        var sum = 0
        (0..(length + 3)).forEach { sum += pack[it] }
        pack[length + 4] = sum.toByte() // 检验数
        pack[length + 5] = Command.CODE_END_SEND // 结束标识

        return pack
    }

    private fun buildPacketWithPayload(bytes: Byte, payload: ByteArray): ByteArray {
        val pack = ByteArray(payload.size + 6)
        pack[0] = 0x68 // 开始标识
        pack[1] = bytes // 数据类型
        pack[2] = payload.size.toByte() // 数据长度（数据去除头尾后的长度）
        pack[3] = 0

        // Payload fills indices 4 up to size + 3, so the checksum loop below covers it; for
        // SEND_CLEAR_DATA with payload 01 02 the sum is 0x68 + 0x11 + 0x02 + 0x00 + 0x01 + 0x02 =
        // 0x7E.
        payload.forEachIndexed { index, byte -> pack[index + 4] = byte }

        var sum = 0
        (0..(payload.size + 3)).forEach { sum += pack[it] }
        pack[payload.size + 4] = sum.toByte() // 检验数
        pack[payload.size + 5] = Command.CODE_END_SEND // 结束标识

        return pack
    }

    /**
     * 接收并累加数据
     */
    private fun receiveChunk(data: ByteArray?) {

        data?.let {

            // Each call joins every chunk held so far, so a reply split over several notifications
            // is checked as one array.
            receivedChunks.add(it)

            // 合并数据包
            val array = concatChunks(receivedChunks)

            // 判断数据包是否完整 完整继续后续处理 不完整继续累加
            if (!isCompletePacket(array)) {
                return
            }

            // 处理数据
            receivedChunks.clear()
            dispatchData(array)
        }
    }

    /**
     * 处理接受的数据包
     */
    private fun dispatchData(data: ByteArray) {
        // 根据 type 和 级别 匹配当前数据 (一个 type 对应多条数据)
        val parsed: Any? = when (data[1]) {

            Command.REPLY_READ_BATTERY -> { // 0x83  读取电池电量
                parseBatteryData(data)
            }

            // 读取运动在线数据
            Command.REPLY_READ_SPORT_ONLINE -> { // 0x86
                parseSportOnlineData(data)
            }

            // 读取运动离线数据
            Command.REPLY_READ_SPORT_DATA -> { // 0x98
                SportOfflineData(data)
            }

            // 读取固件版本
            Command.REPLY_READ_VERSION -> { // 0x96
                VersionData(data)
            }

            // 读取全天数据
            Command.REPLY_ALL_DAY -> { // 0x17
                // 确定数据类型
                when(data[7]){
                    16.toByte() -> HRVData(data)
                    else -> CallbackData(data)
                }
            }

            // 设置设备时间
            Command.REPLY_CORRECT_TIME -> { // 0xA0
                CorrectTimeData(data)
            }

            // 用户资料返回
            Command.REPLY_PROFILE_DATA -> { // 0x84
                ProfileData(data)
            }

            // 清除设备数据
            Command.REPLY_CLEAR_DATA -> { // 0x91
                ClearData(data)
            }

            else -> null
        }

        if (parsed != null) {
            listener?.onDataParsed(parsed)
        }
    }

    /**
     * 判断数据是否完整
     */
    private fun isCompletePacket(packet: ByteArray): Boolean {

        if (!hasFrameMarkers(packet)) {
            return false
        }

        if (packet.size < 6 || packet.size < bytesToNumber(sliceBytes(packet, 2, 2)).toInt() + 6) {
            return false
        }

        return true
    }

    private fun hasFrameMarkers(packet: ByteArray): Boolean {
        // Checks the first byte being the start marker and the last byte being the end marker.
        return packet[0] == 0x68.toByte() && packet[packet.size - 1] == 0x16.toByte()
    }
    /**
     * 解析电池电量数据
     */
    private fun parseBatteryData(data:ByteArray):BatteryData {

        val header = data[0]
        val type = data[1]

        // The offsets follow the frame layout: the length field begins at index 2 and the data
        // begins at index 4.
        val level = bytesToNumber(sliceBytes(data, 4, bytesToNumber(sliceBytes(data, 2, 2)).toInt())).toInt()
        return BatteryData(value = level)
    }

    /**
     * 解析运动在线数据
     */
    private fun parseSportOnlineData(packet:ByteArray):SportOnlineData {
        return SportOnlineData(packet)
    }

    private fun writeBytes(bytes: ByteArray) {
        // Always writes to the fixed service and write characteristic, through the listener; with
        // a null listener the bytes are dropped.
        listener?.writeData(serviceUuid, writeUuid, bytes)
    }

    override fun onCharacteristicRead(bluetoothGattCharacteristic: BluetoothGattCharacteristic, data: ByteArray) {
    }

    override fun onCharacteristicWrite(bluetoothGattCharacteristic: BluetoothGattCharacteristic, data: ByteArray) {
    }

    override fun onDescriptorWrite(bluetoothGattDescriptor: BluetoothGattDescriptor, data: ByteArray) {
    }

    override fun onCharacteristicChanged(bluetoothGattCharacteristic: BluetoothGattCharacteristic, data: ByteArray) {

        // Notifications from any other characteristic are ignored.
        if (notifyUuid.toString() != bluetoothGattCharacteristic.uuid.toString()) return

        receiveChunk(data)
    }

    override fun matchesService(receiveService: BluetoothGattService): Boolean {
        return serviceUuid.toString() == receiveService.uuid.toString()
    }

    /**
     * Drops any partly received reply.
     */
    fun clearPending() {
        receivedChunks.clear()
    }

    /**
     * 发送数据
     */
    fun sendCommand(command: Command, bs: Array<Byte>?) {

        commandCode = command.value()

        // 清空当前操作
        receivedChunks.clear()

        when (command) {

            // 读取电池电量
            Command.SEND_READ_BATTERY -> {
                writeBytes(buildPacket(command.value(), 0))
            }

            // 读取运动在线数据
            Command.SEND_SPORT_ONLINE -> {
                // Sends one data byte, left zero by buildPacket.
                writeBytes(buildPacket(command.value(), 1))
            }

            // 带数据的命令
            Command.SEND_SPORT_DATA,
            Command.SEND_ALL_DAY_DATA,
            Command.SEND_CORRECT_TIME,
            Command.SEND_PROFILE_DATA,
            Command.SEND_CLEAR_DATA,
            Command.SEND_VERSION_DATA -> {
                val value = command.value()
                // bs must be non-null for these commands, or !! throws; its bytes become the frame
                // payload.
                writeBytes(buildPacketWithPayload(value, bs!!.toByteArray()))
            }

            // 自定义操作
            Command.SEND_TO_DEVICE -> {
                // Raw bytes go out unchanged, with no start, checksum or end byte added.
                writeBytes(bs!!.toByteArray())
            }
        }
    }

    /**
     * 拼接多个byte数组为一个
     */
    protected fun concatChunks(bytesList: ArrayList<ByteArray>): ByteArray {
        // First pass sizes the result; second pass copies the chunks in list order.
        var length = 0
        for (b in bytesList) {
            length += b.size
        }
        val bytes = ByteArray(length)
        var i = 0
        for (b in bytesList) {
            for (bb in b) {
                bytes[i++] = bb
            }
        }
        return bytes
    }

    @Keep data class VersionData(var value:ByteArray)
    @Keep data class SportOfflineData(var value:ByteArray)
    @Keep data class SportData(var value:ByteArray)
    @Keep data class SportOnlineData(var value:ByteArray)
    @Keep data class CorrectTimeData(var value:ByteArray)
    @Keep data class ClearData(var value:ByteArray)
    @Keep data class ProfileData(var value:ByteArray)
    @Keep data class HRVData(var value:ByteArray)
    @Keep data class CallbackData(var value:ByteArray)
    @Keep data class BatteryData(var value:Int = 0)


    companion object {
        @JvmField
        val serviceUuid: UUID  = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB")
        @JvmField
        val writeUuid: UUID        // 写
            =  UUID.fromString("000FFF2-0000-1000-8000-00805F9B34FB")
        @JvmField
        val notifyUuid: UUID    // 读
            =  UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB")
        /**
         * 0x2A37 is the standard Bluetooth heart rate measurement characteristic.
         */
        @JvmField
        val heartRateUuid: UUID // 心率
            =  UUID.fromString("00002A37-0000-1000-8000-00805F9B34FB")
    }
}
