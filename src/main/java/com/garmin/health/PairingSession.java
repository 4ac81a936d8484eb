/*
 * One pairing in progress, started from a client's PairingRequest.
 */
package com.garmin.health;

public class PairingSession {
    private final PairingRequest request;

    public PairingSession(PairingRequest request) {
        this.request = request;
    }

    public PairingRequest getRequest() {
        return request;
    }
}
