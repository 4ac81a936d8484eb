/*
 * What a client asks of a pairing (ServiceBinder.startPairing).
 */
package com.garmin.health;

public class PairingRequest {
}
