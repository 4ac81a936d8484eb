/*
 * Holds shared Bluetooth LE identifiers: GATT service, characteristic and descriptor UUIDs, all
 * written in the Bluetooth base-UUID form, plus a logging switch. Every member is a static
 * constant, so the class keeps no state and needs no instance.
 */
package com.peltevo.tonicfitnessblelibrary.bleclass;

import java.util.UUID;

@SuppressWarnings("all")
public class CommonParameters {

    /**
     * A compile-time constant, so Java inlines its value into every class that reads it; changing
     * it means recompiling those classes, not only this one.
     */
    public static final boolean isLogOn = true;

    // bluetooth descriptor
    // DESCRIPTOR_CLIENT_CHARACTERISTIC_CONFIGURATION and CHARACTERISTIC_CLIENT_CONFIG are the same
    public static final UUID CHARACTERISTIC_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    public static final UUID CHARACTERISTIC_HEART_RATE_MEASUREMENT = UUID.fromString("00002A37-0000-1000-8000-00805F9B34FB");
    public static final UUID DESCRIPTOR_CLIENT_CHARACTERISTIC_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    public static final UUID CHARACTERISTIC_SERIAL_NUMBER = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_FIRMWARE_VERSION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");

    public static final UUID SERVICE_HEART_RATE = UUID.fromString("0000180D-0000-1000-8000-00805F9B34FB");
    public static final UUID SERVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID SERVICE_TRANSMIT_POWER = UUID.fromString("00001804-0000-1000-8000-00805f9b34fb");

}
