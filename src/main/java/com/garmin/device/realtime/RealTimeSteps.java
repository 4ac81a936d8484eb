/*
 * Decodes a step count, and an optional second value, from a little-endian byte payload, stamps it
 * with the local clock, and passes it between processes as a Parcelable. Both constructors fill
 * the same three fields, and writeToParcel writes them in the order the Parcel constructor reads
 * them.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public final class RealTimeSteps implements Parcelable {

    public static final Creator<RealTimeSteps> CREATOR = new Creator<RealTimeSteps>() {
        @Override
        public RealTimeSteps createFromParcel(Parcel input) {
            return new RealTimeSteps(input);
        }

        @Override
        public RealTimeSteps[] newArray(int size) {
            return new RealTimeSteps[size];
        }
    };

    private final int steps;
    private final int auxValue;
    private final long timestamp;

    RealTimeSteps(byte[] data) {
        // One 32-bit int needs 4 bytes; a payload of 4 to 7 bytes yields only the step count.
        if (data.length < 4) throw new IllegalArgumentException("Invalid data length");
        ByteBuffer db = ByteBuffer.wrap(data);
        db.order(ByteOrder.LITTLE_ENDIAN);
        IntBuffer ib = db.asIntBuffer();
        steps = ib.get(0);
        // Index 1 is bytes 4 to 7; shorter payloads store -1 here.
        auxValue = data.length >= 8 ? ib.get(1) : -1;
        // The time of decoding on this device, not a value taken from the payload.
        timestamp = System.currentTimeMillis();
    }

    private RealTimeSteps(Parcel input) {
        steps = input.readInt();
        auxValue = input.readInt();
        timestamp = input.readLong();
    }

    /**
     * Returns number of steps
     */
    public Integer getSteps() {
        return steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(steps);
        dest.writeInt(auxValue);
        dest.writeLong(timestamp);
    }
}
