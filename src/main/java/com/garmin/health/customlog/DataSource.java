/*
 * Parcelable enum of loggable data types, each with a default sampling interval in seconds, plus
 * rules for which intervals a type accepts. The interval sources default to 10 or 30 seconds; the
 * rest default to 1, which defaultInterval reports as no interval. Constants travel through a
 * Parcel by name.
 */
package com.garmin.health.customlog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

@Deprecated
public enum DataSource implements Parcelable {
   HEART_RATE_VARIABILITY(1),
   ZERO_CROSSING(30),
   HEART_RATE(30),
   STEPS(1),
   STRESS(10),
   PULSE_OX(30),
   RESPIRATION(10),
   RAW_ACCELEROMETER(1),
   RAW_GYROSCOPE(1),
   ACTIGRAPHY_1(30),
   ACTIGRAPHY_2(30),
   ACTIGRAPHY_3(30),
   ENHANCED_BBI(1),
   SKIN_TEMPERATURE(30),
   WRIST_EVENTS(1),
   PPG(1);

   /**
    * INTERVAL_SOURCES holds the nine constants whose default is 10 or 30; NO_INTERVAL_SOURCES
    * holds every other constant, and all of those default to 1.
    */
   public static final EnumSet<DataSource> INTERVAL_SOURCES;
   public static final EnumSet<DataSource> NO_INTERVAL_SOURCES;
   private final int intervalSeconds;

   private DataSource(int intervalSeconds) {
      this.intervalSeconds = intervalSeconds;
   }

   /**
    * Checks run in order, so limits for specific types win. Examples: ZERO_CROSSING with 45 fails
    * because it is not a multiple of 30, and ZERO_CROSSING with 3630 fails because it is over
    * 3600. HEART_RATE with 3600 passes, and 0 passes for every source. STEPS with 5 fails but
    * STEPS with 1 passes. RAW_ACCELEROMETER has no upper cap, so 100000 passes.
    */
   public static boolean isValidInterval(DataSource source, int seconds) {
      if (source == ZERO_CROSSING && seconds % 30 != 0) {
         return false;
      } else if (source == ZERO_CROSSING && (long)seconds > TimeUnit.HOURS.toSeconds(1L)) {
         return false;
      } else if (source == HEART_RATE && (long)seconds > TimeUnit.HOURS.toSeconds(1L)) {
         return false;
      } else if (source == PULSE_OX && (long)seconds > TimeUnit.HOURS.toSeconds(1L)) {
         return false;
      } else if (source == STRESS && (long)seconds > TimeUnit.HOURS.toSeconds(1L)) {
         return false;
      } else if (source == RESPIRATION && (long)seconds > TimeUnit.HOURS.toSeconds(1L)) {
         return false;
      } else if (source == SKIN_TEMPERATURE && (long)seconds > TimeUnit.HOURS.toSeconds(1L)) {
         return false;
      } else if (seconds < 0) {
         return false;
      } else if (seconds == 0) {
         return true;
      } else {
         return source != STEPS && source != HEART_RATE_VARIABILITY && source != ENHANCED_BBI || seconds == 1;
      }
   }

   /**
    * Null exactly for sources whose default is 1, e.g. STEPS gives null and HEART_RATE gives 30.
    */
   public Integer defaultInterval() {
      return this.intervalSeconds == 1 ? null : this.intervalSeconds;
   }

   public int describeContents() {
      return 0;
   }

   /**
    * Underscores become spaces and each letter not after a space is lowercased, so
    * HEART_RATE_VARIABILITY prints as Heart Rate Variability and ENHANCED_BBI as Enhanced Bbi.
    */
   public String toString() {
      char[] chars = this.name().replace('_', ' ').toCharArray();

      for(int i = 1; i < chars.length; ++i) {
         if (chars[i - 1] != ' ') {
            chars[i] = Character.toLowerCase(chars[i]);
         }
      }

      return new String(chars);
   }

   public void writeToParcel(Parcel dest, int flags) {
      // Only the name is written, so createFromParcel needs a constant with the same name.
      dest.writeString(this.name());
   }

   static {
      INTERVAL_SOURCES = EnumSet.of(ZERO_CROSSING, new DataSource[]{HEART_RATE, STRESS, PULSE_OX, RESPIRATION, ACTIGRAPHY_1, ACTIGRAPHY_2, ACTIGRAPHY_3, SKIN_TEMPERATURE});
      NO_INTERVAL_SOURCES = EnumSet.complementOf(INTERVAL_SOURCES);
   }

   public static final Creator<DataSource> CREATOR = new Creator<DataSource>() {
      public DataSource createFromParcel(Parcel source) {
         // valueOf throws IllegalArgumentException for an unknown name.
         return DataSource.valueOf(source.readString());
      }

      public DataSource[] newArray(int size) {
         return new DataSource[size];
      }
   };
}
