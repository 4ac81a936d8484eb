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

    // the spinning bike JoiiFit's default class rides (the one the bike pairing screen saved)
    public BleDeviceInfo getStoredDevice(Context context) {
        return new SavedDeviceManager().getSavedDevice(context);
    }

    // the Fora meters the pairing screen (ForaSettingsActivity) pairs, kept as a list
    // in the preference file
    private static final String KEY_PAIRED_DEVICES = "pairedForaDevices";

    public java.util.ArrayList<BleDeviceInfo> getPairedDevices(Context context) {
        String json = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString(KEY_PAIRED_DEVICES, null);
        java.util.ArrayList<BleDeviceInfo> devices = json == null ? null : new com.google.gson.Gson().fromJson(json,
                new com.google.gson.reflect.TypeToken<java.util.ArrayList<BleDeviceInfo>>() { }.getType());
        return devices == null ? new java.util.ArrayList<>() : devices;
    }

    /** Adds the device, or replaces the saved one with its address. */
    public void saveDevice(Context context, BleDeviceInfo device) {
        java.util.ArrayList<BleDeviceInfo> devices = getPairedDevices(context);
        devices.removeIf(saved -> saved.getDeviceAddress().equals(device.getDeviceAddress()));
        devices.add(device);
        storePairedDevices(context, devices);
    }

    public void unpair(Context context, BleDeviceInfo device) {
        java.util.ArrayList<BleDeviceInfo> devices = getPairedDevices(context);
        devices.removeIf(saved -> saved.getDeviceAddress().equals(device.getDeviceAddress()));
        storePairedDevices(context, devices);
    }

    private void storePairedDevices(Context context, java.util.List<BleDeviceInfo> devices) {
        context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit()
                .putString(KEY_PAIRED_DEVICES, new com.google.gson.Gson().toJson(devices)).apply();
    }
}
