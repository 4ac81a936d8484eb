/*
 * Defines the device-specific identifiers: a name string, GATT service and characteristic UUIDs,
 * and the single-byte protocol codes that TonicFitnessPackageOperation writes into requests and
 * matches in replies.
 */
package com.peltevo.tonicfitnessblelibrary.bleclass;

import java.util.UUID;

public class TonicFitnessParameters {

    public static final String DEVICE_NAME_LIMIT_STRING = "iSHAPE";

    public static final UUID SERVICE_OPERATION = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID SERVICE_DFU = UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123");

    public static final UUID CHARACTERISTIC_OPERATION_WRITE = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID CHARACTERISTIC_OPERATION_READ = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");

    /*
     * package protocol codes
     */

    public static final byte CODE_SP_START_INIT = (byte) 0xe8;

    /**
     * Replaces the usual request start byte at index 0 of its request, and
     * packageReceivedActionToDo matches it at index 1 of the reply; the serial-number code below
     * works the same way.
     */
    public static final byte CODE_SP_START_FW_VERSION = (byte) 0xfe;

    public static final byte CODE_SP_START_SERIAL_NUM = (byte) 0xef;

    public static final byte CODE_SP_START_REQ = (byte) 0xf5;

    /**
     * The last byte of every request that TonicFitnessPackageOperation builds.
     */
    public static final byte CODE_SP_END = (byte) 0xf6;


    /**
     * When a reply starts with this byte, reGetErrorCodeFromPackage reads one of the error codes
     * below from index 2.
     */
    public static final byte CODE_RE_START_FAILED = (byte) 0xf3;

    public static final byte CODE_RE_START_SUCCESS = (byte) 0xf1;


    /**
     * Instruction codes sit at index 1 of requests and replies; they must stay distinct, since
     * packageReceivedActionToDo takes the first match.
     */
    public static final byte CODE_INSTRUCTION_POWER = 0x44;

    public static final byte CODE_INSTRUCTION_SPEED = 0x43;

    public static final byte CODE_INSTRUCTION_CADENCE = 0x41;

    public static final byte CODE_INSTRUCTION_DISTANCE = 0x42;

    public static final byte CODE_INSTRUCTION_AVG_POWER = 0x45;

    public static final byte CODE_INSTRUCTION_MAX_POWER = 0x46;

    public static final byte CODE_INSTRUCTION_TOTAL_WORK = 0x47;

    public static final byte CODE_INSTRUCTION_CALORIES = 0x48;

    public static final byte CODE_INSTRUCTION_RESISTANCE = 0x49;

    public static final byte CODE_INSTRUCTION_ZERO = 0x6d;


    public static final byte CODE_ERROR_INVALID_CHECKSUM = 0x04;

    public static final byte CODE_ERROR_NO_INSTRUCTION = 0x06;

}
