/*
 * The picture the SDK shows for a device model. The tree holds no per-model art, so every model
 * shows the one Garmin image the app has.
 */
package com.garmin.health;

import com.peltevo.joiisports.R;

final class DeviceImages {
    private DeviceImages() {}

    static int imageFor(DeviceModel deviceModel) {
        return R.drawable.garmin_icon;
    }
}
