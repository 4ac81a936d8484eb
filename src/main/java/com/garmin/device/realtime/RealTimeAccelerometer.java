/*
 * One realtime accelerometer frame holding a list of AccelerometerSample items plus a status byte
 * and a sequence byte, all carried through a Parcel in a fixed order.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A Class for holding a single accelerometer realtime frame.
 *
 */
public final class RealTimeAccelerometer implements Parcelable {
   /**
    * Raw List; writeTypedList needs every element to be an AccelerometerSample for
    * createTypedArrayList to read it back.
    */
   private final List samples;
   private final byte status;
   private final byte sequence;

   /**
    * Keeps the caller's list itself, not a copy, so later changes to that list show through
    * getSamples.
    */
   public RealTimeAccelerometer(List samples, byte status, byte sequence) {
      this.samples = samples;
      this.status = status;
      this.sequence = sequence;
   }

   private RealTimeAccelerometer(Parcel in) {
      // After unparcelling, the list is always an ArrayList, whatever list type was passed to the
      // public constructor.
      this.samples = in.createTypedArrayList(AccelerometerSample.CREATOR);
      this.status = in.readByte();
      this.sequence = in.readByte();
   }

   @SuppressWarnings("unchecked")
   public List<AccelerometerSample> getSamples() {
      return (List<AccelerometerSample>) samples;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public String toString() {
      // Prints only the samples; status and sequence are left out.
      return "RealTimeAccelerometer{" +
          "AccelerometerSamples=" + samples +
          '}';
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeTypedList(this.samples);
      dest.writeByte(this.status);
      dest.writeByte(this.sequence);
   }

   public static final Creator<RealTimeAccelerometer> CREATOR = new Creator<RealTimeAccelerometer>() {
      @Override
      public RealTimeAccelerometer createFromParcel(Parcel in) {
         return new RealTimeAccelerometer(in);
      }

      @Override
      public RealTimeAccelerometer[] newArray(int size) {
         return new RealTimeAccelerometer[size];
      }
   };
}
