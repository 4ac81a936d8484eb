/*
 * The SDK's logger: format-string messages written to logcat under the class's simple name, at or
 * above the level that initialize takes from the InitArgs (LogLevel's priorities).
 */
package com.garmin.health;

import android.content.Context;
import android.util.Log;

import com.garmin.health.internal.InitArgs;

public final class GarminLogger {
    private static volatile int minPriority = Log.DEBUG;
    private final String tag;

    private GarminLogger(String tag) {
        this.tag = tag;
    }

    public static GarminLogger getLogger(Class<?> type) {
        return new GarminLogger(type.getSimpleName());
    }

    public static void initialize(Context context, InitArgs initArgs, boolean serviceSide) {
        minPriority = Math.max(Log.VERBOSE, Math.min(Log.ASSERT, initArgs.getHealthSdkLoggingLevel()));
    }

    public static void setLogLevel(LogLevel level) {
        minPriority = level.getGloggerLevelInt();
    }

    private void write(int priority, String msg, Throwable throwable, Object... args) {
        if (priority < minPriority) {
            return;
        }
        String text = args == null || args.length == 0 ? msg : String.format(msg, args);
        Log.println(priority, tag, throwable == null ? text : text + '\n' + Log.getStackTraceString(throwable));
    }

    public void debug(String msg, Object... args) {
        write(Log.DEBUG, msg, null, args);
    }

    public void verbose(String msg, Object... args) {
        write(Log.VERBOSE, msg, null, args);
    }

    public void warn(String msg, Object... args) {
        write(Log.WARN, msg, null, args);
    }

    public void info(String msg, Object... args) {
        write(Log.INFO, msg, null, args);
    }

    public void error(String msg, Object... args) {
        write(Log.ERROR, msg, null, args);
    }

    public void error(String msg, Throwable throwable, Object... args) {
        write(Log.ERROR, msg, throwable, args);
    }

    /** A line from outside the SDK; written as it is, at info level when important. */
    public void logExternal(String msg, boolean important) {
        write(important ? Log.INFO : Log.DEBUG, "%s", null, msg);
    }
}
