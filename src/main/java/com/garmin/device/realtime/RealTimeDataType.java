/*
 * Kinds of realtime data, each paired with a multiLinkId, and parcelled by constant name.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The various types of realtime data available.
 *
 */
public enum RealTimeDataType implements Parcelable {
   STEPS(7),
   HEART_RATE_VARIABILITY(12),
   CALORIES(8),
   ASCENT(9),
   INTENSITY_MINUTES(10),
   HEART_RATE(6),
   STRESS(13),
   ACCELEROMETER(16),
   SPO2(19),
   RESPIRATION(21),
   BODY_BATTERY(20);

   /**
    * The ids do not follow declaration order, for example STEPS is 7 and HEART_RATE is 6, so
    * neither ordinal nor position can stand in for them.
    */
   public final int multiLinkId;

   RealTimeDataType(int multiLinkId) {
      this.multiLinkId = multiLinkId;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Name-based like AccelerometerSamplingRate, so renaming a constant breaks valueOf on read.
      dest.writeString(name());
   }

   public static final Creator<RealTimeDataType> CREATOR = new Creator<RealTimeDataType>() {
      @Override
      public RealTimeDataType createFromParcel(Parcel in) {
         return valueOf(in.readString());
      }

      @Override
      public RealTimeDataType[] newArray(int size) {
         return new RealTimeDataType[size];
      }
   };
}
