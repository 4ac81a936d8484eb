/*
 * Wraps a configuration bitmask that is created only from a parcel and written back as the same
 * byte array. toString lists the indices of the set bits, counting from the least significant bit
 * of the first byte.
 */
package com.garmin.android.gfdi.configuration;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class Configuration implements Parcelable {

    private final byte[] bitmask;

    public Configuration(Parcel in) {
        this.bitmask = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Configuration");
        builder.append("[");
        for (int i = 0; i < bitmask.length; i++) {
            byte b = bitmask[i];
            for (int j = 0; j < 8; j++) {
                // Masking with 1 after the shift keeps sign extension of negative bytes from
                // affecting the result.
                boolean configEnabled = ((b >> j) & 0x1) == 1;
                // Bit j of byte i has index i*8+j. For example, bytes {0x05, 0x01} give
                // "Configuration[0,2,8,]", with a trailing comma after the last index.
                int bitIndex = i * 8 + j;
                if (configEnabled) {
                    builder.append(bitIndex);
                    builder.append(",");
                }
            }
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Matches createByteArray in the parcel constructor, which reads the length-prefixed array
        // back.
        dest.writeByteArray(bitmask);
    }

    public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel in) {
            return new Configuration(in);
        }

        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }
    };
}
