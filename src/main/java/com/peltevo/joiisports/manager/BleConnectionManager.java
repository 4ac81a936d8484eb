/*
 * The heart-rate device the user has paired, as the screens that ask about it see it: the device
 * UserPreferences keeps (name, address and, once known, its maker's code).
 */
package com.peltevo.joiisports.manager;

import android.content.Context;

import com.peltevo.joiisports.pojo.BleDeviceInfo;
import com.peltevo.joiisports.util.UserPreferences;

public class BleConnectionManager {

    /** The paired device, or null when none is paired. */
    public BleDeviceInfo getConnectedDevice(Context context) {
        String address = UserPreferences.getInstance(context).getDeviceAddress();
        if (address == null || address.isEmpty()) {
            return null;
        }
        BleDeviceInfo device = new BleDeviceInfo(context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
                .getString("deviceName", ""), address, 0);
        device.setManufacturerId(context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
                .getInt("deviceManufacturerId", BleDeviceInfo.MANUFACTURER_ID_UNKNOWN));
        return device;
    }
}
