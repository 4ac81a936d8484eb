/*
 * Stand-in for the SDK's link to the devices (Bluetooth, USB, Wi-Fi on the watch): it keeps the
 * listeners registered with it and knows no device, so device queries find none and device
 * requests fail with "no such device".
 */
package com.garmin.health;

public class ConnectionHandler {
}
