/*
 * Parcel helpers shared by the SDK's Parcelable types: enums travel by constant name, enum sets as
 * a count followed by names, and a nullable Integer as a presence byte followed by its value.
 */
package com.garmin.health;

import android.os.Parcel;

import java.util.EnumSet;
import java.util.Set;

public final class ParcelUtils {
    private ParcelUtils() {
    }

    public static <E extends Enum<E>> void writeEnum(Parcel dest, E value) {
        dest.writeString(value == null ? null : value.name());
    }

    public static <E extends Enum<E>> E readEnum(Parcel in, Class<E> type) {
        String name = in.readString();
        return name == null ? null : Enum.valueOf(type, name);
    }

    public static <E extends Enum<E>> void writeEnumSet(Parcel dest, Set<E> values) {
        dest.writeInt(values.size());
        for (E value : values) {
            dest.writeString(value.name());
        }
    }

    public static <E extends Enum<E>> EnumSet<E> readEnumSet(Parcel in, Class<E> type) {
        EnumSet<E> values = EnumSet.noneOf(type);
        for (int count = in.readInt(); count > 0; count--) {
            values.add(Enum.valueOf(type, in.readString()));
        }
        return values;
    }

    public static void writeNullableInteger(Parcel dest, Integer value) {
        dest.writeByte((byte) (value == null ? 0 : 1));
        if (value != null) {
            dest.writeInt(value);
        }
    }

    public static Integer readNullableInteger(Parcel in) {
        return in.readByte() == 0 ? null : in.readInt();
    }
}
