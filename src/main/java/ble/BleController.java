/*
 * The AiQ band family's controller, as the heart-rate device screen's ConnectRouteRunnable asks
 * it: whether a device name is one of its bands, and the opening of the band's settings screen
 * (BleAiQSettingsHomeActivity, which holds a BleController). The tree names no device of this
 * family (its protocol is not in the tree), so no name matches.
 * The settings screen's own controller connects to the stored band through BandLink
 * while the screen lives and shows the band's name once it is connected.
 */
package ble;

import android.app.Activity;
import android.content.Intent;

import com.peltevo.joiisports.activity.BleAiQSettingsHomeActivity;
import com.peltevo.joiisports.activity.Refreshable;

public class BleController {
    private static final BleController INSTANCE = new BleController();

    public static BleController getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportedDevice(String deviceName) {
        return false;
    }

    /** Opens the band's settings screen. */
    public void launch(Activity activity) {
        activity.startActivity(new Intent(activity, BleAiQSettingsHomeActivity.class));
    }

    // the settings screen's link to the band
    private final BandLink link = new BandLink();
    private boolean active = true;

    /** Connects to the band at address; once it is connected the screen shows name. */
    public <T extends Activity & Refreshable> void connect(final T screen, String address, final String name) {
        link.connect(screen, address, new BandLink.Listener() {
            @Override
            public void onConnected() {
                if (active) screen.setValueText(name);
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onWritten() {
            }
        });
    }

    /** An inactive controller no longer reports to its screen. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void release() {
        link.close();
    }
}
