/*
 * The partner's OAuth client credentials that InitArgs carries across the Parcel.
 */
package com.garmin.health.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class OAuthClient implements Parcelable {
    private final String clientId;
    private final String clientSecret;

    public OAuthClient(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * Reads the strings in the order writeToParcel writes them, clientId then clientSecret;
     * reordering one side without the other swaps the two values after unparcelling.
     */
    protected OAuthClient(Parcel in) {
        clientId = in.readString();
        clientSecret = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientId);
        dest.writeString(clientSecret);
    }

    @Override
    public int describeContents() {
        // No file descriptors among the contents.
        return 0;
    }

    /**
     * The Parcelable protocol finds this public static CREATOR field by name and rebuilds an
     * OAuthClient through the Parcel constructor.
     */
    public static final Creator<OAuthClient> CREATOR = new Creator<OAuthClient>() {
        @Override
        public OAuthClient createFromParcel(Parcel in) {
            return new OAuthClient(in);
        }

        @Override
        public OAuthClient[] newArray(int size) {
            return new OAuthClient[size];
        }
    };
}
