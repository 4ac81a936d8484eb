/*
 * Parcelable device settings metadata holding a battery life support version and a cached battery
 * life value. The private Parcel constructor, reached only through CREATOR, reads both floats in
 * the order writeToParcel writes them.
 */
package com.garmin.health.internal;


import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.settings.DeviceSettingsSchema;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Device settings metadata.
 */
public final class RemoteDeviceSettingsSchema implements DeviceSettingsSchema {

  @SerializedName("batteryLifeSupportVersion")private Float batteryLifeSupportVersion;

  @Expose(deserialize = false, serialize = false)private Float batteryLifeCached;

  private RemoteDeviceSettingsSchema(Parcel in) {
    batteryLifeSupportVersion = (Float) in.readValue(Float.class.getClassLoader());
    batteryLifeCached = (Float) in.readValue(Float.class.getClassLoader());
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * writeValue takes the boxed fields as they are, so either may be null when the object is
   * parceled.
   */
  @Override public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeValue(batteryLifeSupportVersion);
    parcel.writeValue(batteryLifeCached);
  }

  public static final Creator<RemoteDeviceSettingsSchema> CREATOR = new Creator<RemoteDeviceSettingsSchema>() {
    @Override public RemoteDeviceSettingsSchema createFromParcel(Parcel parcel) {
      return new RemoteDeviceSettingsSchema(parcel);
    }

    @Override public RemoteDeviceSettingsSchema[] newArray(int size) {
      return new RemoteDeviceSettingsSchema[size];
    }
  };
}
