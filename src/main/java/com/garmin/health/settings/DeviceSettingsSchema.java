/*
 * A device's settings metadata as the SDK passes it between processes (RemoteDeviceSettingsSchema).
 */
package com.garmin.health.settings;

import android.os.Parcelable;

public interface DeviceSettingsSchema extends Parcelable {
}
