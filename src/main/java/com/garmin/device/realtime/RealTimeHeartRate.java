/*
 * Decodes a five-byte realtime heart rate update. Byte 0 selects a RealTimeHeartRateSource by
 * ordinal. Bytes 1 to 4 are unsigned values for bpm and three extras, where 255 marks a value as
 * invalid and is stored as -1. A second constructor builds heart strap readings from a bpm and a
 * given timestamp.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A Class for holding a single realtime heart rate update.
 *
 */
public final class RealTimeHeartRate implements Parcelable {
   private final int bpm;
   private final int extra1;
   private final int extra2;
   private final int extra3;
   private final long timestamp;
   private final RealTimeHeartRateSource source;

   RealTimeHeartRate(byte[] value) {
      // Needs the source byte plus four value bytes; anything shorter throws before decoding.
      if (value.length < 5) {
         throw new IllegalArgumentException("Invalid data length");
      }

      ByteBuffer byteBuffer = ByteBuffer.wrap(value);
      byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

      int typeInt = byteBuffer.get(0) & 0xff;
      // An index at or past the number of source constants falls back to NO_SOURCE instead of
      // throwing.
      if (RealTimeHeartRateSource.values().length > typeInt) {
         source = RealTimeHeartRateSource.values()[typeInt];
      } else {
         source = RealTimeHeartRateSource.NO_SOURCE;
      }

      // Masking with 0xff turns the signed byte into 0 to 255, so 0xC8 reads as 200, not -56.
      int b_bpm = byteBuffer.get(1) & 0xff;
      int b_extra1 = byteBuffer.get(2) & 0xff;
      int b_extra2 = byteBuffer.get(3) & 0xff;
      int b_extra3 = byteBuffer.get(4) & 0xff;

      // 255 is the invalid marker: bytes 0x48 and 0xFF give bpm 72 and -1, which is why getBpm
      // tops out at 254.
      bpm = b_bpm == 255 ? -1 : b_bpm;
      extra1 = b_extra1 == 255? -1 : b_extra1;
      extra2 = b_extra2 == 255? -1 : b_extra2;
      extra3 = b_extra3 == 255? -1 : b_extra3;
      timestamp = System.currentTimeMillis();
   }

   // for hr strap
   RealTimeHeartRate(long timestamp, int bpm) {
      // Strap readings carry only bpm; the extras get the same -1 invalid marker used by the byte
      // decoder.
      source = RealTimeHeartRateSource.HR_STRAP;
      this.bpm = bpm;
      extra1 = -1;
      extra2 = -1;
      extra3 = -1;
      this.timestamp = timestamp;
   }

   private RealTimeHeartRate(Parcel in) {
      // Source is read first because writeToParcel writes it first; the remaining ints and long
      // follow in written order.
      source = in.readParcelable(RealTimeHeartRateSource.class.getClassLoader());
      bpm = in.readInt();
      extra1 = in.readInt();
      extra2 = in.readInt();
      extra3 = in.readInt();
      timestamp  = in.readLong();
   }

   /**
    * Get the beats per minute
    *
    * @return in the range [0,254]; -1 if invalid.
    */
   public int getBpm() {
      return bpm;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(source, flags);
      dest.writeInt(this.bpm);
      dest.writeInt(this.extra1);
      dest.writeInt(this.extra2);
      dest.writeInt(this.extra3);
      dest.writeLong(this.timestamp);
   }

   public static final Creator<RealTimeHeartRate> CREATOR = new Creator<RealTimeHeartRate>() {
      @Override
      public RealTimeHeartRate createFromParcel(Parcel in) {
         return new RealTimeHeartRate(in);
      }

      @Override
      public RealTimeHeartRate[] newArray(int size) {
         return new RealTimeHeartRate[size];
      }
   };
}
