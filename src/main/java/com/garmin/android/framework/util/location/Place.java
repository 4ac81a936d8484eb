/*
 * Holds a location as two Bundles, data and properties, and carries them across parcels and
 * copies. The parcel layout is the data bundle followed by the properties bundle, and
 * readFromParcel reads them in that order. getName, and so toString, prefers the feature name of
 * the address PlaceFeatures returns for this place and falls back to a name string stored in
 * properties.
 */
package com.garmin.android.framework.util.location;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.PlaceFeatures;

public class Place implements Parcelable {

    private Bundle data;
    private Bundle properties;

    public Place() {
        super();

        data = new Bundle();
        properties = new Bundle();
    }

    /**
     * this() gives both bundles non-null values before readFromParcel replaces them.
     */
    protected Place(Parcel in) {
        this();

        readFromParcel(in);
    }

    private Place(Place src) {
        // Does not chain to the no-argument constructor, because copyFrom assigns both fields.
        // Bundle.clone is a shallow copy, so values held by reference are shared.
        copyFrom(src);
    }

    protected void readFromParcel(Parcel in) {
        data = in.readBundle(Place.class.getClassLoader());
        properties = in.readBundle();
    }

    public void copyFrom(Place source) {
        this.properties = (Bundle)source.properties.clone();
        this.data = (Bundle)source.data.clone();
    }

    @Override
    public Place clone() {
        return new Place(this);
    }

    @Override
    public int describeContents() {
        // ORs the flags of both bundles, so a file descriptor in either one is reported.
        return data.describeContents() | properties.describeContents();
    }

    public Bundle getData() {
        return this.data;
    }
    
    public String getName() {
        // Calls PlaceFeatures.getAddress twice, and returns null when there is no address and no
        // name key.
        return PlaceFeatures.getAddress(this) != null ? PlaceFeatures.getAddress(this).getFeatureName() : properties.getString("com.com.garmin.android.location.Name");
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        data.writeToParcel(dest, flags);
        properties.writeToParcel(dest, flags);
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
