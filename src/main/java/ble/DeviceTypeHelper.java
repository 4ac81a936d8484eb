/*
 * The Mio band family's controller, as the heart-rate device screen (BleConnect30Activity and its
 * ConnectRouteRunnable) asks it: whether a device name is one of its configurable bands, and the
 * opening of the band's settings screen (BleMioSettingsHomeActivity, which holds this controller).
 * The tree names no device of this family (its protocol is not in the tree), so no name matches.
 */
package ble;

import android.app.Activity;
import android.content.Intent;

public class DeviceTypeHelper {
    private static final DeviceTypeHelper INSTANCE = new DeviceTypeHelper();

    public static DeviceTypeHelper getInstance() {
        return INSTANCE;
    }

    public static boolean isConfigurableDevice(String deviceName) {
        return false;
    }

    public static boolean isConfigurableTracker(String deviceName) {
        return false;
    }

    public static boolean isConfigurableMonitor(String deviceName) {
        return false;
    }

    public static boolean isConfigurableBand(String deviceName) {
        return false;
    }

    public static boolean matchesPrimaryName(String deviceName) {
        return isConfigurableDevice(deviceName);
    }

    public static boolean matchesSecondaryName(String deviceName) {
        return isConfigurableTracker(deviceName);
    }

    public static boolean matchesTertiaryName(String deviceName) {
        return isConfigurableBand(deviceName);
    }

    /** Opens the band's settings screen (named: it is out of the build with the band's protocol). */
    public void launch(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.peltevo.joiisports.activity.BleMioSettingsHomeActivity"));
    }
}
