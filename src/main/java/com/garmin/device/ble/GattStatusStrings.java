/*
 * Names of the GATT status codes 0 to 17 (the Attribute Protocol's error codes of the Bluetooth
 * Core specification), indexed by code.
 */
package com.garmin.device.ble;

final class GattStatusStrings
{
    private GattStatusStrings() {}

    static final String[] messages = {
            "Success",
            "Invalid Handle",
            "Read Not Permitted",
            "Write Not Permitted",
            "Invalid PDU",
            "Insufficient Authentication",
            "Request Not Supported",
            "Invalid Offset",
            "Insufficient Authorization",
            "Prepare Queue Full",
            "Attribute Not Found",
            "Attribute Not Long",
            "Insufficient Encryption Key Size",
            "Invalid Attribute Value Length",
            "Unlikely Error",
            "Insufficient Encryption",
            "Unsupported Group Type",
            "Insufficient Resources",
    };
}
