/*
 * Thrown when the health SDK cannot start, for example because its licence is not valid.
 */
package com.garmin.health;

public class InitializationException extends Exception {
    public InitializationException(String message) {
        super(message);
    }
}
