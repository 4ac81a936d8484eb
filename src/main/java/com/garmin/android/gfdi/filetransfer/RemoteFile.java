/*
 * Describes a file on the remote device by a data type, a three-byte identifier, an index, a size
 * and a name. It exists only as a parcel round trip: the private constructor reads the fields in
 * exactly the order writeToParcel writes them.
 */
package com.garmin.android.gfdi.filetransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.HexUtil;

import java.util.Locale;

public final class RemoteFile implements Parcelable {

    private final byte dataType;
    private final byte[] identifier;
    private final int index;
    private final long size;
    private final String name;

    private RemoteFile(Parcel in) {
        dataType = in.readByte();
        // readByteArray fills this preallocated array, so exactly three identifier bytes must have
        // been written.
        identifier = new byte[3];
        in.readByteArray(identifier);
        index = in.readInt();
        size = in.readLong();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Leaves out size and name, shows the identifier as hex and prints dataType as a signed
        // decimal.
        return String.format(Locale.US, "dataType: %d, identifier: %s, index: %d", dataType, HexUtil.toHex(identifier), index);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor field for field.
        dest.writeByte(dataType);
        dest.writeByteArray(identifier);
        dest.writeInt(index);
        dest.writeLong(size);
        dest.writeString(name);
    }

    public static final Creator<RemoteFile> CREATOR = new Creator<RemoteFile>() {
        @Override
        public RemoteFile createFromParcel(Parcel in) {
            return new RemoteFile(in);
        }

        @Override
        public RemoteFile[] newArray(int size) {
            return new RemoteFile[size];
        }
    };
}
