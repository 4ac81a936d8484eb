/*
 * The AiQ band family's controller, as the heart-rate device screen's ConnectRouteRunnable asks
 * it: whether a device name is one of its bands, and the opening of the band's settings screen
 * (BleAiQSettingsHomeActivity, which holds a BleController). The tree names no device of this
 * family (its protocol is not in the tree), so no name matches.
 */
package ble;

import android.app.Activity;
import android.content.Intent;

public class BleController {
    private static final BleController INSTANCE = new BleController();

    public static BleController getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportedDevice(String deviceName) {
        return false;
    }

    /** Opens the band's settings screen (named: it is out of the build with the band's protocol). */
    public void launch(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.peltevo.joiisports.activity.BleAiQSettingsHomeActivity"));
    }
}
