/*
 * Holds one scanned Bluetooth LE device's name, address, RSSI, type id and user slot, plus a
 * manufacturer code drawn from the MANUFACTURER_ID constants. isDeviceOpened classifies the device
 * from that code and its name. It may rewrite the code as a side effect, so later calls can answer
 * differently. Setters overwrite fields without checks.
 */
package com.peltevo.joiisports.pojo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BleDeviceInfo {

    private static final String DEVICE_NAME_FITBIT_ALTA = "Alta";
    private static final String DEVICE_NAME_FITBIT_BLAZE = "Blaze";
    private static final String DEVICE_NAME_FITBIT_CHARGE = "Charge";
    private static final String DEVICE_NAME_FITBIT_FLEX = "Flex";
    private static final String DEVICE_NAME_FITBIT_IONIC = "Ionic";
    private static final String DEVICE_NAME_FITBIT_SURGE = "Surge";
    private static final String DEVICE_NAME_MI = "Mi Smart Band";
    public static final int MANUFACTURER_ID_FITBIT = 0x18E;
    public static final int MANUFACTURER_ID_GARMIN = 0x87;
    public static final int MANUFACTURER_ID_MIO = 0x189;
    public static final int MANUFACTURER_ID_UNKNOWN = -1;
    public static final int MANUFACTURER_ID_XIAOMI = 0x38f;

    /**
     * Starts as unknown, so isDeviceOpened falls back to matching the name prefix until a setter
     * or that method fills in a code.
     */
    private int manufacturerId = MANUFACTURER_ID_UNKNOWN;

    /**
     * Source-only marker for int manufacturer codes; it is discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ManufacturerId {
    }

    private String deviceName;
    private String deviceAddress;
    private int deviceRssi;
    private String deviceTypeId;
    /**
     * Both user fields default to 1, not 0, so a device with no user data reads as a single user
     * in slot one.
     */
    private int userCount = 1;
    private int userIndex = 1;

    /**
     * Leaves deviceName null; set a name before calling isDeviceOpened, because that method calls
     * startsWith on it.
     */
    public BleDeviceInfo() {
    }

    public BleDeviceInfo(String deviceName, String deviceAddress, int deviceRssi) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.deviceRssi = deviceRssi;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceRssi() {
        return deviceRssi;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    @ManufacturerId
    public int getManufacturerId() {
        return manufacturerId;
    }

    public int getUserCount() {
        return userCount;
    }

    public int getUserIndex() {
        return userIndex;
    }

    /**
     * Returns true unless the code is Fitbit or Garmin or the name starts with the Mi prefix; Mio
     * codes and unmatched names stay true. Example: with an unknown code and the name "Charge 2",
     * the first call returns true but stores the Fitbit code, so the next call returns false.
     */
    public boolean isDeviceOpened() {
        boolean isDeviceOpened = true;
        switch (manufacturerId) {
            case MANUFACTURER_ID_FITBIT:
            case MANUFACTURER_ID_GARMIN:
                isDeviceOpened = false;
                break;
            case MANUFACTURER_ID_UNKNOWN:
                // Detect Fitbit devices by name; the result stays true for this call
                if (deviceName.startsWith(DEVICE_NAME_FITBIT_SURGE)
                        || deviceName.startsWith(DEVICE_NAME_FITBIT_CHARGE)
                        || deviceName.startsWith(DEVICE_NAME_FITBIT_IONIC)
                        || deviceName.startsWith(DEVICE_NAME_FITBIT_BLAZE)
                        || deviceName.startsWith(DEVICE_NAME_FITBIT_ALTA)
                        || deviceName.startsWith(DEVICE_NAME_FITBIT_FLEX)) {
                    manufacturerId = MANUFACTURER_ID_FITBIT;
                }
                break;
        }

        // This check runs after the switch for every code, so a Mi name forces the Xiaomi code and
        // false even if another code was already set.
        if (deviceName.startsWith(DEVICE_NAME_MI)) {
            manufacturerId = MANUFACTURER_ID_XIAOMI;
            isDeviceOpened = false;
        }
        return isDeviceOpened;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceRssi(int deviceRssi) {
        this.deviceRssi = deviceRssi;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public void setManufacturerId(@ManufacturerId int manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

}
