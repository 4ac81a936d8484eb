/*
 * The SDK's named loggers (slf4j, backed by logback-android). A name's detailed logging can be
 * turned on (debug) or off; the choice lasts for this process (the flag naming whether it should
 * outlast it is not kept).
 */
package com.garmin.health;

import ch.qos.logback.classic.Level;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogFactory {
    private static final Set<String> ENABLED = new CopyOnWriteArraySet<>();

    private LogFactory() {}

    public static Logger getLogger(String name) {
        return LoggerFactory.getLogger(name);
    }

    public static boolean isEnabled(String name) {
        return ENABLED.contains(name);
    }

    public static void enable(String name, boolean persistent) {
        ENABLED.add(name);
        LogbackLoggerFactory.getLogger(name).setLevel(Level.DEBUG);
    }

    public static void disable(String name, boolean persistent) {
        ENABLED.remove(name);
        LogbackLoggerFactory.getLogger(name).setLevel(Level.OFF);
    }
}
