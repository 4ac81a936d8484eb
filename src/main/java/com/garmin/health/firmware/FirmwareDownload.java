/*
 * Marker type for firmware downloads that can be passed in a Parcel.
 */
package com.garmin.health.firmware;

import android.os.Parcelable;

public interface FirmwareDownload extends Parcelable {

}
