/*
 * Parcelable status for one logging data source: the source, a State, an optional interval in
 * seconds and an optional exception. Equality and hashing check only whether an exception is
 * present, not which one. The parcel form leaves the exception out entirely.
 */
package com.garmin.health.customlog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class LegacyLoggingStatus implements Parcelable {
   @SerializedName("source")
   private DataSource source;
   @SerializedName("state")
   private final State state;
   @SerializedName("interval")
   private Integer interval;
   @SerializedName("exception")
   private Throwable exception;

   /**
    * Interval and exception start null; the other constructors build on this one.
    */
   public LegacyLoggingStatus(DataSource source, State state) {
      this.source = source;
      this.state = state;
      this.interval = null;
      this.exception = null;
   }

   public LegacyLoggingStatus(DataSource source, State state, int interval) {
      this(source, state);
      this.interval = interval;
   }

   /**
    * This form always uses ERROR_UNKNOWN_WITH_EXCEPTION.
    */
   public LegacyLoggingStatus(DataSource source, Throwable exception) {
      this(source, LegacyLoggingStatus.State.ERROR_UNKNOWN_WITH_EXCEPTION);
      this.interval = null;
      this.exception = exception;
   }

   /**
    * Leaves source, interval and exception null.
    */
   public LegacyLoggingStatus(State state) {
      this.state = state;
   }

   /**
    * Mirrors writeToParcel: source, state, a presence byte, then the int only when the byte is 1.
    * The exception is never read, so it is null after a round trip.
    */
   protected LegacyLoggingStatus(Parcel in) {
      this.source = (DataSource)in.readParcelable(DataSource.class.getClassLoader());
      this.state = (State)in.readParcelable(LegacyLoggingStatus.State.class.getClassLoader());
      if (in.readByte() == 0) {
         this.interval = null;
      } else {
         this.interval = in.readInt();
      }

   }

   public Integer getInterval() {
      return this.interval;
   }

   public DataSource getSource() {
      return this.source;
   }

   public State getState() {
      return this.state;
   }

   public int describeContents() {
      return 0;
   }

   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
         LegacyLoggingStatus that = (LegacyLoggingStatus)o;
         if (this.source != that.source) {
            return false;
         } else if (this.state != that.state) {
            return false;
         } else if (!Objects.equals(this.interval, that.interval)) {
            return false;
         } else if (this.exception != null && that.exception != null) {
            return true;
         } else {
            return this.exception == null && that.exception == null;
         }
      } else {
         return false;
      }
   }

   public int hashCode() {
      // Hashes whether an exception is present rather than the exception itself, matching equals.
      return Objects.hash(new Object[]{this.source, this.state, this.interval, this.exception == null});
   }

   public String toString() {
      return "LoggingStatus{mSource=" + this.source + ", mState=" + this.state + ", mInterval=" + this.interval + ", mException=" + this.exception + "}";
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(this.source, flags);
      dest.writeParcelable(this.state, flags);
      // The presence byte tells a missing interval apart from 0.
      if (this.interval == null) {
         dest.writeByte((byte)0);
      } else {
         dest.writeByte((byte)1);
         dest.writeInt(this.interval);
      }

   }

   public static final Creator<LegacyLoggingStatus> CREATOR = new Creator<LegacyLoggingStatus>() {
      public LegacyLoggingStatus createFromParcel(Parcel in) {
         return new LegacyLoggingStatus(in);
      }

      public LegacyLoggingStatus[] newArray(int size) {
         return new LegacyLoggingStatus[size];
      }
   };

   /**
    * Parcelled by name, like DataSource, so valueOf needs a matching constant.
    */
   public static enum State implements Parcelable {
      LOGGING_ON,
      LOGGING_OFF,
      LOGGING_TYPE_UNAVAILABLE,
      ERROR_DEVICE_UNKNOWN,
      ERROR_DEVICE_DISCONNECTED,
      ERROR_BAD_PARAMETERS,
      ERROR_LOGGING_NOT_READY_RESETTING,
      BUSY_SETUP,
      BUSY_SYNCING,
      ERROR_UNKNOWN,
      ERROR_UNKNOWN_WITH_EXCEPTION,
      ERROR_UNKNOWN_NULL_RESPONSE,
      ERROR_SERVICE_DISCONNECTED,
      ERROR_LOGGING_TYPE_NOT_LICENSE,
      ERROR_TIMEOUT;

      public static final Creator<State> CREATOR = new Creator<State>() {
         public State createFromParcel(Parcel source) {
            return State.valueOf(source.readString());
         }

         public State[] newArray(int size) {
            return new State[size];
         }
      };

      public int describeContents() {
         return 0;
      }

      public void writeToParcel(Parcel dest, int flags) {
         dest.writeString(this.name());
      }
   }
}
