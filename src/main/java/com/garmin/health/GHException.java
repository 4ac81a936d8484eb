/*
 * Wraps a Throwable so it can travel in a Parcel, choosing one of three encodings by the cause's
 * type. writeToParcel writes an int tag before the payload and the Parcel constructor reads the
 * tag to pick the matching reader, so both sides must agree on the tag values.
 */
package com.garmin.health;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.bluetooth.PairingFailedException;

/**
 * <p>Parcelable wrapper around a cause {@link Throwable}.</p>
 */
public class GHException implements Parcelable {

      private final Throwable cause;

    /**
     * Construct a new instance with a cause.
     *
     * @param cause exceptional cause.
     */
    public GHException(Throwable cause) {
        this.cause = cause;
    }

    protected GHException(Parcel in) {
        int parcelCause = in.readInt();
        // Check cause to see what unpacking procedure it belongs to
        if (parcelCause == 0) {
            // Resolves the class with the loader that loaded this library's classes.
            cause = in.readParcelable(GHException.class.getClassLoader());
        } else if (parcelCause == 1) {
            cause = (Throwable) in.readSerializable();
        } else {
            // Any tag other than 0 or 1 is read as PairingFailedException; from TIRAMISU on, the
            // typed overload also restricts the result to that class.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                cause = in.readParcelable(PairingFailedException.class.getClassLoader(), PairingFailedException.class);
            } else {
                cause = in.readParcelable(PairingFailedException.class.getClassLoader());
            }
        }
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // PairingFailedException is tested before the general Parcelable case because it is itself
        // Parcelable and would otherwise be tagged 0 and read with Throwable's loader.
        if (cause instanceof PairingFailedException) {
            dest.writeInt(2);
            dest.writeParcelable((PairingFailedException) cause, flags);
        } else if (cause instanceof Parcelable) {
            dest.writeInt(0);
            dest.writeParcelable((Parcelable) cause, flags);
        } else {
            // Every Throwable is Serializable, so this branch covers all remaining causes,
            // including a null cause.
            dest.writeInt(1);
            dest.writeSerializable(cause);
        }
    }

    public static final Creator<GHException> CREATOR = new Creator<GHException>() {
        @Override
        public GHException createFromParcel(Parcel in) {
            return new GHException(in);
        }

        @Override
        public GHException[] newArray(int size) {
            return new GHException[size];
        }
    };
}
