/*
 * Where a realtime heart rate reading comes from. RealTimeHeartRate picks the constant by the
 * ordinal in byte 0 of the update (NO_SOURCE past the last one) and uses HR_STRAP for strap
 * readings; the constant crosses a Parcel as its ordinal.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

public enum RealTimeHeartRateSource implements Parcelable {
   NO_SOURCE,
   HR_STRAP;

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(ordinal());
   }

   public static final Creator<RealTimeHeartRateSource> CREATOR = new Creator<RealTimeHeartRateSource>() {
      @Override
      public RealTimeHeartRateSource createFromParcel(Parcel in) {
         return values()[in.readInt()];
      }

      @Override
      public RealTimeHeartRateSource[] newArray(int size) {
         return new RealTimeHeartRateSource[size];
      }
   };
}
