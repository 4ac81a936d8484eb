/*
 * Holds a realtime intensity minutes update (moderate and vigorous minutes), stamped with the time it arrived. RealTimeResult carries it across a Parcel.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

public final class RealTimeIntensityMinutes implements Parcelable {
   private final int moderate;
   private final int vigorous;
   private final long timestamp;

   private RealTimeIntensityMinutes(Parcel in) {
      moderate = in.readInt();
      vigorous = in.readInt();
      timestamp = in.readLong();
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.moderate);
      dest.writeInt(this.vigorous);
      dest.writeLong(this.timestamp);
   }

   public static final Creator<RealTimeIntensityMinutes> CREATOR = new Creator<RealTimeIntensityMinutes>() {
      @Override
      public RealTimeIntensityMinutes createFromParcel(Parcel in) {
         return new RealTimeIntensityMinutes(in);
      }

      @Override
      public RealTimeIntensityMinutes[] newArray(int size) {
         return new RealTimeIntensityMinutes[size];
      }
   };
}
