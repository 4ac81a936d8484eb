/*
 * Decodes a stress score and level from a little-endian byte payload, records the local time of
 * decoding, and parcels all three fields in the same order the Parcel constructor reads them back.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Data format for real time stress data.
 */
public final class RealTimeStress implements Parcelable {

    public static final Creator<RealTimeStress> CREATOR = new Creator<RealTimeStress>() {
        @Override
        public RealTimeStress createFromParcel(Parcel input) {
            return new RealTimeStress(input);
        }

        @Override
        public RealTimeStress[] newArray(int size) {
            return new RealTimeStress[size];
        }
    };

    /** The stress score. */
    private final int score;

    /** The stress level. */
    private final int level;

    private final long timestamp;

    RealTimeStress(byte[] data) {
        ByteBuffer db = ByteBuffer.wrap(data);
        db.order(ByteOrder.LITTLE_ENDIAN);
        // Bytes 0 and 1 form a signed 16-bit score, so a raw 0xFFFF becomes -1, and byte 2 is a
        // signed level; these absolute reads make a payload shorter than 3 bytes throw
        // IndexOutOfBoundsException.
        score = (int)db.getShort(0);
        level = (int)db.get(2);
        timestamp = System.currentTimeMillis();
    }

    private RealTimeStress(Parcel input) {
        score = input.readInt();
        level = input.readInt();
        timestamp = input.readLong();
    }

    /** Returns the stress score. */
    public int getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(score);
        dest.writeInt(level);
        dest.writeLong(timestamp);
    }
}
