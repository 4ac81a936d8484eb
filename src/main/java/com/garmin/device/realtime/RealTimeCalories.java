/*
 * Decodes a realtime calorie update from little-endian 32-bit words into a primary value and an
 * optional secondary value, stamped with the local decode time.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * A Class for holding a single realtime calorie burn update.
 *
 */
public final class RealTimeCalories implements Parcelable {
   private final int primary;
   private final int secondary;
   private final long timestamp;

   RealTimeCalories(byte[] value) {
      // At least one full 32-bit word is needed for the primary value.
      if (value.length < 4) {
         throw new IllegalArgumentException("Invalid data length");
      }

      ByteBuffer byteBuffer = ByteBuffer.wrap(value);
      byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
      // The int view takes the little-endian order set just above; it only covers whole 4-byte
      // words.
      IntBuffer int32Buffer = byteBuffer.asIntBuffer();

      primary = int32Buffer.get(0);
      // The second word is read only when eight bytes are present; for example bytes 0A 00 00 00
      // give primary 10 and secondary -1.
      secondary = value.length >= 8 ? int32Buffer.get(1) : -1;
      // Local decode time in milliseconds since the epoch.
      timestamp = System.currentTimeMillis();
   }

   private RealTimeCalories(Parcel in) {
      primary = in.readInt();
      secondary = in.readInt();
      timestamp = in.readLong();
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.primary);
      dest.writeInt(this.secondary);
      dest.writeLong(this.timestamp);
   }

   public static final Creator<RealTimeCalories> CREATOR = new Creator<RealTimeCalories>() {
      @Override
      public RealTimeCalories createFromParcel(Parcel in) {
         return new RealTimeCalories(in);
      }

      @Override
      public RealTimeCalories[] newArray(int size) {
         return new RealTimeCalories[size];
      }
   };
}
