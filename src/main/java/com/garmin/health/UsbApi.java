/*
 * The SDK's USB transfer errors: a failure with the UsbError that says which step failed.
 */
package com.garmin.health;

import com.garmin.health.usb.UsbError;

public final class UsbApi {
    private UsbApi() {}

    public static class GarminUsbException extends Exception {
        private final UsbError error;

        public GarminUsbException(Throwable cause, UsbError error) {
            super(cause);
            this.error = error;
        }

        public UsbError getError() {
            return error;
        }
    }
}
