/*
 * The SDK's log files (full, init and sync) under the app's files/garmin_logs, read back for a
 * partner app after the SDK's service died. A log that was never written throws.
 */
package com.garmin.health;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LogCollector {
    private LogCollector() {}

    private static InputStream capture(Context context, String name) throws IOException {
        return new FileInputStream(new File(new File(context.getFilesDir(), "garmin_logs"), name));
    }

    public static InputStream captureFullLogs(Context context) throws IOException {
        return capture(context, "full.log");
    }

    public static InputStream captureInitLogs(Context context) throws IOException {
        return capture(context, "init.log");
    }

    public static InputStream captureSyncLogs(Context context) throws IOException {
        return capture(context, "sync.log");
    }
}
