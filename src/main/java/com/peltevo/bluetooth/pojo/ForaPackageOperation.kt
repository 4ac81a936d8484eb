/*
 * Runs a command-and-reply exchange with a Bluetooth LE device that reports weight and
 * body-composition readings, over one GATT service and one characteristic. send builds a
 * checksummed command frame and writes it through the listener, and replies arrive as
 * notifications through onCharacteristicChanged. Each notified chunk is appended to frameBuffer, and all chunks
 * are joined again on every notification. The joined bytes must start with the start code, repeat
 * the last sent command in byte 1, carry the return stop code second to last and end with a
 * matching checksum. A valid reply is routed by its command byte to a parser, and the String or
 * UserForaData result goes to onResult; failed checks go to onError. send resets commandCode and
 * frameBuffer, so only the most recent command's reply is accepted.
 */
package com.peltevo.bluetooth.pojo

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import androidx.annotation.Keep
import ble.BleOperation
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * The listener both carries outgoing writes and receives results, so with a null listener send
 * writes nothing and replies are dropped.
 */
class ForaPackageOperation(
    private val listener: Listener?
) : BleOperation() {

    companion object {
        @JvmField
        val SERVICE_UUID: UUID = UUID.fromString("00001523-1212-efde-1523-785feabcd123")
        @JvmField
        val CHARACTERISTIC_UUID: UUID = UUID.fromString("00001524-1212-efde-1523-785feabcd123")
    }

    /**
     * onResult gets a String for most replies and a UserForaData for the two measurement reads;
     * onError gets a message naming the failed check, followed by the frame passed through toHexString.
     */
    interface Listener : BleOperation.OperationListener {
        fun onResult(result: Any)
        fun onError(message: String)
    }

    /**
     * Each entry's byte is written at index 1 of an outgoing frame and compared with index 1 of
     * replies. send picks the frame layout per entry, and entries it does not handle by name get
     * the 8-byte clock layout with four zero parameters.
     */
    enum class Command(private val command: Byte) {
        read_device_clock_time(0x23.toByte()),
        read_device_model(0x24.toByte()),
        read_device_serial_number_part_1(0x27.toByte()),
        read_device_serial_number_part_2(0x28.toByte()),
        read_mask_firmware_version_with_date(0x29.toByte()),
        read_storage_number_of_data(0x2B.toByte()),
        write_system_clock_time(0x33.toByte()),
        turn_off_the_device(0x50.toByte()),
        clear_delete_all_memory(0x52.toByte()),
        read_data(0x71.toByte()),
        read_data_advance(0x77.toByte()),
        set_user_profile_in_the_device(0x72.toByte()),
        set_user_profile_in_the_device_advance(0x78.toByte());

        fun value(): Byte {
            return command
        }

        companion object {
            private val CODE_START = byteArrayOf(0x51)
            /**
             * A reply must carry CODE_END_RETURN second to last, while outgoing frames carry
             * CODE_END_SEND there, so hasStopCode rejects a frame built with the send code.
             */
            const val CODE_END_RETURN: Byte = -91
            const val CODE_END_SEND: Byte = -93
            /**
             * Returns the same array instance on every call; the code here only reads index 0.
             */
            val codeStart: ByteArray
                get() = CODE_START
        }
    }

    /**
     * send writes these fields in the order code, gender, height_cm, height_in_higher,
     * height_in_lower, age, unit, so the higher inch byte goes before the lower one, not in
     * declaration order.
     */
    @Keep
    data class UserProfile(
        val code: Byte = 0x01,
        val gender: Byte,
        val height_cm: Byte,
        val height_in_lower: Byte,
        val height_in_higher: Byte,
        val age: Byte,
        val unit: Byte = 0x00
    )

    /**
     * Sent in the same order as UserProfile, followed by activityLv, voiceVol and language, which
     * makes 10 fields after the leading parameter.
     */
    @Keep
    data class UserProfileAdvance(
        val code: Byte = 0x01,
        val gender: Byte,
        val height_cm: Byte,
        val height_in_lower: Byte,
        val height_in_higher: Byte,
        val age: Byte,
        val unit: Byte = 0x00,
        val activityLv: Byte,
        val voiceVol: Byte,
        val language: Byte
    )

    /**
     * All fields are nullable. parseMeasurement fills only measureDate, weight and bodyFat, and
     * parseMeasurementAdvance fills every field.
     */
    @Keep
    data class UserForaData(
        var measureDate: Date? = null,
        var weight: Float? = null, //體重
        var height: Float? = null, //身高
        var age: Int? = null, //年齡
        var gender: Int? = null, //性別
        var BMI: Float? = null, //身體質量指數
        var BMR: Float? = null, //基礎代謝
        var bodyFat: Float? = null, //體脂
        var bodyMuscle: Float? = null, //肌肉量
        var bodyBone: Float? = null, //骨量
        var bodyWater: Float? = null, //水分
        var visceralFatRating: Float? = null, //內臟脂肪指標
        var AMR: Float? = null,
        var metabolicAge: Float? = null //新陳代謝年齡
    )

    /**
     * Set by send and read by isAckFrame. A reply whose byte 1 differs is rejected, so before the
     * first send only a byte 1 of zero can pass.
     */
    private var commandCode: Byte = 0x00
    private val tag = ForaPackageOperation::class.java.simpleName
    /**
     * The text that parseMeasurement builds uses the same slashes and colons, so it matches this
     * pattern.
     */
    private val datePattern = "yyyy/MM/dd HH:mm:ss"
    /**
     * Holds every notified chunk since the last send. Only send clears it, so later chunks keep
     * being appended to earlier ones.
     */
    private val frameBuffer: ArrayList<ByteArray> = ArrayList()

    /**
     * Works in two passes: it first adds up the sizes, then copies the chunks in list order. For
     * example, chunks of 20 and 7 bytes give a 27-byte array with the second chunk starting at
     * index 20, and an empty list gives an empty array.
     */
    protected fun concatFrames(bytesList: ArrayList<ByteArray>): ByteArray {
        var totalSize = 0
        for (b in bytesList)
            totalSize += b.size

        var result = ByteArray(totalSize)
        var dstIndex = 0

        for (b in bytesList) {
            val action = { index: Int ->
                result[dstIndex++] = b[index]
                Unit
            }
            b.indices.forEach(action)
        }
        return result
    }


    private fun sendFrame(bytes: ByteArray) {
        listener?.writeData(SERVICE_UUID, CHARACTERISTIC_UUID, bytes)
    }

    /**
     * Layout: start code, command, parameters, CODE_END_SEND, then a checksum. The parameters must
     * number exactly frameLength minus 4; for the 12-byte profile frame that is 8, placed at
     * indices 2 to 9.
     */
    private fun buildProfileFrame(command: Byte, frameLength: Byte, vararg parameters: Byte): ByteArray {
        val bytes = ByteArray(frameLength.toInt())
        bytes[0] = Command.codeStart[0]
        bytes[1] = command
        // Parameter n is copied to index n + 2, so the loop stops at frameLength - 3 to leave the
        // last two slots for the stop code and checksum.
        for (i in 2..(frameLength - 3).toByte()) {
            bytes[i.toInt()] = parameters[i - 2.toByte()]
        }
        bytes[frameLength - 2] = Command.CODE_END_SEND
        // The checksum is the low 8 bits of the unsigned sum of every byte before it, the stop
        // code included.
        var sum = 0
        for (i in 0..frameLength - 2) {
            sum += bytes[i.toInt()].toInt() and 0xff
        }
        bytes[frameLength - 1] = sum.toByte()

        return bytes
    }

    /**
     * Same layout as buildProfileFrame, used for the 15-byte advance frame: 11 parameters at
     * indices 2 to 12, the stop code at 13 and the checksum at 14.
     */
    private fun buildProfileAdvanceFrame(command: Byte, frameLength: Byte, vararg parameters: Byte): ByteArray {
        val bytes = ByteArray(frameLength.toInt())
        bytes[0] = Command.codeStart[0]
        bytes[1] = command
        for (i in 2..(frameLength - 3).toByte()) {
            bytes[i.toInt()] = parameters[i - 2.toByte()]
        }
        bytes[frameLength - 2] = Command.CODE_END_SEND
        var sum = 0
        for (i in 0..frameLength - 2) {
            sum += bytes[i.toInt()].toInt() and 0xff
        }
        bytes[frameLength - 1] = sum.toByte()

        return bytes
    }

    /**
     * Indices are hard-coded, so frameLength must be 7 and parameters must hold at least two
     * bytes. For read_data with zero parameters the sum is 81 + 113 + 2 + 0 + 0 + 163 = 359, whose
     * low byte, 103, becomes byte 6.
     */
    private fun buildReadFrame(command: Byte, frameLength: Byte, vararg parameters: Byte): ByteArray {
        val bytes = ByteArray(frameLength.toInt())

        bytes[0] = Command.codeStart[0]
        bytes[1] = command
        bytes[2] = 0x02
        bytes[3] = parameters[0]
        bytes[4] = parameters[1]
        bytes[5] = Command.CODE_END_SEND

        var sum = 0
        for (i in 0..frameLength - 2) {
            sum += bytes[i.toInt()].toInt() and 0xff
        }
        bytes[6] = sum.toByte()
        return bytes
    }

    /**
     * An 8-byte frame with the parameters in the order day, yearMonth, minute, hour; the stop code
     * goes at 6 and the checksum at 7.
     */
    private fun buildClockFrame(command: Byte, frameLength: Byte,
                                dayByte: Byte, yearMonthByte: Byte,
                                minutesByte: Byte, hoursByte: Byte):ByteArray {
        val bytes = ByteArray(frameLength.toInt())
        bytes[0] = Command.codeStart[0]
        bytes[1] = command
        bytes[2] = dayByte
        bytes[3] = yearMonthByte
        bytes[4] = minutesByte
        bytes[5] = hoursByte
        bytes[6] = Command.CODE_END_SEND

        var sum = 0
        for (i in 0..frameLength - 2) {
            sum += bytes[i.toInt()].toInt() and 0xff
        }
        bytes[7] = sum.toByte()

        return bytes
    }

    /**
     * commandCode and frameBuffer are reset before writing, so a late chunk from an earlier reply
     * cannot join this one. Commands not listed by name go out as 8-byte frames with zero
     * parameters.
     */
    fun send(command: Command, data: Any?) {
        commandCode = command.value()
        frameBuffer.clear()
        when (command) {
            Command.read_data, Command.read_data_advance ->
                sendFrame(buildReadFrame(command.value(), 0x07.toByte(), 0x00.toByte(), 0x00.toByte())) //Frame長度:0x07

            //設置用戶資料於設備,依資料型別決定Frame格式
            Command.set_user_profile_in_the_device, Command.set_user_profile_in_the_device_advance ->
                if (data is UserProfile) {
                    // If data is neither profile type, nothing is written, but commandCode and
                    // frameBuffer have already been reset.
                    sendFrame(buildProfileFrame(command.value(),
                            0x0C.toByte(), //Frame長度:0x0C
                            0x07.toByte(),
                            data.code,
                            data.gender,
                            data.height_cm,
                            data.height_in_higher,
                            data.height_in_lower,
                            data.age,
                            data.unit))
                } else if (data is UserProfileAdvance) {
                    sendFrame(buildProfileAdvanceFrame(command.value(),
                            0x0F.toByte(), //Frame長度:0x0F
                            0x0A.toByte(),
                            data.code,
                            data.gender,
                            data.height_cm,
                            data.height_in_higher,
                            data.height_in_lower,
                            data.age,
                            data.unit,
                            data.activityLv,
                            data.voiceVol,
                            data.language))
                }

            //寫入系統時鐘
            Command.write_system_clock_time -> {
                // Packs the current local date into a 16-bit value: 7 bits of year since 2000, 4
                // bits of month, then 5 bits of day.
                val calendar = Calendar.getInstance()
                calendar.time = Date()

                val year = calendar.get(Calendar.YEAR) - 2000
                val month = calendar.get(Calendar.MONTH) + 1
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)
                // The low 3 month bits sit above the 5 day bits. For 15 March this gives (3 shl 5)
                // + 15 = 111; for December, month and 0x07 is 4, which gives 128 + day.
                val dayByte = (((month and 0x07) shl 5) + day).toByte()
                // The year since 2000 is shifted left once, and the month's top bit fills bit 0.
                // For 2024 and March this gives 48 + 0 = 48; for December the bit would be 1.
                val yearMonthByte = ((year shl 1) + (month shr 3)).toByte()

                sendFrame(buildClockFrame(command.value(),
                        0x08.toByte(), //Frame長度:0x08
                        dayByte,
                        yearMonthByte,
                        minute.toByte(),
                        hour.toByte()
                ))
            }
            else -> sendFrame(buildClockFrame(command.value(), 0x08.toByte(),
                    0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte()))
        }
    }

    /**
     * Creates a new formatter on each call, using the default locale and time zone.
     */
    private fun newDateFormat(): SimpleDateFormat {
        return SimpleDateFormat(datePattern)
    }

    override fun onCharacteristicWrite(characteristic: BluetoothGattCharacteristic, data: ByteArray) {
    }

    override fun onCharacteristicRead(characteristic: BluetoothGattCharacteristic, data: ByteArray) {
    }

    override fun onDescriptorWrite(descriptor: BluetoothGattDescriptor, data: ByteArray) {
    }

    /**
     * Only notifications from CHARACTERISTIC_UUID feed the frame buffer; the comparison uses the
     * string forms of the UUIDs.
     */
    override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic, data: ByteArray) {
        if (CHARACTERISTIC_UUID.toString() == characteristic.uuid.toString()) {
            onFrameReceived(data)
        }
    }

    /**
     * A service is claimed when the string form of its UUID equals SERVICE_UUID.
     */
    override fun matchesService(service: BluetoothGattService): Boolean {
        return SERVICE_UUID.toString() == service.uuid.toString()
    }

    /**
     * The size check comes first because isValidFrame reads index 1 and size - 2. A one-byte frame
     * is therefore skipped with no error.
     */
    private fun onFrameReceived(data: ByteArray?) {
        if (data != null) {
            frameBuffer.add(data)
            val frame = concatFrames(frameBuffer)
            // Measurement replies are checked only once they can hold the last byte their parser
            // reads, plus the stop code and checksum.
            val lastIndex = when (commandCode) {
                Command.read_data.value() -> 27
                Command.read_data_advance.value() -> 38
                else -> 1
            }
            if (hasIndex(frame, lastIndex) && isValidFrame(frame))
                dispatchResponse(frame)
        }
    }

    /**
     * The first matching branch wins. Each hasIndex guard requires the highest index its parser
     * reads, for example 25 for read_data and 36 for read_data_advance. A frame too short for its
     * branch falls to null, and nothing is reported.
     */
    private fun dispatchResponse(frame: ByteArray) {
        val response: Any? = when {
            frame[1] == Command.read_device_clock_time.value() && hasIndex(frame, 5) -> {
                parseClockTime(frame) //設備時鐘
            }
            frame[1] == Command.read_device_model.value() && hasIndex(frame, 3) -> {
                parseDeviceModel(frame) //設備型號
            }
            frame[1] == Command.read_device_serial_number_part_1.value() && hasIndex(frame, 5) -> {
                parseSerialPart1(frame) //設備序號(Part 1)
            }
            frame[1] == Command.read_device_serial_number_part_2.value() && hasIndex(frame, 5) -> {
                parseSerialPart2(frame) //設備序號(Part 2)
            }
            frame[1] == Command.read_mask_firmware_version_with_date.value() && hasIndex(frame, 5) -> {
                parseFirmwareVersion(frame) //讀取面罩固件版本和日期
            }
            frame[1] == Command.read_storage_number_of_data.value() && hasIndex(frame, 3) -> {
                parseDataCount(frame) //取得設備內體檢資料個數
            }
            // Turn-off, clear-memory and profile replies need no length beyond the start of the
            // frame, so they have no hasIndex guard.
            frame[1] == Command.turn_off_the_device.value() -> {
                describeTurnOff()
            }
            frame[1] == Command.clear_delete_all_memory.value() -> {
                describeClearMemory()
            }
            frame[1] == Command.read_data.value() && hasIndex(frame, 25) -> {
                parseMeasurement(frame)
            }
            frame[1] == Command.read_data_advance.value() && hasIndex(frame, 36) -> {
                parseMeasurementAdvance(frame)
            }
            frame[1] == Command.set_user_profile_in_the_device.value() -> {
                describeUserProfile(frame)
            }
            frame[1] == Command.set_user_profile_in_the_device_advance.value() -> {
                describeUserProfileAdvance(frame)
            }
            // The reply to a clock write is decoded with the same layout as a clock read.
            frame[1] == Command.write_system_clock_time.value() && hasIndex(frame, 5) -> {
                parseClockTime(frame)
            }
            else -> null
        }

        if (response != null)
            listener?.onResult(response)
    }

    private fun hasIndex(frame: ByteArray, index: Int): Boolean {
        return frame.size > index
    }

    private fun hasStartCode(frame: ByteArray): Boolean {
        return frame[0] == Command.codeStart[0]
    }

    /**
     * Ties the reply to the last command given to send.
     */
    private fun isAckFrame(frame: ByteArray): Boolean {
        return frame[1] == commandCode
    }

    private fun hasStopCode(frame: ByteArray): Boolean {
        return frame[frame.size - 2] == Command.CODE_END_RETURN //檢驗STOP碼
    }

    /**
     * The whole sum minus the last byte must match the last byte. Only the low 8 bits are
     * compared, so adding the signed bytes gives the same result as the unsigned sum used when
     * frames are built.
     */
    private fun isChecksumValid(frame: ByteArray): Boolean {
        val checkSum = frame.sum() - frame[frame.size-1] //將陣列的全部累計和扣除最後一項的值(checksum),如果等於最後一項的值(checksum),代表一致
        return frame[frame.size - 1] == checkSum.toByte()
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported through onError.
     */
    private fun isValidFrame(frame: ByteArray): Boolean {
        if (!hasStartCode(frame)) {
            listener?.onError("設備START指令發生錯誤:${toHexString(frame)}，請重新再試")
            return false
        }

        if (!isAckFrame(frame)) {
            listener?.onError("設備ACK指令發生錯誤:${toHexString(frame)}，請重新再試")
            return false
        }

        if (!hasStopCode(frame)) {
            listener?.onError("設備STOP指令發生錯誤:${toHexString(frame)}，請重新再試")
            return false
        }

        if (!isChecksumValid(frame)) {
            listener?.onError("設備CheckSum發生錯誤:${toHexString(frame)}，請重新再試")
            return false
        }

        return true
    }


    /**
     * Joins bytes 3 and 2 into 16 bits and splits them 7/4/5. For 48 and 111, the bits 00110000
     * 01101111 give year 24 + 2000, month 3 and day 15. Fields are not zero-padded, so the result
     * reads like "2024-3-15 9:5".
     */
    private fun parseClockTime(frame: ByteArray): String {
        val day: Int = frame[2].toInt() and 0xff
        val month: Int = frame[3].toInt() and 0xff
        val minute = toUnsignedInt(frame[4]).toString()
        val hour = toUnsignedInt(frame[5]).toString()
        val yearMonthBinaryText = String.format("%8s", Integer.toBinaryString(month)).replace(' ', '0')
        val dayBinaryText = String.format("%8s", Integer.toBinaryString(day)).replace(' ', '0')

        val yearMonthDayText = yearMonthBinaryText+dayBinaryText
        val year = yearMonthDayText.substring(0, 7).toInt(2) + 2000
        val monthT = yearMonthDayText.substring(7, 11).toInt(2)
        val dayT = yearMonthDayText.substring(11, 16).toInt(2)
        return String.format("%s-%s-%s %s:%s", year, monthT, dayT, hour, minute)
    }

    /**
     * Byte 3 comes before byte 2, and each is printed in hex without padding. For example, 0x12
     * and 0x34 give "TD1234", and a byte of 0x05 contributes just "5".
     */
    private fun parseDeviceModel(frame: ByteArray): String {
        val modelB1 = Integer.toHexString(frame[3].toInt())
        val modelB2 = Integer.toHexString(frame[2].toInt())
        return String.format("TD%s%s", modelB1, modelB2)
    }

    /**
     * Each byte's toUnsignedInt is printed in decimal with no padding or separator. For example,
     * 1, 23, 0, 45 gives "123045".
     */
    private fun parseSerialPart1(frame: ByteArray): String {
        //設備序號
        return String.format("%s%s%s%s",
                toUnsignedInt(frame[2]),
                toUnsignedInt(frame[3]),
                toUnsignedInt(frame[4]),
                toUnsignedInt(frame[5]))
    }

    private fun parseSerialPart2(frame: ByteArray): String {
        //設備序號
        return String.format("%s%s%s%s",
                toUnsignedInt(frame[2]),
                toUnsignedInt(frame[3]),
                toUnsignedInt(frame[4]),
                toUnsignedInt(frame[5]))
    }

    /**
     * The date is packed in bytes 2 and 3 and decoded exactly as in parseClockTime; bytes 4 and 5
     * are appended as two comma-separated values.
     */
    private fun parseFirmwareVersion(frame: ByteArray): String {
        val day: Int = frame[2].toInt() and 0xff
        val month: Int = frame[3].toInt() and 0xff
        val firmwareA0 = toUnsignedInt(frame[4]).toString()
        val firmwareA1 = toUnsignedInt(frame[5]).toString()
        val yearMonthBinaryText = String.format("%8s", Integer.toBinaryString(month)).replace(' ', '0')
        val dayBinaryText = String.format("%8s", Integer.toBinaryString(day)).replace(' ', '0')
        val yearMonthDayText = yearMonthBinaryText+dayBinaryText
        val year = yearMonthDayText.substring(0, 7).toInt(2) + 2000
        val monthT = yearMonthDayText.substring(7, 11).toInt(2)
        val dayT = yearMonthDayText.substring(11, 16).toInt(2)
        return String.format("%s-%s-%s %s,%s", year, monthT, dayT, firmwareA0, firmwareA1)
    }

    /**
     * Byte 3 is the high byte and byte 2 the low one. For example, 0x01 and 0x2C give 256 + 44 =
     * 300, returned as text.
     */
    private fun parseDataCount(frame: ByteArray): String {
        val countB1 = frame[3].toInt() and 0xff
        val countB0 = frame[2].toInt() and 0xff
        val countB1Text = String.format("%8s", Integer.toBinaryString(countB1)).replace(' ', '0')
        val countB0Text = String.format("%8s", Integer.toBinaryString(countB0)).replace(' ', '0')
        return String.format("%s", (countB1Text + countB0Text).toInt(2))
    }

    private fun describeTurnOff(): String {
        return String.format("%s", "turn off success!!")
    }

    private fun describeClearMemory(): String {
        return String.format("%s", "clear/delete memory success!!")
    }

    /**
     * The date comes from bytes 4 to 8, with seconds fixed at zero. If toUnsignedInt gives 2 and
     * 188 for bytes 16 and 17, the weight is (2 shl 8) + 188 = 700, times 0.1, which is 70.0.
     */
    private fun parseMeasurement(frame: ByteArray): UserForaData {
        val userForaData = UserForaData()
        val year: Int = toUnsignedInt(frame[4]) + 2000
        val month: Int = toUnsignedInt(frame[5])
        val day: Int = toUnsignedInt(frame[6])
        val hour: Int = toUnsignedInt(frame[7])
        val minute: Int = toUnsignedInt(frame[8])
        val sdf = newDateFormat()
        val dateFormat = String.format("%d/%d/%d %d:%d:00", year, month, day, hour, minute)
        val dateTime = sdf.parse(dateFormat)
        userForaData.measureDate = dateTime
        //體重:資料內Bit位元組 byte16,17*0.1
        val weightBytesTemp = (toUnsignedInt(frame[16]) shl 8) + toUnsignedInt(frame[17])
        userForaData.weight = weightBytesTemp * 0.1F
        //體脂肪率:資料內Bit位元組 byte24,25*0.1
        val fatBytesTemp = (toUnsignedInt(frame[24]) shl 8) + toUnsignedInt(frame[25])
        userForaData.bodyFat = fatBytesTemp * 0.1F
        return userForaData
    }

    /**
     * Uses the same date and weight decoding as parseMeasurement, plus profile bytes 10, 11 and
     * 14. Two-byte values are high byte first; BMR and AMR are taken unscaled, and most other
     * values are scaled by 0.1.
     */
    private fun parseMeasurementAdvance(frame: ByteArray): UserForaData {
        val userForaData = UserForaData()
        val year: Int = toUnsignedInt(frame[4]) + 2000
        val month: Int = toUnsignedInt(frame[5])
        val day: Int = toUnsignedInt(frame[6])
        val hour: Int = toUnsignedInt(frame[7])
        val minute: Int = toUnsignedInt(frame[8])
        val sdf = newDateFormat()
        val dateFormat = String.format("%d/%d/%d %d:%d:00", year, month, day, hour, minute)
        val dateTime = sdf.parse(dateFormat)
        userForaData.measureDate = dateTime

        //體重:資料內Bit位元組 byte16,17*0.1
        val weightBytesTemp = (toUnsignedInt(frame[16]) shl 8) + toUnsignedInt(frame[17])
        userForaData.weight = weightBytesTemp * 0.1F

        //年齡:資料內Bit位元組 byte14
        userForaData.age = toUnsignedInt(frame[14])

        //身高:資料內Byte位元組 byte11
        userForaData.height = toUnsignedInt(frame[11]) * 1.0F

        //性別:資料內Byte位元組 byte10
        userForaData.gender = toUnsignedInt(frame[10])

        //身體質量指數:資料內Bit位元組 byte20,21*0.1
        val BMI = (toUnsignedInt(frame[20]) shl 8) + toUnsignedInt(frame[21])
        userForaData.BMI = BMI * 0.1F

        //基礎代謝:資料內Bit位元組 byte22,23
        val BMR = (toUnsignedInt(frame[22]) shl 8) + toUnsignedInt(frame[23])
        userForaData.BMR = BMR * 1F

        //體脂肪率:資料內Bit位元組 byte24,25*0.1
        val fatBytesTemp = (toUnsignedInt(frame[24]) shl 8) + toUnsignedInt(frame[25])
        userForaData.bodyFat = fatBytesTemp * 0.1F

        //肌肉:資料內Bit位元組 byte26,27*0.1
        val muscleBytesTemp = (toUnsignedInt(frame[26]) shl 8) + toUnsignedInt(frame[27])
        userForaData.bodyMuscle = muscleBytesTemp * 0.1F

        //骨量:資料內Bit位元組 byte28*0.1
        val boneBytesTemp = frame[28]
        // Bone takes the single byte at 28 directly, without toUnsignedInt, before scaling.
        userForaData.bodyBone = boneBytesTemp * 0.1F

        //水分:資料內Bit位元組 byte29,30*0.1
        val waterBytesTemp = (toUnsignedInt(frame[29]) shl 8) + toUnsignedInt(frame[30])
        userForaData.bodyWater = waterBytesTemp * 0.1F

        //內臟脂肪指標:資料內Bit位元組 byte32*0.1
        val visceralFatRatingTemp = frame[32]
        // Like bone, this takes one byte at 32 directly and scales it by 0.1.
        userForaData.visceralFatRating = visceralFatRatingTemp * 0.1F

        //AMR:資料內Bit位元組 byte34,35
        val AMR = (toUnsignedInt(frame[34]) shl 8) + toUnsignedInt(frame[35])
        userForaData.AMR = AMR * 1F

        //新陳代謝年齡:資料內Bit位元組 byte36
        val metabolicAgeTemp = toUnsignedInt(frame[36])
        userForaData.metabolicAge = metabolicAgeTemp * 1F

        return userForaData
    }

    /**
     * The profile reply is not broken into fields; it is returned as a labelled toHexString rendering of
     * the whole frame.
     */
    private fun describeUserProfile(frame: ByteArray): String {
        return String.format("%s", "parseDeviceUserProfile:" + toHexString(frame))
    }

    private fun describeUserProfileAdvance(frame: ByteArray): String {
        return String.format("%s", "parseDeviceUserProfileAdvance:" + toHexString(frame))
    }
}
