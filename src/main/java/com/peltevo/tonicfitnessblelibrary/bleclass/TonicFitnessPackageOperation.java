/*
 * Builds the byte packages sent to the fitness device and decodes the packages it sends back. A
 * package has a start or status byte at index 0, an instruction byte at index 1, a checksum at the
 * second-to-last index and, in every request built here, an end byte last. getChecksumValue sums
 * every byte before the checksum slot and keeps the low byte; requests fill that slot with it, and
 * isChecksumValid recomputes it for replies. The reply helpers check the status byte for an error
 * code and route by instruction byte, and the matching reader then decodes ASCII digits from index
 * 3 onward. All methods are static and share no mutable state.
 */
package com.peltevo.tonicfitnessblelibrary.bleclass;

import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class TonicFitnessPackageOperation {

    public static final String TAG = "TonicFitnessPackageOperation";

    /**
     * get hex string from byte array
     * @param bytes
     * @return
     */
    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes two uppercase hex digits, high nibble first: {0xF5, 0x0A} gives
        // "F50A", and an empty array gives an empty string.
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF undoes sign extension so v is 0..255; without it, 0xF5 would be
            // -11, and -11 >>> 4 would index far outside hexArray.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
    /**
     * Lookup table indexed by a nibble value 0..15; it is set when the class initialises, before
     * any static method can run, so its place after bytesToHex does not matter.
     */
    final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * return int value without plus and minus numbers, this is used for Java can not handle unsigned integer
     * @param b
     * @return
     */
    public static int toPositiveInt(byte b) {
        // Keeps only the low 8 bits after widening, so (byte) 0xF5, which Java holds as -11,
        // becomes 245.
        return b & 0xFF;
    }

    /**
     * get valid checksum
     * @param data: received value
     * @return
     */
    private static byte getChecksumValue(byte[] data) {
        // Returns the low byte of the unsigned sum of every byte except the last two. Example with
        // F5 44 00 F6: 0xF5 + 0x44 = 313 = 0x139, so the result is 0x39.
        byte checkSumValue = 0;
        int checkSumValueInt = 0;

        // 计算数据的校验位
        // get the actual value of check sum
        for (int n = 0; n < data.length - 2; n++) {
            checkSumValueInt += toPositiveInt(data[n]);
        }

        // count the hex digits needed for the sum
        int length = 0;
        // Counts how many powers of 16 k passes before reaching the sum; for 313, k goes 16, 256,
        // 4096 and length ends at 3.
        for(int k = 1; k < checkSumValueInt; ++length) {
            k *= 16;
        }

        int more = 0;
        // round the digit count up to a multiple of 4 to get the buffer size
        if (length % 4 != 0) {
            // For 313, length 3 is not a multiple of 4, so more is 1 and the buffer is 4 bytes;
            // every sum from 2 through 65536 gives a 4-byte buffer.
            more = length / 4 + 1;
        } else {
            more = length / 4;
        }

        // putInt writes big-endian, so 313 is stored as 00 00 01 39 and the last slot holds 0x39.
        byte[] checkSum = ByteBuffer.allocate(more * 4).putInt(checkSumValueInt).array();

        // the checksum is the lowest byte of the sum
        checkSumValue = checkSum[checkSum.length - 1];

        return checkSumValue;
    }

    /**
     * Action codes returned by packageReceivedActionToDo, one per instruction byte a reply can
     * carry; 0 means none matched.
     */
    public static final int PACKAGE_TONIC_UNKNOWN = 0;

    public static final int PACKAGE_TONIC_READ_CADENCE = 1;

    public static final int PACKAGE_TONIC_READ_DISTANCE = 2;

    public static final int PACKAGE_TONIC_READ_SPEED = 3;

    public static final int PACKAGE_TONIC_READ_POWER = 4;

    public static final int PACKAGE_TONIC_READ_AVG_POWER = 5;

    public static final int PACKAGE_TONIC_READ_MAX_POWER = 6;

    public static final int PACKAGE_TONIC_READ_TOTAL_WORK = 7;

    public static final int PACKAGE_TONIC_READ_CALORIES = 8;

    public static final int PACKAGE_TONIC_READ_RESISTANCE = 9;

    public static final int PACKAGE_TONIC_READ_FIRMWARE_VERSION = 10;

    public static final int PACKAGE_TONIC_READ_SERIAL_NUMBER = 11;

    public static final int PACKAGE_TONIC_WRITE_ZERO = 12;

    /**
     * check what package we received and What should we do
     * @param data
     * @return
     */
    public static int packageReceivedActionToDo(byte[] data) {
        int toDo = PACKAGE_TONIC_UNKNOWN;

        // Index 1 is read without a length check, so a package shorter than 2 bytes throws
        // ArrayIndexOutOfBoundsException. Firmware-version and serial-number replies are matched
        // by the same byte values that start their requests at index 0.
        byte packageInstruction = data[1];

        if (packageInstruction == TonicFitnessParameters.CODE_INSTRUCTION_CADENCE) {
            // cadence
            toDo = PACKAGE_TONIC_READ_CADENCE;
        } else if (packageInstruction == TonicFitnessParameters.CODE_INSTRUCTION_DISTANCE) {
            // distance
            toDo = PACKAGE_TONIC_READ_DISTANCE;
        } else if (packageInstruction == TonicFitnessParameters.CODE_INSTRUCTION_SPEED) {
            // speed
            toDo = PACKAGE_TONIC_READ_SPEED;
        } else if (packageInstruction == TonicFitnessParameters.CODE_INSTRUCTION_POWER) {
            // power
            toDo = PACKAGE_TONIC_READ_POWER;
        } else if (packageInstruction == TonicFitnessParameters.CODE_INSTRUCTION_AVG_POWER) {
            // avg power
            toDo = PACKAGE_TONIC_READ_AVG_POWER;
        } else if (packageInstruction == TonicFitnessParameters.CODE_INSTRUCTION_MAX_POWER) {
            // max power
            toDo = PACKAGE_TONIC_READ_MAX_POWER;
        } else if (packageInstruction == TonicFitnessParameters.CODE_INSTRUCTION_TOTAL_WORK) {
            // total work
            toDo = PACKAGE_TONIC_READ_TOTAL_WORK;
        } else if (packageInstruction == TonicFitnessParameters.CODE_INSTRUCTION_CALORIES) {
            // calories
            toDo = PACKAGE_TONIC_READ_CALORIES;
        } else if (packageInstruction == TonicFitnessParameters.CODE_INSTRUCTION_RESISTANCE) {
            // resistance
            toDo = PACKAGE_TONIC_READ_RESISTANCE;
        } else if (packageInstruction == TonicFitnessParameters.CODE_SP_START_FW_VERSION) {
            // firmware version
            toDo = PACKAGE_TONIC_READ_FIRMWARE_VERSION;
        } else if (packageInstruction == TonicFitnessParameters.CODE_SP_START_SERIAL_NUM) {
            // serial number
            toDo = PACKAGE_TONIC_READ_SERIAL_NUMBER;
        } else if (packageInstruction == TonicFitnessParameters.CODE_INSTRUCTION_ZERO) {
            // write zero
            toDo = PACKAGE_TONIC_WRITE_ZERO;
        }

        return toDo;
    }

    /**
     * get Error Code from package
     * @param bytesReceived
     * @return: error code from TonicFitnessErrorCode
     */
    public static TonicFitnessErrorCode reGetErrorCodeFromPackage(byte[] bytesReceived) {
        // Any first byte other than the failed marker, the success marker included, returns
        // NO_ERROR without reading further.
        TonicFitnessErrorCode errorCode = TonicFitnessErrorCode.NO_ERROR;

        byte errorInfo = bytesReceived[0];

        // has error
        if (errorInfo == TonicFitnessParameters.CODE_RE_START_FAILED) {
            errorCode = TonicFitnessErrorCode.UNKNOWN;

            // Index 2 is read only for failed packages; a failed package with any other code there
            // stays UNKNOWN.
            byte errorCodeInfo = bytesReceived[2];
            if (errorCodeInfo == TonicFitnessParameters.CODE_ERROR_INVALID_CHECKSUM) {
                // receive invalid check sum
                errorCode = TonicFitnessErrorCode.ERROR_DEVICE_INVALID_CHECKSUM;
            } else if (errorCodeInfo == TonicFitnessParameters.CODE_ERROR_NO_INSTRUCTION) {
                // no instruction included
                errorCode = TonicFitnessErrorCode.ERROR_DEVICE_NO_INSTRUCTION;
            }
        }

        return errorCode;
    }

    /**
     * compare check value and calculated check sum value
     * @param receivedData
     * @return
     */
    public static boolean isChecksumValid(byte[] receivedData) {
        CommonMethod.logMsg(TAG, "isChecksumValid data: " + bytesToHex(receivedData));

        // the shortest length of valid package is 3
        if (receivedData.length < 3) {
            return false;
        }

        // The checksum sits just before the end byte; both sides are signed bytes, so equal bit
        // patterns compare equal even above 0x7F.
        byte checkValue = receivedData[receivedData.length - 2];

        byte toBeCheckValue = getChecksumValue(receivedData);

        boolean isChecksumValid = checkValue == toBeCheckValue;

        // toBeCheckValue is appended as a signed decimal while checkValue is in hex, so 0x39 logs
        // as 39 and 57, and 0xF6 would log as F6 and -10.
        CommonMethod.logMsg(TAG, "checkValue: "
                + bytesToHex(new byte[]{receivedData[receivedData.length - 2]})
                + ", checkValueCal: " + toBeCheckValue
                + ", isChecksumValid: " + isChecksumValid);

        return isChecksumValid;
    }

    /**
     * receive package: power data
     * @param receivedData
     * @return
     */
    public static float reReadPower(byte[] receivedData) {
        // Indices 3 to 7 hold one ASCII digit each, least significant first, weighted 0.1 up to
        // 1000: '5','2','1','0','0' gives 0.5 + 2 + 10 = 12.5, at most 9999.9. A space or control
        // byte counts as 0, any other non-digit throws NumberFormatException, and fewer than 8
        // bytes throws ArrayIndexOutOfBoundsException.
        return getIntInASCIIFromByte(new byte[]{receivedData[3]}) * 0.1f
                + getIntInASCIIFromByte(new byte[]{receivedData[4]}) * 1
                + getIntInASCIIFromByte(new byte[]{receivedData[5]}) * 10
                + getIntInASCIIFromByte(new byte[]{receivedData[6]}) * 100
                + getIntInASCIIFromByte(new byte[]{receivedData[7]}) * 1000
                ;
    }

    /**
     * receive package: speed data
     * @param receivedData
     * @return
     */
    public static float reReadSpeedInMPH(byte[] receivedData) {
        // Three digits at indices 3 to 5 weighted 0.1, 1 and 10, so 0 to 99.9; '4','2','1' gives
        // 12.4 as the nearest float.
        return getIntInASCIIFromByte(new byte[]{receivedData[3]}) * 0.1f
                + getIntInASCIIFromByte(new byte[]{receivedData[4]}) * 1
                + getIntInASCIIFromByte(new byte[]{receivedData[5]}) * 10
                ;
    }

    /**
     * receive package: cadence data in round per minute
     * @param receivedData
     * @return
     */
    public static int reReadCadenceInRPM(byte[] receivedData) {
        // Whole number from indices 3 to 5 weighted 1, 10 and 100: '0','8','0' gives 80, at most
        // 999.
        return getIntInASCIIFromByte(new byte[]{receivedData[3]}) * 1
                + getIntInASCIIFromByte(new byte[]{receivedData[4]}) * 10
                + getIntInASCIIFromByte(new byte[]{receivedData[5]}) * 100
                ;
    }

    /**
     * receive package: distance data in miles
     * @param receivedData
     * @return
     */
    public static float reReadDistanceInMile(byte[] receivedData) {
        // Five digits with two decimal places, weights 0.01 to 100: '5','2','3','0','0' gives 0.05
        // + 0.2 + 3 = 3.25, at most 999.99; the float sum may differ from the decimal in its last
        // bits.
        return getIntInASCIIFromByte(new byte[]{receivedData[3]}) * 0.01f
                + getIntInASCIIFromByte(new byte[]{receivedData[4]}) * 0.1f
                + getIntInASCIIFromByte(new byte[]{receivedData[5]}) * 1
                + getIntInASCIIFromByte(new byte[]{receivedData[6]}) * 10
                + getIntInASCIIFromByte(new byte[]{receivedData[7]}) * 100
                ;
    }

    /**
     * receive package: average power data
     * @param receivedData
     * @return
     */
    public static float reReadAvgPower(byte[] receivedData) {
        // Same layout as reReadPower: indices 3 to 7, weights 0.1 to 1000.
        return getIntInASCIIFromByte(new byte[]{receivedData[3]}) * 0.1f
                + getIntInASCIIFromByte(new byte[]{receivedData[4]}) * 1
                + getIntInASCIIFromByte(new byte[]{receivedData[5]}) * 10
                + getIntInASCIIFromByte(new byte[]{receivedData[6]}) * 100
                + getIntInASCIIFromByte(new byte[]{receivedData[7]}) * 1000
                ;
    }

    /**
     * receive package: max power data
     * @param receivedData
     * @return
     */
    public static float reReadMaxPower(byte[] receivedData) {
        // Decoded exactly like reReadPower and reReadAvgPower; only the instruction byte that
        // routes a package here differs.
        return getIntInASCIIFromByte(new byte[]{receivedData[3]}) * 0.1f
                + getIntInASCIIFromByte(new byte[]{receivedData[4]}) * 1
                + getIntInASCIIFromByte(new byte[]{receivedData[5]}) * 10
                + getIntInASCIIFromByte(new byte[]{receivedData[6]}) * 100
                + getIntInASCIIFromByte(new byte[]{receivedData[7]}) * 1000
                ;
    }

    /**
     * received package: total work
     * @param receivedData
     * @return
     */
    public static int reReadTotalWork(byte[] receivedData) {
        // Five whole digits at indices 3 to 7, weights 1 to 10000, so at most 99999:
        // '7','3','0','0','0' gives 37.
        return getIntInASCIIFromByte(new byte[]{receivedData[3]}) * 1
                + getIntInASCIIFromByte(new byte[]{receivedData[4]}) * 10
                + getIntInASCIIFromByte(new byte[]{receivedData[5]}) * 100
                + getIntInASCIIFromByte(new byte[]{receivedData[6]}) * 1000
                + getIntInASCIIFromByte(new byte[]{receivedData[7]}) * 10000
                ;
    }

    /**
     * received package: Calories
     * @param receivedData
     * @return
     */
    public static int reReadCalories(byte[] receivedData) {
        // Four whole digits at indices 3 to 6, at most 9999; index 7 is not read.
        return getIntInASCIIFromByte(new byte[]{receivedData[3]}) * 1
                + getIntInASCIIFromByte(new byte[]{receivedData[4]}) * 10
                + getIntInASCIIFromByte(new byte[]{receivedData[5]}) * 100
                + getIntInASCIIFromByte(new byte[]{receivedData[6]}) * 1000
                ;
    }

    /**
     * received package: Resistance
     * @param receivedData
     * @return
     */
    public static int reReadResistance(byte[] receivedData) {
        // Three whole digits at indices 3 to 5, at most 999.
        return getIntInASCIIFromByte(new byte[]{receivedData[3]}) * 1
                + getIntInASCIIFromByte(new byte[]{receivedData[4]}) * 10
                + getIntInASCIIFromByte(new byte[]{receivedData[5]}) * 100
                ;
    }

    /**
     * received package: after write zero
     * @param receivedData
     * @return
     */
    public static float reWriteZero(byte[] receivedData) {
        // Decodes the reply to a zero write with the speed layout: indices 3 to 5 weighted 0.1, 1
        // and 10.
        return getIntInASCIIFromByte(new byte[]{receivedData[3]}) * 0.1f
                + getIntInASCIIFromByte(new byte[]{receivedData[4]}) * 1
                + getIntInASCIIFromByte(new byte[]{receivedData[5]}) * 10
                ;
    }

    /**
     * received package: firmware version
     * @param receivedData
     * @return
     */
    public static float reReadFirmwareVersion(byte[] receivedData) {
        // Three digits with one decimal: '3','2','1' gives 12.3 as the nearest float.
        return getIntInASCIIFromByte(new byte[]{receivedData[3]}) * 0.1f
                + getIntInASCIIFromByte(new byte[]{receivedData[4]}) * 1
                + getIntInASCIIFromByte(new byte[]{receivedData[5]}) * 10
                ;
    }

    /**
     * received package: serial number
     * @param receivedData
     * @return
     */
    public static String reReadSerialNumber(byte[] receivedData) {
        // Walks from index 3 up to, but not including, the checksum, prepending each character, so
        // the text is reversed relative to the bytes: 'C','B','A' gives "ABC". A package of 5
        // bytes or fewer gives an empty string.
        String serialNumber = "";

        for (int i = 3; i < receivedData.length - 2; i++) {
            serialNumber = getStringInASCIIFromByte(new byte[]{receivedData[i]}) + serialNumber;
        }

        return serialNumber;
    }

    /*
     * 组合发送到智能跑台的数据包方法，包含校验数据的验证，以完整数据包的形式被发送.
     * methods to build packages sent to the device, including the checksum,
     * each sent as a whole package
     */

    /**
     * send package to enable sensor board
     * @return
     */
    public static byte[] spEnableSensorBoard() {
        // Builds a 7-byte package: the init start byte, the four ASCII bytes of a fixed string,
        // the checksum and the end byte.
        final byte[] bytes = "Joii".getBytes(StandardCharsets.US_ASCII);

        // Three bytes beyond the payload: start, checksum and end.
        int packageLength = bytes.length + 3;

        int index = 0;
        byte[] byteToSend = new byte[packageLength];
        byteToSend[index] = TonicFitnessParameters.CODE_SP_START_INIT;
        index++;

        for (int i = 0; i < bytes.length; i++) {
            byteToSend[index] = bytes[i];
            index++;
        }

        // The checksum must be taken after the payload is copied in; it sums indices 0 to 4,
        // exactly the start byte and payload.
        byteToSend[index] = getChecksumValue(byteToSend);
        index++;

        byteToSend[index] = TonicFitnessParameters.CODE_SP_END;

        return byteToSend;
    }

    /**
     * send package to read power
     * @return
     */
    public static byte[] spReadPower() {
        // Template is start F5, instruction 0x44, a zero checksum placeholder and end F6; the
        // placeholder becomes the low byte of 0xF5 + 0x44, which is 0x39.
        byte[] byteToSend = hexStringToByteArray("F54400F6");
        byteToSend[byteToSend.length - 2] = getChecksumValue(byteToSend);
        return byteToSend;
    }

    /**
     * send package to read speed
     * @return
     */
    public static byte[] spReadSpeedInKmPH() {
        // Instruction 0x43; checksum (0xF5 + 0x43) & 0xFF = 0x38.
        byte[] byteToSend = hexStringToByteArray("F54300F6");
        byteToSend[byteToSend.length - 2] = getChecksumValue(byteToSend);
        return byteToSend;
    }

    /**
     * send package to read Cadence in Round per minute
     * @return
     */
    public static byte[] spReadCadenceInRPM() {
        // Instruction 0x41; checksum 0x36.
        byte[] byteToSend = hexStringToByteArray("F54100F6");
        byteToSend[byteToSend.length - 2] = getChecksumValue(byteToSend);
        return byteToSend;
    }

    /**
     * send package to read distance
     * @return
     */
    public static byte[] spReadDistanceInKm() {
        // Instruction 0x42; checksum 0x37.
        byte[] byteToSend = hexStringToByteArray("F54200F6");
        byteToSend[byteToSend.length - 2] = getChecksumValue(byteToSend);
        return byteToSend;
    }

    /**
     * send package to read average power
     * @return
     */
    public static byte[] spReadAvgPower() {
        // Instruction 0x45; checksum 0x3A.
        byte[] byteToSend = hexStringToByteArray("F54500F6");
        byteToSend[byteToSend.length - 2] = getChecksumValue(byteToSend);
        return byteToSend;
    }

    /**
     * send package to read max power
     * @return
     */
    public static byte[] spReadMaxPower() {
        // Instruction 0x46; checksum 0x3B.
        byte[] byteToSend = hexStringToByteArray("F54600F6");
        byteToSend[byteToSend.length - 2] = getChecksumValue(byteToSend);
        return byteToSend;
    }

    /**
     * send package to read total work
     * @return
     */
    public static byte[] spReadTotalWork() {
        // Instruction 0x47; checksum 0x3C.
        byte[] byteToSend = hexStringToByteArray("F54700F6");
        byteToSend[byteToSend.length - 2] = getChecksumValue(byteToSend);
        return byteToSend;
    }

    /**
     * send package to read calories
     * @return
     */
    public static byte[] spReadCalories() {
        // Instruction 0x48; checksum 0x3D.
        byte[] byteToSend = hexStringToByteArray("F54800F6");
        byteToSend[byteToSend.length - 2] = getChecksumValue(byteToSend);
        return byteToSend;
    }

    /**
     * send package to read Resistance
     * @return
     */
    public static byte[] spReadResistance() {
        // Instruction 0x49; checksum 0x3E.
        byte[] byteToSend = hexStringToByteArray("F54900F6");
        byteToSend[byteToSend.length - 2] = getChecksumValue(byteToSend);
        return byteToSend;
    }

    /**
     * send package to read Firmware version
     * @return
     */
    public static byte[] spReadFirmwareVersion() {
        // Here the start byte itself differs and the instruction is 00, so only one nonzero byte
        // is summed and the checksum equals the start byte, 0xFE.
        byte[] byteToSend = hexStringToByteArray("FE0000F6");
        byteToSend[byteToSend.length - 2] = getChecksumValue(byteToSend);
        return byteToSend;
    }

    /**
     * send package to read serial number
     * @return
     */
    public static byte[] spReadSerialNumber() {
        // Same pattern; the checksum works out to 0xEF.
        byte[] byteToSend = hexStringToByteArray("EF0000F6");
        byteToSend[byteToSend.length - 2] = getChecksumValue(byteToSend);
        return byteToSend;
    }

    /**
     * send package to write zero
     * @return
     */
    public static byte[] spWriteZero() {
        // Instruction 0x6D; 0xF5 + 0x6D = 354 = 0x162, so the checksum is 0x62.
        byte[] byteToSend = hexStringToByteArray("F56D00F6");
        byteToSend[byteToSend.length - 2] = getChecksumValue(byteToSend);
        return byteToSend;
    }

    /**
     * method to turns String to byte array
     * @param s: e.g. "F54300F6"
     * @return
     */
    public static byte[] hexStringToByteArray(String s) {
        // Two hex characters per byte, high digit first, either letter case: "F54300F6" gives
        // {0xF5, 0x43, 0x00, 0xF6}. An odd-length string throws StringIndexOutOfBoundsException at
        // the last charAt.
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * turns byte array of ASCII digits to a number, e.g. "12" returns 12; blank returns 0
     * @param bytes
     * @return
     */
    private static int getIntInASCIIFromByte(byte[] bytes) {
        // Blank text, meaning spaces or control bytes that trim removes, gives 0; any other
        // non-digit text makes Integer.parseInt throw NumberFormatException.
        String strValue = null;
        try {
            strValue = new String(bytes, "ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int intValue = 0;
        if (strValue != null && !strValue.trim().equals("")) {
            intValue = Integer.parseInt(strValue);
        }

        return intValue;
    }

    /**
     * turns byte array to String in ASCII
     * @param bytes
     * @return
     */
    private static String getStringInASCIIFromByte(byte[] bytes) {
        // Every caller passes a single byte, so a successful decode is one character.
        try {
            return new String(bytes, "ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }


}
