/*
 * A device as the app's screens see it (part garmin): q is its address, K its connection state.
 * SyncDevice, the SDK's device handle, is one.
 */
package com.garmin.health;

public interface z0_2 {
    String q();

    ConnectionState K();
}
