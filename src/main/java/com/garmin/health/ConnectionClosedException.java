/*
 * A device link closed while a reliable write or a handle on it was still pending.
 */
package com.garmin.health;

public class ConnectionClosedException extends Exception {
    public ConnectionClosedException(String message) {
        super(message);
    }
}
