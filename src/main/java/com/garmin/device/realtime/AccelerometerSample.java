/*
 * Immutable raw accelerometer reading with x, y and z integers and an OffsetDateTime timestamp. It
 * is parcelled as epoch seconds, nanoseconds, offset seconds and then the three axes, and the
 * Parcel constructor reads them back in that same order.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

/**
 * A Class that holds a timestamped raw accelerometer sample.
 *
 */
public final class AccelerometerSample implements Parcelable {
   private final OffsetDateTime timestamp;
   final int accelX;
   final int accelY;
   final int accelZ;

   public AccelerometerSample(int x, int y, int z, OffsetDateTime timestamp) {
      this.accelX = x;
      this.accelY = y;
      this.accelZ = z;
      this.timestamp = timestamp;
   }

   /**
    * Reads fields in exactly the order writeToParcel writes them, so any change there must be
    * mirrored here.
    */
   private AccelerometerSample(Parcel in) {
      long epochSeconds = in.readLong();
      int nanos = in.readInt();
      // Rebuilds both the instant and its offset; for example 1000 seconds, 500 nanos and 3600
      // offset give 1970-01-01T01:16:40.000000500+01:00.
      ZoneOffset zoneOffset = ZoneOffset.ofTotalSeconds(in.readInt());
      this.timestamp = OffsetDateTime.ofInstant(Instant.ofEpochSecond(epochSeconds, nanos), zoneOffset);
      this.accelX = in.readInt();
      this.accelY = in.readInt();
      this.accelZ = in.readInt();
   }

   public int getX() {
      return accelX;
   }

   public int getY() {
      return accelY;
   }

   public int getZ() {
      return accelZ;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public String toString() {
      return "AccelerometerSample{" +
          "mTimestamp=" + timestamp +
          ", mX=" + accelX +
          ", mY=" + accelY +
          ", mZ=" + accelZ +
          '}';
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // toEpochSecond does not depend on the offset, which is why the offset is written separately
      // after the nanoseconds.
      dest.writeLong(this.timestamp.toEpochSecond());
      dest.writeInt(this.timestamp.getNano());
      dest.writeInt(this.timestamp.getOffset().getTotalSeconds());
      dest.writeInt(this.accelX);
      dest.writeInt(this.accelY);
      dest.writeInt(this.accelZ);
   }

   public static final Creator<AccelerometerSample> CREATOR = new Creator<AccelerometerSample>() {
      @Override
      public AccelerometerSample createFromParcel(Parcel in) {
         return new AccelerometerSample(in);
      }

      @Override
      public AccelerometerSample[] newArray(int size) {
         return new AccelerometerSample[size];
      }
   };
}
