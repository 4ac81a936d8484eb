/*
 * Exchanges 8-byte commands with a device over one GATT service and decodes its notification
 * replies. sendCommand clears the receive buffer and writes a request through the listener to the
 * write characteristic. Each notification from the notify characteristic is appended to the
 * buffer, and the whole buffer is joined into one frame. If the frame's first byte is the reply
 * header, byte 1 picks a status or ADC parser, and the parsed object goes to listener.onData. The
 * buffer grows until sendCommand or clearBuffer empties it, so each new chunk makes the whole
 * frame be checked and dispatched again.
 */
package com.peltevo.bluetooth.pojo.leadteck

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import androidx.annotation.Keep
import ble.BleOperation
import ble.BleOperation.OperationListener
import java.util.UUID

class LeadTekPackageOperation(
    private val listener: DataListener?
) : BleOperation() {

    interface DataListener : OperationListener {
        fun onData(data: Any)
        fun onError(msg: String)
    }

    private val tag = LeadTekPackageOperation::class.java.simpleName
    private val dateFormat = "yyyy/MM/dd HH:mm:ss"
    private val buffer = arrayListOf<ByteArray>()
    private var commandCode = 0x00.toByte()
    companion object {
        @JvmField
        val serviceUuid: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
        @JvmField
        val writeUuid: UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E")
        @JvmField
        val notifyUuid: UUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E")
    }

    /**
     * SEND_ entries are written by sendCommand. Incoming frames are matched on the value of byte 1
     * in dispatchReply. Both SEND_BT_Sync_Data_With_Setting entries use command byte 0x03 and
     * differ only in their data byte.
     */
    enum class Command(private val command: Byte, private val data: Byte? = null) {
        SEND_Get_Current_Status(0x01),
        SEND_BT_Sync_Data(0x02),
        SEND_BT_Sync_Data_With_Setting(0x03,0x03),
        SEND_BT_Sync_Data_With_Setting_Close(0x03,0x00),
        REPLY_Get_Current_Status(0x21),
        REPLY_BT_Sync_Data(0x22),
        REPLY_BT_Sync_Data_With_Setting(0x23);

        fun value() : Byte = command
        fun data() : Byte? = data
        companion object {
            private const val SEND_HEADER = 0x05.toByte()
            private const val REPLY_HEADER = 0x06.toByte()
            private const val REPLY_CODE = 0x21.toByte()
            private const val DATA_SET_STATE = 0x02.toByte()
            val CODE_START = byteArrayOf(0x51)

            fun getSendHeader(): Byte {
                return SEND_HEADER
            }

            fun getReplyHeader(): Byte {
                return REPLY_HEADER
            }

            fun getDataSetState(): Byte {
                return DATA_SET_STATE
            }
        }
    }

    @Keep
    data class LeadTekDeviceStatusData(
        var battery: Int = 0,
        var hwVersion: String = "",
        var fwVersion: String = "",
        var status: Int = 0,
    )

    @Keep
    data class LeadTekDeviceADCData(
        var isSync:Boolean = true,
        var IR_AC: String = "",
        var spo2: Int = 0,
        var hr: Int = 0,
        var battery: Int = 0,
    )

    /**
     *  8bytes><8bytes>
     *  0x05><CMD><data><reserved>
     *      (BLE request command)
     */
    private fun buildRequest2(command: Byte, data: Byte) = ByteArray(8).apply {
        /**
         * Unset positions stay zero because ByteArray starts zero-filled, so
         * SEND_Get_Current_Status is sent as 05 01 00 00 00 00 00 00.
         */
        this[0] = Command.getSendHeader()
        this[1] = command
        this[2] = data

    }

    /**
     * Same 8-byte layout with two data bytes, so SEND_BT_Sync_Data is sent as 05 02 01 01 00 00 00
     * 00.
     */
    private fun buildRequest3(command: Byte, data1: Byte, data2: Byte) = ByteArray(8).apply {
        this[0] = Command.getSendHeader()
        this[1] = command
        this[2] = data1
        this[3] = data2
    }

    /**
     * A null chunk is dropped before it reaches the buffer. Otherwise every call re-joins all
     * chunks received since the last clear and validates the result.
     */
    private fun onBytesReceived(chunk: ByteArray?) {
        if (chunk == null) return

        //收集封包
        buffer.add(chunk)

        //檢查是否完成封包解析
        val fullData = concatChunks(buffer)
        if (validateFrame(fullData)) {
            //回應解析
            dispatchReply(fullData)
        }
    }

    /**
     * A status frame needs more than 8 bytes because its parser reads index 8. An ADC frame needs
     * more than 3 bytes because its parser reads index 3. Frames whose byte 1 is 0x02 or 0x23 go
     * to parseAdcReply. Any other byte 1 is dropped without an error.
     */
    private fun dispatchReply(data: ByteArray) {
        if (data.size < 2) return
        val reply =
            when (data[1]) {
                Command.REPLY_Get_Current_Status.value() -> if (data.size > 8) parseStatusReply(data) else null
                Command.SEND_BT_Sync_Data.value() -> if (data.size > 3) parseAdcReply(data) else null
                Command.REPLY_BT_Sync_Data_With_Setting.value() -> if (data.size > 3) parseAdcReply(data) else null
                else -> null
            }

        reply?.let { listener?.onData(it) }
    }

    /**
     * Only the header byte is checked. Because the buffer is not cleared here, a bad first chunk
     * makes every later chunk fail too, and each failure sends another onError with the hex dump,
     * until sendCommand or clearBuffer runs.
     */
    private fun validateFrame(data: ByteArray) : Boolean {
        if(!hasValidHeader(data)) {
            listener?.onError("設備START指令發生錯誤:${toHexString(data)}，請重新再試");
            return false;
        }

        return true;
    }
    private fun hasValidHeader(data: ByteArray) = data.isNotEmpty() && (data[0]  == Command.getReplyHeader())
    /**
     * Battery is byte 3. Each version is the integer values of two bytes appended as decimal text
     * with no separator, so bytes 1 and 10 give "110". Status uses the signed byte, so 0xFF
     * becomes -1.
     */
    private fun parseStatusReply(data: ByteArray) : LeadTekDeviceStatusData {

        val checkSum = toUnsignedInt(data[2])
        val batt = toUnsignedInt(data[3])
        //HW version
        val hwBuilder = StringBuilder()
        hwBuilder.append(toUnsignedInt(data[4]))
        hwBuilder.append(toUnsignedInt(data[5]))
        //FW version
        val fwBuilder = StringBuilder()
        fwBuilder.append(toUnsignedInt(data[6]))
        fwBuilder.append(toUnsignedInt(data[7]))
        //狀態
        val status = data[8].toInt()
        return LeadTekDeviceStatusData(
            battery = batt,
            hwVersion = hwBuilder.toString(),
            fwVersion = fwBuilder.toString(),
            status = status
        )
    }

    /**
     * Byte 3 selects the mode. 0 marks the device as not synced. 3 means 20-byte records follow
     * from index 4. Any other value returns the defaults, with isSync true and every number 0.
     */
    private fun parseAdcReply(data: ByteArray) : LeadTekDeviceADCData {
        //data index
        var idx: Int

        val checkSum = toUnsignedInt(data[2])

        var adcData = LeadTekDeviceADCData()
        when (toUnsignedInt(data[3])) {
            0 -> { //設備未同步
                adcData.isSync = false
            }
            3 -> {
                idx = 4
                //資料封包必須大於等於 24bytes
                while (idx + 20 <= data.size) {
                    val packageCount = toUnsignedInt(data[idx + 2])
                    // A record counts only if it starts with 06 02 and has a nonzero count at
                    // offset 2. Records that fail this are skipped but still advance idx by 20.
                    if (data[idx] == Command.getReplyHeader() && data[idx + 1] == Command.getDataSetState() && packageCount > 0) {
                        val setCount =  toUnsignedInt(data[idx + 4])
                        val setStatus = toUnsignedInt(data[idx+3])

                        //sytem Time
                        toUnsignedInt(data[idx + 5])
                        toUnsignedInt(data[idx + 6])
                        toUnsignedInt(data[idx + 8])
                        toUnsignedInt(data[idx + 7])
                        toUnsignedInt(data[idx + 9])
                        toUnsignedInt(data[idx + 10])

                        //自動關機時間
                        val autoOffSec = (toUnsignedInt(data[idx + 11]) shl 8) + toUnsignedInt(data[idx + 12]);

                        val arr = toUnsignedInt(data[idx + 13])
                        val arrtCnt = toUnsignedInt(data[idx + 14])

                        //SpO2Data IR，測光資料(AC)
                        val IrData = (toUnsignedInt(data[idx + 15]) shl 8) + toUnsignedInt(data[idx + 16])

                        //SpO2，血氧濃度
                        val spo2 = toUnsignedInt(data[idx + 17])

                        //HrData，心跳
                        val hrData = toUnsignedInt(data[idx + 18])
                        val battery = toUnsignedInt(data[idx + 19])

                        // Each matching record replaces the previous result, so only the last
                        // valid record is returned. isSync stays at its default of true.
                        adcData = LeadTekDeviceADCData(
                            IR_AC = IrData.toString(),
                            spo2 = spo2,
                            hr = hrData,
                            battery = battery
                        )
                    }
                    idx += 20
                }
            }
        }

        return adcData
    }

    /**
     * Both sides go through UUID.toString, which prints lowercase hex. The comparison therefore
     * works even though the three UUID constants are written in different letter cases.
     */
    override fun matchesService(receiveService: BluetoothGattService): Boolean = serviceUuid.toString() == receiveService.uuid.toString()

    override fun onCharacteristicWrite(
        bluetoothGattCharacteristic: BluetoothGattCharacteristic,
        data: ByteArray
    ) {

    }

    override fun onCharacteristicRead(
        bluetoothGattCharacteristic: BluetoothGattCharacteristic,
        data: ByteArray
    ) {

    }

    override fun onDescriptorWrite(
        bluetoothGattDescriptor: BluetoothGattDescriptor,
        data: ByteArray
    ) {

    }

    override fun onCharacteristicChanged(
        bluetoothGattCharacteristic: BluetoothGattCharacteristic,
        data: ByteArray
    ) {
        // Notifications from any other characteristic are ignored.
        if (bluetoothGattCharacteristic.uuid.toString() == notifyUuid.toString()) {
            onBytesReceived(data)
        }
    }


    /**
     * Lets a caller drop accumulated chunks, for example after a header error, without sending a
     * new command.
     */
    fun clearBuffer() = buffer.clear()

    /**
     * Sums all chunk sizes first, then copies the chunks in arrival order. An empty list gives an
     * empty array, which hasValidHeader rejects.
     */
    protected fun concatChunks(bytesList: ArrayList<ByteArray>): ByteArray {
        var count = 0
        bytesList.forEach { count += it.size }
        val result = ByteArray(count)
        var index = 0
        bytesList.forEach { chunk ->
            chunk.forEach { byte ->
                result[index++] = byte
            }
        }
        return result
    }

    private fun sendBytes (data: ByteArray) {
        // writeData comes from OperationListener. With a null listener nothing is written.
        listener?.writeData(serviceUuid, writeUuid, data)
    }

    /**
     * The buffer is cleared before writing so the reply is parsed from a fresh start. REPLY_
     * entries fall through to the empty branch and send nothing. The setting variants differ only
     * in the last data byte: 3 for With_Setting and 0 for Close.
     */
    fun sendCommand(command: Command) {
        commandCode = command.value()
        buffer.clear()
        when(command) {
            Command.SEND_Get_Current_Status->{
                sendBytes(buildRequest2(command.value(), 0))
            }
            Command.SEND_BT_Sync_Data->{
                sendBytes(buildRequest3(command.value(), 1, 1))
            }
            Command.SEND_BT_Sync_Data_With_Setting->{
                sendBytes(buildRequest3(command.value(), 1, 3))
            }
            Command.SEND_BT_Sync_Data_With_Setting_Close->{
                sendBytes(buildRequest3(command.value(), 1, 0))
            }
            else->{}
        }

    }




}
