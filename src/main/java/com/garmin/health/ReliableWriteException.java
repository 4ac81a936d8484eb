/*
 * The reliable transport refused to send a data blob.
 */
package com.garmin.health;

public class ReliableWriteException extends Exception {
    public ReliableWriteException(String message) {
        super(message);
    }
}
