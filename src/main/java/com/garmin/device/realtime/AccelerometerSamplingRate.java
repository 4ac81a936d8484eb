/*
 * Accelerometer sampling rates, each carrying its frequency in hertz, parcelled by constant name.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The possible Sampling rates for the raw Accelerometer data
 *
 */
public enum AccelerometerSamplingRate implements Parcelable {
   /**
    * getValue returns the number in hertz, so FIFTY_HERTZ gives 50.
    */
   FIFTY_HERTZ(50),
   TWENTY_FIVE_HERTZ(25),
   ONE_HUNDRED_HERTZ(100);

   private final int value;

   AccelerometerSamplingRate(int value) {
      this.value = value;
   }

   public int getValue() {
      return value;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Writes the name, not the ordinal, so reordering constants keeps parcels readable, but a
      // renamed constant makes valueOf throw IllegalArgumentException.
      dest.writeString(name());
   }

   public static final Creator<AccelerometerSamplingRate> CREATOR = new Creator<AccelerometerSamplingRate>() {
      @Override
      public AccelerometerSamplingRate createFromParcel(Parcel in) {
         return valueOf(in.readString());
      }

      @Override
      public AccelerometerSamplingRate[] newArray(int size) {
         return new AccelerometerSamplingRate[size];
      }
   };
}
