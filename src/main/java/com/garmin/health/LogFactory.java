/*
 * The SDK's named loggers (slf4j, backed by logback-android).
 */
package com.garmin.health;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogFactory {
    private LogFactory() {}

    public static Logger getLogger(String name) {
        return LoggerFactory.getLogger(name);
    }
}
