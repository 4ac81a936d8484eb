/*
 * The logback loggers behind the SDK's logging (logback-android through slf4j).
 */
package com.garmin.health;

import ch.qos.logback.classic.Logger;

import org.slf4j.LoggerFactory;

final class LogbackLoggerFactory {
    private LogbackLoggerFactory() {}

    static Logger getLogger(String name) {
        return (Logger) LoggerFactory.getLogger(name);
    }
}
