/*
 * Holds a realtime ascent update (metres climbed and descended), stamped with the time it arrived. RealTimeResult carries it across a Parcel.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

public final class RealTimeAscent implements Parcelable {
   private final int ascent;
   private final int descent;
   private final long timestamp;

   private RealTimeAscent(Parcel in) {
      ascent = in.readInt();
      descent = in.readInt();
      timestamp = in.readLong();
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.ascent);
      dest.writeInt(this.descent);
      dest.writeLong(this.timestamp);
   }

   public static final Creator<RealTimeAscent> CREATOR = new Creator<RealTimeAscent>() {
      @Override
      public RealTimeAscent createFromParcel(Parcel in) {
         return new RealTimeAscent(in);
      }

      @Override
      public RealTimeAscent[] newArray(int size) {
         return new RealTimeAscent[size];
      }
   };
}
