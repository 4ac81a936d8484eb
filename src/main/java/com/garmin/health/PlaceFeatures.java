/*
 * Reads the features of a Place that the SDK keeps in the place's data bundle: its address.
 */
package com.garmin.health;

import android.location.Address;

import com.garmin.android.framework.util.location.Place;

public final class PlaceFeatures {
    /** Key of the Address in a Place's data bundle. */
    public static final String KEY_ADDRESS = "com.garmin.android.location.Address";

    private PlaceFeatures() {}

    /** The place's address, or null when the place holds none. */
    public static Address getAddress(Place place) {
        return place.getData().getParcelable(KEY_ADDRESS);
    }
}
