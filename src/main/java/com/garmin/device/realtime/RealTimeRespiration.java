/*
 * Holds one realtime respiration rate, decoded from the first byte of a device update and stamped
 * with the local decode time, parcelled as an int then a long.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A Class for holding a single realtime respiration update.
 *
 */
public final class RealTimeRespiration implements Parcelable {
   private final int rate;
   private final long timestamp;

   RealTimeRespiration(byte[] value) {
      ByteBuffer byteBuffer = ByteBuffer.wrap(value);
      byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
      // A single signed byte, so byte order has no effect; 0x10 gives 16, bytes above 0x7F come
      // out negative, and an empty array throws IndexOutOfBoundsException.
      this.rate = byteBuffer.get(0);
      // Local decode time in milliseconds, not a device time.
      timestamp = System.currentTimeMillis();
   }

   private RealTimeRespiration(Parcel in) {
      // Order must match writeToParcel: rate, then timestamp.
      rate = in.readInt();
      timestamp = in.readLong();
   }

   /**
    * The respiration rate.
    *
    * @return the signed value of the first byte of the update.
    */
   public int getRate() {
      return rate;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.rate);
      dest.writeLong(timestamp);
   }

   public static final Creator<RealTimeRespiration> CREATOR = new Creator<RealTimeRespiration>() {
      @Override
      public RealTimeRespiration createFromParcel(Parcel in) {
         return new RealTimeRespiration(in);
      }

      @Override
      public RealTimeRespiration[] newArray(int size) {
         return new RealTimeRespiration[size];
      }
   };
}
