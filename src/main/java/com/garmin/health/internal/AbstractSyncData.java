/*
 * Base for parcelable sync records, holding a sync id, a local date and a local time as ints, and
 * a timezone string. Subclass Parcel constructors and writeToParcel overrides must run these first
 * so the four base fields lead every record.
 */
package com.garmin.health.internal;


import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

public abstract class AbstractSyncData implements Parcelable {

  @SerializedName("syncId")private long syncId;
  @SerializedName("localDate")private int localDate;
  @SerializedName("localTime")private int localTime;
  @SerializedName("timezone")private String timezone;

  protected AbstractSyncData(Parcel in) {
    syncId = in.readLong();
    localDate = in.readInt();
    localTime = in.readInt();
    timezone = in.readString();
  }

  protected AbstractSyncData() {

  }

  /**
   * Writes fixed placeholder values with the same four types in the same order as writeToParcel,
   * so the bytes it adds follow the layout of one base header.
   */
  protected static void writeSizeSample(Parcel dest) {
    long sampleLong = 1L;
    int sampleInt = 1;
    String sampleString = "SHORT_STRING_FOR_SIZE";

    dest.writeLong(sampleLong);
    dest.writeInt(sampleInt);
    dest.writeInt(sampleInt);
    dest.writeString(sampleString);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(syncId);
    dest.writeInt(localDate);
    dest.writeInt(localTime);
    dest.writeString(timezone);
  }
}
