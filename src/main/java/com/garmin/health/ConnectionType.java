/*
 * The Bluetooth transport of a device connection (ConnectionInfoDto), parcelled by constant name:
 * classic BR/EDR or Low Energy, as Android's BluetoothDevice transports.
 */
package com.garmin.health;

public enum ConnectionType {
    BR_EDR,
    LE
}
