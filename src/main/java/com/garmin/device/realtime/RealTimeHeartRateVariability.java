/*
 * Holds one heart rate variability value, either decoded from the first little-endian 16-bit word
 * of a device update with the local time, or built from a given timestamp and value.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * A Class for holding a single heart rate variability update.
 *
 */
public final class RealTimeHeartRateVariability implements Parcelable {
   private final int value;
   private final long timestamp;

   RealTimeHeartRateVariability(byte[] value) {
      ByteBuffer byteBuffer = ByteBuffer.wrap(value);
      byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
      // The short view keeps the little-endian order, so bytes 2C 01 read as 0x012C.
      ShortBuffer shortBuffer = byteBuffer.asShortBuffer();

      // Signed 16-bit, so bytes 2C 01 give 300, while values above 32767 come out negative; fewer
      // than two bytes throws IndexOutOfBoundsException.
      this.value = shortBuffer.get(0);
      timestamp = System.currentTimeMillis();
   }

   /**
    * Unlike the byte constructor, the timestamp here comes from the caller.
    */
   RealTimeHeartRateVariability(long timestamp, int value) {
      this.value = value;
      this.timestamp = timestamp;
   }

   private RealTimeHeartRateVariability(Parcel in) {
      // Reads the int then the long, matching writeToParcel.
      value = in.readInt();
      timestamp = in.readLong();
   }

   /**
    * The heart rate variability value.
    *
    * @return the value read from the first little-endian 16-bit word of the update.
    */
   public int getValue() {
      return value;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(value);
      dest.writeLong(timestamp);
   }

   public static final Creator<RealTimeHeartRateVariability> CREATOR = new Creator<RealTimeHeartRateVariability>() {
      @Override
      public RealTimeHeartRateVariability createFromParcel(Parcel in) {
         return new RealTimeHeartRateVariability(in);
      }

      @Override
      public RealTimeHeartRateVariability[] newArray(int size) {
         return new RealTimeHeartRateVariability[size];
      }
   };
}
