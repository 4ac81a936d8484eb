/*
 * Finds the USB error in a failed transfer: the throwable itself or the first cause that is a
 * GarminUsbException, or null when the chain holds none.
 */
package com.garmin.health;

public final class UsbErrorMapper {
    private UsbErrorMapper() {}

    public static UsbApi.GarminUsbException toUsbException(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof UsbApi.GarminUsbException) {
                return (UsbApi.GarminUsbException) t;
            }
        }
        return null;
    }
}
