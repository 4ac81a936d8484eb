/*
 * The logback loggers behind the SDK's logging (logback-android through slf4j). Where slf4j is
 * bound to another backend (or none, as on a plain JVM), the loggers come from a logback context
 * of their own, so callers always get a logback Logger.
 */
package com.garmin.health;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import org.slf4j.ILoggerFactory;
import org.slf4j.LoggerFactory;

final class LogbackLoggerFactory {
    private static LoggerContext ownContext;

    private LogbackLoggerFactory() {}

    static synchronized Logger getLogger(String name) {
        ILoggerFactory bound = LoggerFactory.getILoggerFactory();
        if (bound instanceof LoggerContext) {
            return ((LoggerContext) bound).getLogger(name);
        }
        if (ownContext == null) {
            ownContext = new LoggerContext();
        }
        return ownContext.getLogger(name);
    }
}
