/*
 * Builds one package out of BLE notification chunks: handlePackageFromBle starts or extends
 * packageData, and a trailing 0xf6 byte marks it complete. The unpack and send-success flags are
 * cleared by every new package and set back by the caller through the setters, so they track how
 * far the current package has been handled. getNextCyclingSequenceCommandByte reads the stored
 * package to pick the next read command.
 */
package com.peltevo.tonicfitnessblelibrary.pojo;

import android.util.Log;

import com.peltevo.tonicfitnessblelibrary.bleclass.TonicFitnessPackageOperation;

public class TonicFitnessPackage {

    private static final String TAG = "TonicFitnessPackage";

    private byte[] packageData = null;
    private boolean isPackageEnd = false;
    private boolean isPackageUnpack = true;
    private boolean isInfoSendSuccess = true;

    /**
     * Returns a new array with currentByteData first and unhandledByteData after it. For example,
     * [f1,41] and [05,f6] give [f1,41,05,f6]. Neither input may be null, because both lengths are
     * read.
     */
    private byte[] combineCurrentAndUnhandledByteData(byte[] currentByteData, byte[] unhandledByteData) {
        int combinedLength = currentByteData.length + unhandledByteData.length;
        byte[] data = new byte[combinedLength];
        for (int index = 0; index < combinedLength; index++) {
            if (index < currentByteData.length) {
                data[index] = currentByteData[index];
            } else {
                data[index] = unhandledByteData[index - currentByteData.length];
            }
        }
        return data;
    }

    public byte[] getNextCyclingSequenceCommandByte() {
        byte[] writeData;
        writeData = TonicFitnessPackageOperation.spReadCadenceInRPM();

        // Cadence is the default. Only a stored package longer than two bytes can change it,
        // through its byte at index 1, and any unmatched byte falls back to cadence. isPackageEnd
        // is not checked, so a partial package also counts.
        if (packageData != null && packageData.length > 2) {
            // receive cycling info byte array
            byte commandByte = packageData[1];
            if (commandByte == 0x41) {
                writeData = TonicFitnessPackageOperation.spReadDistanceInKm();
            } else if (commandByte == 0x42) {
                writeData = TonicFitnessPackageOperation.spReadResistance();
            } else if (commandByte == 0x49) {
                writeData = TonicFitnessPackageOperation.spReadSpeedInKmPH();
            } else if (commandByte == 0x43) {
                writeData = TonicFitnessPackageOperation.spReadPower();
            } else if (commandByte == 0x44) {
                writeData = TonicFitnessPackageOperation.spReadTotalWork();
            } else {
                writeData = TonicFitnessPackageOperation.spReadCadenceInRPM();
            }
        }
        return writeData;
    }

    public byte[] getPackageData() {
        return packageData;
    }

    /**
     * data must hold at least one byte, since data[0] is read. A new package keeps the caller's
     * array itself rather than a copy.
     */
    public void handlePackageFromBle(byte[] data) {
        Log.d(TAG, "unhandleData: " + TonicFitnessPackageOperation.bytesToHex(data));

        // a start byte (0xf1 / 0xf3) begins a new package, other data is appended to the current one
        if (packageData == null || data[0] == (byte) 0xf1 || data[0] == (byte) 0xf3) {
            // Every new package clears all three flags, so no state from the previous package
            // carries over.
            isPackageUnpack = false;
            isInfoSendSuccess = false;
            isPackageEnd = false;
            packageData = data;
        } else {
            packageData = combineCurrentAndUnhandledByteData(packageData, data);
        }

        Log.d(TAG, "after combine or init: " + TonicFitnessPackageOperation.bytesToHex(packageData));

        // Only the last byte of all the accumulated data is checked. Once set, isPackageEnd stays
        // true until a new package starts, even if more chunks are appended.
        if (packageData[packageData.length - 1] == (byte) 0xf6) {
            isPackageEnd = true;
        }
    }

    public boolean isInfoSendSuccess() {
        return isInfoSendSuccess;
    }

    public boolean isPackageEnd() {
        return isPackageEnd;
    }

    public boolean isPackageUnpack() {
        return isPackageUnpack;
    }

    public void setInfoSendSuccess(boolean infoSendSuccess) {
        isInfoSendSuccess = infoSendSuccess;
    }

    public void setPackageUnpack(boolean packageUnpack) {
        isPackageUnpack = packageUnpack;
    }
}
