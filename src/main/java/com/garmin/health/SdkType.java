/*
 * The SDK flavour an InitArgs is built for; it crosses the Parcel by name.
 */
package com.garmin.health;

public enum SdkType {
    STANDARD
}
