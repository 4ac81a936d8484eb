/*
 * Turns a device time, as a watch sends it in realtime packets (seconds since the device epoch,
 * 1989-12-31T00:00:00Z), into epoch milliseconds.
 */
package TimeDecoder;

public final class DeviceTimeDecoder {
    /** Seconds between the Unix epoch and the device epoch. */
    private static final long DEVICE_EPOCH_OFFSET_SECONDS = 631065600L;

    private DeviceTimeDecoder() {}

    public static long decode(int deviceTime) {
        // The device sends an unsigned 32-bit count.
        return ((deviceTime & 0xFFFFFFFFL) + DEVICE_EPOCH_OFFSET_SECONDS) * 1000L;
    }
}
