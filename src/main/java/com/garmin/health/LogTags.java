/*
 * Prefix of the sync library's log lines for one device.
 */
package com.garmin.health;

public final class LogTags {
    private LogTags() {}

    public static String deviceTag(long unitId) {
        return "[" + unitId + "] ";
    }
}
