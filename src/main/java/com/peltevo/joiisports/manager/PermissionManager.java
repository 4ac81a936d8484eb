/*
 * Runtime permissions of the app's screens: checkCameraPermission answers whether the camera may
 * be used now, and otherwise asks for it (request code 4, which RegisterSelectPhotoActivity's
 * onRequestPermissionsResult handles); hasPermissions, whether a device screen has the Bluetooth
 * permissions it needs (scan and connect from Android 12, fine location before).
 */
package com.peltevo.joiisports.manager;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionManager {
    public static final int REQUEST_CAMERA = 4;
    private static final PermissionManager INSTANCE = new PermissionManager();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public boolean checkCameraPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        return false;
    }

    // part garminhealth-screens
    public boolean hasPermissions(Context context) {
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // part app-main
    /** The QR code login screen's camera check: true when granted, else it asks (request code 17). */
    public boolean hasPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 17);
        return false;
    }

    // part modules-ble: the gym check-in's checks before it scans or connects
    public static final int REQUEST_BLUETOOTH = 18;

    /** True when the Bluetooth permissions are granted; otherwise asks for them when ask is set. */
    public boolean checkBluetoothPermission(Activity activity, boolean ask) {
        if (hasPermissions(activity)) {
            return true;
        }
        if (ask) {
            ActivityCompat.requestPermissions(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                    : new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_BLUETOOTH);
        }
        return false;
    }

    /**
     * True when battery saver is off. Otherwise it says that battery saver may cut the heart-rate
     * link and returns false; afterContinue runs once the user has read it.
     */
    public boolean checkDisablePowerSaveMode(Activity activity, com.peltevo.joiisports.util.DialogCallback afterContinue) {
        android.os.PowerManager power = (android.os.PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (power == null || !power.isPowerSaveMode()) {
            return true;
        }
        com.peltevo.joiisports.util.AppUtils.showMessageDialog(activity, activity.getString(com.peltevo.joiisports.R.string.power_save_title),
                activity.getString(com.peltevo.joiisports.R.string.power_save_message), afterContinue);
        return false;
    }
}
