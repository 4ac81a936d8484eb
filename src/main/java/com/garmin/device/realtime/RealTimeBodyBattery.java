/*
 * Holds one body battery level decoded from a device update, stamped with the time it was decoded
 * on this device, and parcelled as an int then a long.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A Class for holding a single body battery
 *
 */
public final class RealTimeBodyBattery implements Parcelable {
   private final int level;
   private final long timestamp;

   RealTimeBodyBattery(byte[] value) {
      ByteBuffer byteBuffer = ByteBuffer.wrap(value);
      byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

      // Single signed byte, so byte order plays no part; 0x32 gives 50, any byte above 0x7F turns
      // negative, and an empty array throws IndexOutOfBoundsException.
      level = byteBuffer.get(0);
      // Decoding time on this device, not a time sent in the data.
      timestamp = System.currentTimeMillis();
   }

   private RealTimeBodyBattery(Parcel in) {
      level = in.readInt();
      timestamp = in.readLong();
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.level);
      dest.writeLong(timestamp);
   }

   public static final Creator<RealTimeBodyBattery> CREATOR = new Creator<RealTimeBodyBattery>() {
      @Override
      public RealTimeBodyBattery createFromParcel(Parcel in) {
         return new RealTimeBodyBattery(in);
      }

      @Override
      public RealTimeBodyBattery[] newArray(int size) {
         return new RealTimeBodyBattery[size];
      }
   };
}
