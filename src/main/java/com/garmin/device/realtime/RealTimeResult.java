/*
 * Holds a realtime update tagged with its RealTimeDataType, plus one slot for each kind of
 * realtime record. A new result starts with every slot null, and setters in the package fill
 * whichever slots apply; only the heart rate and HRV setters are public. The whole result travels
 * through a Parcel with every slot written in a fixed order, empty ones included, so the reader
 * gets back the same filled and null slots.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Class that holds all current types of realtime data.
 *
 */
public final class RealTimeResult implements Parcelable {

   /**
    * The only final field; the record slots stay mutable so they can be filled after construction.
    */
   private final RealTimeDataType dataType;
   private RealTimeHeartRateVariability heartRateVariability;
   private RealTimeSteps steps;
   private RealTimeCalories calories;
   private RealTimeAscent ascent;
   private RealTimeIntensityMinutes intensityMinutes;
   private RealTimeHeartRate heartRate;
   private RealTimeStress stress;
   private RealTimeAccelerometer accelerometer;
   private RealTimeSpo2 spo2;
   private RealTimeRespiration respiration;
   private RealTimeBodyBattery bodyBattery;

   /**
    * Only the type is set here; every record slot starts null until its setter runs.
    */
   public RealTimeResult(RealTimeDataType dataType) {
      this.dataType = dataType;
   }

   /**
    * Reads the twelve values in the exact order writeToParcel writes them; adding or moving a slot
    * means changing both methods the same way.
    */
   private RealTimeResult(Parcel in) {
      // Each readParcelable gets its own type's class loader, which it needs to find that type's
      // CREATOR.
      dataType = in.readParcelable(RealTimeDataType.class.getClassLoader());
      heartRateVariability = in.readParcelable(RealTimeHeartRateVariability.class.getClassLoader());
      steps = in.readParcelable(RealTimeSteps.class.getClassLoader());
      calories = in.readParcelable(RealTimeCalories.class.getClassLoader());
      ascent = in.readParcelable(RealTimeAscent.class.getClassLoader());
      intensityMinutes = in.readParcelable(RealTimeIntensityMinutes.class.getClassLoader());
      heartRate = in.readParcelable(RealTimeHeartRate.class.getClassLoader());
      stress = in.readParcelable(RealTimeStress.class.getClassLoader());
      accelerometer = in.readParcelable(RealTimeAccelerometer.class.getClassLoader());
      spo2 = in.readParcelable(RealTimeSpo2.class.getClassLoader());
      respiration = in.readParcelable(RealTimeRespiration.class.getClassLoader());
      bodyBattery = in.readParcelable(RealTimeBodyBattery.class.getClassLoader());
   }

   /**
    * Null unless setAccelerometer was called, as with every other record getter here.
    */
   public RealTimeAccelerometer getAccelerometer() {
      return accelerometer;
   }

   /**
    * Access the most recent HeartRate record.
    *
    * @return the most recently collected HR record.
    */
   public RealTimeHeartRate getHeartRate() {
      // Returns whatever was last passed to setHeartRate; nothing here compares timestamps.
      return heartRate;
   }

   /**
    * Access the most recent HRV record.
    *
    * @return the most recently collected HRV record.
    */
   public RealTimeHeartRateVariability getHeartRateVariability() {
      return heartRateVariability;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Null unless setRespiration was called.
    */
   public RealTimeRespiration getRespiration() {
      return respiration;
   }

   /**
    * Null unless setSpo2 was called.
    */
   public RealTimeSpo2 getSpo2() {
      return spo2;
   }

   /**
    * Null unless setSteps was called.
    */
   public RealTimeSteps getSteps() {
      return steps;
   }

   /**
    * Null unless setStress was called.
    */
   public RealTimeStress getStress() {
      return stress;
   }

   /**
    * Package-private, like most setters here, so only code in this package fills these slots.
    */
   void setAccelerometer(RealTimeAccelerometer accelerometer) {
      this.accelerometer = accelerometer;
   }

   void setBodyBattery(RealTimeBodyBattery bodyBattery) {
      this.bodyBattery = bodyBattery;
   }

   void setCalories(RealTimeCalories calories) {
      this.calories = calories;
   }

   /**
    * Public, unlike most setters, so code outside the package can also place a heart rate record.
    */
   public void setHeartRate(RealTimeHeartRate heartRate) {
      this.heartRate = heartRate;
   }

   /**
    * Public as well; it replaces any HRV record already held.
    */
   public void setHeartRateVariability(RealTimeHeartRateVariability heartRateVariability) {
      this.heartRateVariability = heartRateVariability;
   }

   void setIntensityMinutes(RealTimeIntensityMinutes intensityMinutes) {
      this.intensityMinutes = intensityMinutes;
   }

   void setAscent(RealTimeAscent ascent) {
      this.ascent = ascent;
   }

   void setRespiration(RealTimeRespiration respiration) {
      this.respiration = respiration;
   }

   void setSpo2(RealTimeSpo2 spo2) {
      this.spo2 = spo2;
   }

   void setSteps(RealTimeSteps steps) {
      this.steps = steps;
   }

   void setStress(RealTimeStress stress) {
      this.stress = stress;
   }

   /**
    * writeParcelable writes a null marker for empty slots, so a null slot here comes back as null
    * from readParcelable.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // The type goes first, followed by the records in the same order the Parcel constructor
      // reads them.
      dest.writeParcelable(dataType, flags);
      dest.writeParcelable(heartRateVariability, flags);
      dest.writeParcelable(steps, flags);
      dest.writeParcelable(calories, flags);
      dest.writeParcelable(ascent, flags);
      dest.writeParcelable(intensityMinutes, flags);
      dest.writeParcelable(heartRate, flags);
      dest.writeParcelable(stress, flags);
      dest.writeParcelable(accelerometer, flags);
      dest.writeParcelable(spo2, flags);
      dest.writeParcelable(respiration, flags);
      dest.writeParcelable(bodyBattery, flags);
   }

   public static final Creator<RealTimeResult> CREATOR = new Creator<RealTimeResult>() {
      @Override
      public RealTimeResult createFromParcel(Parcel in) {
         return new RealTimeResult(in);
      }

      @Override
      public RealTimeResult[] newArray(int size) {
         return new RealTimeResult[size];
      }
   };
}
