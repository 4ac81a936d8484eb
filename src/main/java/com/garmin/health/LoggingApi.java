/*
 * The logged-data query's kinds. The service reads one by name (LoggingStatus.valueOf) from what
 * the client sends; the code names no constant, so none is declared and no name is accepted.
 */
package com.garmin.health;

public final class LoggingApi {
    private LoggingApi() {}

    public enum LoggingStatus {}
}
