/*
 * Hands log output of code outside the SDK's logger to it: loggers come from the installed
 * factory, and logSink receives lines to be written through the SDK's logger.
 */
package com.garmin.health;

import ch.qos.logback.classic.Logger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoggingBridge {
    public static volatile Function1<String, Unit> logSink;
    private static volatile Function1<String, Logger> loggerFactory;

    private LoggingBridge() {}

    public static void setLoggerFactory(Function1<String, Logger> factory) {
        loggerFactory = factory;
    }

    public static Logger getLogger(String name) {
        Function1<String, Logger> factory = loggerFactory;
        return factory == null ? null : factory.invoke(name);
    }
}
