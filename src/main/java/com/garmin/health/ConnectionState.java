/*
 * Connection state of a device.
 */
package com.garmin.health;

public enum ConnectionState {
    DISCONNECTED, CONNECTING, CONNECTED
}
