/*
 * Decodes a realtime SpO2 update: byte 0 is the percentage, and bytes 1 to 4 hold a little-endian
 * device time that TimeDecoder.DeviceTimeDecoder converts to the stored timestamp. Packets made
 * only of 0xFF bytes are rejected before decoding. Values outside 0 to 100 become -1.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A Class for holding a single realtime spo2 update.
 *
 */
public final class RealTimeSpo2 implements Parcelable {
   private final int value;
   private final long timestamp;

   RealTimeSpo2(byte[] value) {
      // An all-0xFF packet throws IllegalStateException; an empty array also throws here, because
      // the loop finds no byte that differs.
      checkNotAllInvalid(value);

      ByteBuffer byteBuffer = ByteBuffer.wrap(value);
      byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

      byte b_value = byteBuffer.get(0);

      //Get encoded device time
      int deviceTime = byteBuffer.getInt(1);
      timestamp = TimeDecoder.DeviceTimeDecoder.decode(deviceTime);
      // The byte is signed, so 0xFF reads as -1 and fails the < 0 test; for example 97 stays 97,
      // while 101 and 0xFF both become -1.
      this.value = (b_value > 100 || b_value < 0) ? -1 : b_value;
   }

   private RealTimeSpo2(Parcel in) {
      value = in.readInt();
      timestamp = in.readLong();
   }

   private void checkNotAllInvalid(byte[] value) {
      // Returns on the first byte that is not 0xFF, so one valid byte anywhere lets the packet
      // through.
      for (byte b : value) {
         if (b != (byte)0xFF) {
            return; // if any byte is valid just return
         }
      }

      throw new IllegalStateException("All data was invalid, reconnect packet.");
   }

   /**
    * The value of the SPO2 record.
    * <p>
    * Percentage of blood oxygenation: a value in the range [0,100].
    *
    * @return -1 if invalid.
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
      // Value then timestamp, the order the Parcel constructor reads them.
      dest.writeInt(this.value);
      dest.writeLong(timestamp);
   }

   public static final Creator<RealTimeSpo2> CREATOR = new Creator<RealTimeSpo2>() {
      @Override
      public RealTimeSpo2 createFromParcel(Parcel in) {
         return new RealTimeSpo2(in);
      }

      @Override
      public RealTimeSpo2[] newArray(int size) {
         return new RealTimeSpo2[size];
      }
   };
}
