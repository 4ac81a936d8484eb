/*
 * Parcelable container for thirteen lists of logged records, one list per kind of data such as
 * heart rate, steps or raw sensor samples. Instances are created only from a Parcel through
 * CREATOR. writeToParcel produces the layout that the constructor reads, with the base class's
 * data appended after the lists.
 */
package com.garmin.health.customlog;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.database.dtos.ActigraphyDto;
import com.garmin.health.database.dtos.EnhancedBBIDto;
import com.garmin.health.database.dtos.HeartRateLog;
import com.garmin.health.database.dtos.HeartRateVariabilityLog;
import com.garmin.health.database.dtos.PulseOxLog;
import com.garmin.health.database.dtos.RawAccelerometerLog;
import com.garmin.health.database.dtos.RawGyroscopeLog;
import com.garmin.health.database.dtos.RespirationLog;
import com.garmin.health.database.dtos.SkinTemperatureDto;
import com.garmin.health.database.dtos.StepLog;
import com.garmin.health.database.dtos.StressLog;
import com.garmin.health.database.dtos.WristStatusDto;
import com.garmin.health.database.dtos.ZeroCrossingLog;

import java.util.ArrayList;
import java.util.List;

import dto.DtoParcelable;

public final class LegacyLoggingResult extends DtoParcelable implements Parcelable {
   /**
    * These empty lists are replaced by the parcel constructor, which is the only constructor.
    */
   private List heartRateVariabilityLogs = new ArrayList();
   private List zeroCrossingLogs = new ArrayList();
   private List heartRateLogs = new ArrayList();
   private List stressLogs = new ArrayList();
   private List stepLogs = new ArrayList();
   private List pulseOxLogs = new ArrayList();
   private List respirationLogs = new ArrayList();
   private List rawAccelerometerLogs = new ArrayList();
   private List rawGyroscopeLogs = new ArrayList();
   private List actigraphyLogs = new ArrayList();
   private List enhancedBbiLogs = new ArrayList();
   private List skinTemperatureLogs = new ArrayList();
   private List wristStatusLogs = new ArrayList();

   /**
    * Reads in the exact order writeToParcel writes, which differs from the field order (heart rate
    * comes before zero crossing). Changing one side without the other misreads every later list. A
    * list written as null comes back null from createTypedArrayList.
    */
   private LegacyLoggingResult(Parcel in) {
      this.heartRateVariabilityLogs = in.createTypedArrayList(HeartRateVariabilityLog.CREATOR);
      this.heartRateLogs = in.createTypedArrayList(HeartRateLog.CREATOR);
      this.zeroCrossingLogs = in.createTypedArrayList(ZeroCrossingLog.CREATOR);
      this.stressLogs = in.createTypedArrayList(StressLog.CREATOR);
      this.stepLogs = in.createTypedArrayList(StepLog.CREATOR);
      this.pulseOxLogs = in.createTypedArrayList(PulseOxLog.CREATOR);
      this.respirationLogs = in.createTypedArrayList(RespirationLog.CREATOR);
      this.rawAccelerometerLogs = in.createTypedArrayList(RawAccelerometerLog.CREATOR);
      this.rawGyroscopeLogs = in.createTypedArrayList(RawGyroscopeLog.CREATOR);
      this.actigraphyLogs = in.createTypedArrayList(ActigraphyDto.CREATOR);
      this.enhancedBbiLogs = in.createTypedArrayList(EnhancedBBIDto.CREATOR);
      this.skinTemperatureLogs = in.createTypedArrayList(SkinTemperatureDto.CREATOR);
      this.wristStatusLogs = in.createTypedArrayList(WristStatusDto.CREATOR);
      // Base-class data follows the thirteen lists in both directions, so it must stay last here
      // and in writeToParcel.
      super.readBaseFromParcel(in);
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      // Each list must hold Parcelable elements of the type that the matching CREATOR in the
      // constructor reads.
      dest.writeTypedList(this.heartRateVariabilityLogs);
      dest.writeTypedList(this.heartRateLogs);
      dest.writeTypedList(this.zeroCrossingLogs);
      dest.writeTypedList(this.stressLogs);
      dest.writeTypedList(this.stepLogs);
      dest.writeTypedList(this.pulseOxLogs);
      dest.writeTypedList(this.respirationLogs);
      dest.writeTypedList(this.rawAccelerometerLogs);
      dest.writeTypedList(this.rawGyroscopeLogs);
      dest.writeTypedList(this.actigraphyLogs);
      dest.writeTypedList(this.enhancedBbiLogs);
      dest.writeTypedList(this.skinTemperatureLogs);
      dest.writeTypedList(this.wristStatusLogs);
      super.writeBaseToParcel(dest);
   }

   public static final Creator<LegacyLoggingResult> CREATOR = new Creator<LegacyLoggingResult>() {
      public LegacyLoggingResult createFromParcel(Parcel source) {
         // The only way an instance is created in this class.
         return new LegacyLoggingResult(source);
      }

      public LegacyLoggingResult[] newArray(int size) {
         return new LegacyLoggingResult[size];
      }
   };
}
