/*
 * Exception that reports a pairing failure as an integer code, mapped to a fixed message, plus an
 * optional detail string. wrap converts any throwable into this type, passing existing instances
 * through unchanged. The class is Parcelable, and the constructor that reads a Parcel must consume
 * fields in exactly the order writeToParcel writes them.
 */
package com.garmin.health.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Throwables;
import com.google.gson.Gson;

public final class PairingFailedException extends Exception implements Parcelable
{
    public static final Parcelable.Creator<PairingFailedException> CREATOR = new Parcelable.Creator<PairingFailedException>() {
        @Override
        public PairingFailedException createFromParcel(Parcel in) {
            return new PairingFailedException(in);
        }

        @Override
        public PairingFailedException[] newArray(int size) {
            return new PairingFailedException[size];
        }
    };

    /**
     * Codes 1 through 12 have specific messages; any other value gets the generic "Pairing
     * Failed".
     */
    private final int errorCode;
    /**
     * Null from the public constructor; otherwise the JSON form or stack trace of a wrapped
     * throwable.
     */
    private final String detail;
    private static final Gson gson = new Gson();

    public PairingFailedException(int errorCode)
    {
        super(errorMessage(errorCode));
        this.errorCode = errorCode;
        this.detail = null;
    }

    /**
     * Always uses code 1, the unknown-failure code.
     */
    private PairingFailedException(String detail)
    {
        super(errorMessage(1));
        this.errorCode = 1;
        this.detail = detail;
    }

    private PairingFailedException(int errorCode, String detail)
    {
        super(errorMessage(errorCode));
        this.errorCode = errorCode;
        this.detail = detail;
    }

    /**
     * The super call consumes the first int and the cause, and the field reads then take the
     * second int and the string. writeToParcel writes errorCode twice, so both ints carry the same
     * value; a code of 9, for example, yields the "Already Paired" message and errorCode 9.
     */
    private PairingFailedException(Parcel in) {
        super(errorMessage(in.readInt()), in.readSerializable(PairingFailedException.class.getClassLoader(), Throwable.class));
        this.errorCode = in.readInt();
        this.detail = in.readString();
    }

    /**
     * Maps an error code to the message of the exception.
     * @param errorCode
     * @return String
     */
    private static String errorMessage(int errorCode)
    {
        // Codes such as 0, negative values or 13 fall through to the default message.
        switch (errorCode) {
            case 1:
                return "Pairing Failed: Unknown, Check Nested Exception";
            case 2:
                return "Pairing Failed: Device Disconnected During Pair";
            case 3:
                return "Pairing Failed: Connection Attempt Failed";
            case 4:
                return "Pairing Failed: Invalid Settings Provided";
            case 5:
                return "Pairing Failed: Device Reset Attempt Failed";
            case 6:
                return "Pairing Failed: Device Type Was Not Known or Defined";
            case 7:
                return "Pairing Failed: Pairing Attempt Cancelled By Partner App";
            case 8:
                return "Pairing Failed: Garmin Health Service Died";
            case 9:
                return "Pairing Failed: This Device Is Already Paired";
            case 10:
                return "Pairing Failed: Another Device Is Pairing";
            case 11:
                return "Pairing Failed: First Settings Sync Failed";
            case 12:
                return "Pairing Failed: Garmin Device Definition XML Download Failed";
            default:
                return "Pairing Failed";
        }
    }

    /**
     * An existing PairingFailedException is returned as is, and errorCode is then ignored. A null
     * errorCode selects the code-1 constructor. The throwable is stored only as detail text, not
     * as the cause.
     */
    static public PairingFailedException wrap(Throwable thrown, Integer errorCode) {
        if (thrown instanceof PairingFailedException) {
            return (PairingFailedException)thrown;
        }

        try {
            return errorCode == null
                    ? new PairingFailedException(gson.toJson(thrown))
                    : new PairingFailedException(errorCode, gson.toJson(thrown));
        } catch (Throwable t) {
            return errorCode == null
                    ? new PairingFailedException(Throwables.getStackTraceAsString(thrown))
                    : new PairingFailedException(errorCode, Throwables.getStackTraceAsString(thrown));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is int, cause, int, string, which the Parcel constructor depends on.
        dest.writeInt(errorCode);
        // getCause() is null for instances built by wrap or by the constructors above, since none
        // of them sets a cause.
        dest.writeSerializable(getCause());
        dest.writeInt(errorCode);
        dest.writeString(detail);
    }
}
