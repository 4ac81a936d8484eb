/*
 * Thrown when the SDK cannot be initialized: the service side could not build its control center
 * (for example because the licence is refused), or the service's start answer was not usable.
 */
package com.garmin.health;

public class InitException extends Exception {
    public InitException(String message) {
        super(message);
    }

    public InitException(Throwable cause) {
        super(cause);
    }
}
