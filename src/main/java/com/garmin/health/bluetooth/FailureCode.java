/*
 * Lists the failure causes for Bluetooth connection and pairing and makes them Parcelable by
 * constant name.
 */
package com.garmin.health.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

public enum FailureCode implements Parcelable {
    BLE_CONNECTION_STATE_FAILURE,
    BLE_DISCOVER_SERVICE_FAILURE,
    BLE_NULL_GATT_HANDLE,
    AUTHENTICATION_EXCEPTION,
    BLE_CONNECTION_TIMEOUT,
    BLE_NOT_AVAILABLE,
    MULTI_LINK_INITIALIZATION_FAILURE,
    NO_FAILURE,
    FACTORY_RESET_REQUEST_NO_RESPONSE,
    RECONNECT_STRATEGY_FAILED,
    UPDATE_SETTINGS_FAILED;

    public static final Parcelable.Creator<FailureCode> CREATOR = new Parcelable.Creator<FailureCode>() {
        @Override
        public FailureCode createFromParcel(Parcel in) {
            // valueOf must find an exact constant name; an unknown or null string throws, so both
            // processes must share the same constant names.
            return FailureCode.valueOf(in.readString());
        }

        @Override
        public FailureCode[] newArray(int size) {
            return new FailureCode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written so that createFromParcel can restore it with valueOf.
        dest.writeString(name());
    }
}
