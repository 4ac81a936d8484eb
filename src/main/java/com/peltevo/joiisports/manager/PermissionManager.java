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

    // the permission-settings rows' requests. Each returns whether the permission
    // is held already; when it is not, it asks under the request code that
    // PermissionSettingsActivity.onRequestPermissionsResult handles.
    public static final int REQUEST_LOCATION = 1;
    public static final int REQUEST_BLUETOOTH_NEARBY = 2;
    public static final int REQUEST_STORAGE = 5;
    public static final int REQUEST_BLUETOOTH = 6;
    public static final int REQUEST_ACTIVITY_RECOGNITION = 8;
    public static final int REQUEST_NOTIFICATION = 13;

    public PermissionManager() {
    }

    static boolean granted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static boolean request(Activity activity, int requestCode, String... permissions) {
        if (granted(activity, permissions)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return false;
    }

    public static String[] locationPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static String[] bluetoothPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public static String[] storagePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /** Fine location; with ask false it only checks. */
    public boolean requestLocation(Activity activity, Context context, boolean ask) {
        return ask ? request(activity, REQUEST_LOCATION, locationPermissions()) : granted(context, locationPermissions());
    }

    /** The camera, under request code 4 (or 10 when asked for a scan). */
    public boolean requestCamera(Activity activity, boolean forScan) {
        return request(activity, forScan ? 10 : REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    public boolean requestActivityRecognition(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || request(activity, REQUEST_ACTIVITY_RECOGNITION, Manifest.permission.ACTIVITY_RECOGNITION);
    }

    /** Bluetooth scan, connect and advertise from Android 12 (request 2), fine location before it (request 6). */
    public boolean requestBluetooth(Activity activity) {
        return request(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? REQUEST_BLUETOOTH_NEARBY : REQUEST_BLUETOOTH,
                bluetoothPermissions());
    }

    public boolean requestStorage(Activity activity) {
        return request(activity, REQUEST_STORAGE, storagePermissions());
    }

    public boolean requestNotification(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || request(activity, REQUEST_NOTIFICATION, Manifest.permission.POST_NOTIFICATIONS);
    }

    /** The QR code login screen's camera check: true when granted, else it asks (request code 17). */
    public boolean hasPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 17);
        return false;
    }

    // the gym check-in's checks before it scans or connects (asking under REQUEST_BLUETOOTH)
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

    /** As checkBluetoothPermission; onDenied runs when they are missing and not asked for. */
    public boolean requestPermission(Activity activity, boolean ask, com.peltevo.joiisports.util.DialogCallback onDenied) {
        if (checkBluetoothPermission(activity, ask)) {
            return true;
        }
        if (!ask && onDenied != null) {
            onDenied.finish(null);
        }
        return false;
    }

    /** CheckInActivity's location request; its onRequestPermissionsResult handles this code. */
    public static final int REQUEST_CHECK_IN_LOCATION = 18;

    // the Fora pairing screen's check, asking at once when requestNow
    public boolean checkPermissions(Activity activity, boolean requestNow) {
        return checkPermission(activity, requestNow, null);
    }

    /**
     * The device screens' Bluetooth check: true when the permissions are held; otherwise it asks
     * for them, at once when requestNow, else after a dialog whose cancel calls onRefused.
     */
    public boolean checkPermission(Activity activity, boolean requestNow, com.peltevo.joiisports.util.DialogCallback onRefused) {
        if (hasPermissions(activity)) return true;
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        if (requestNow) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_BLUETOOTH_NEARBY);
        } else {
            com.peltevo.joiisports.util.AppUtils.showConfirmDialog(activity,
                    activity.getString(com.peltevo.joiisports.R.string.tip_need_scan_bluetooth_title),
                    activity.getString(com.peltevo.joiisports.R.string.tip_need_scan_bluetooth_message),
                    activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel),
                    view -> ActivityCompat.requestPermissions(activity, permissions, REQUEST_BLUETOOTH_NEARBY), onRefused);
        }
        return false;
    }

    /** Whether fine location may be used now (asks nothing). */
    public boolean isPermissionGranted(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The check-in's location check: true when granted, else it asks (request code 18). */
    public boolean checkPermission(Activity activity) {
        return request(activity, REQUEST_CHECK_IN_LOCATION, locationPermissions());
    }
}
