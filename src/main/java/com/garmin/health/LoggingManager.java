/*
 * The app's side of the SDK's logged data (AbstractServiceDeviceManager.LoggingManagerImpl
 * implements it over the service binder): whether a device has logged data, the data itself as a
 * merged LoggingResult, and streams of it by type. Answers reach the Consumer on the main thread,
 * null standing for an error.
 */
package com.garmin.health;

import com.garmin.health.customlog.LoggingType;
import com.google.common.util.concurrent.ListenableFuture;

import java.time.OffsetDateTime;
import java.util.function.Consumer;

public interface LoggingManager {
    boolean a(String macAddress, long intervalStartTime, long intervalEndTime);
    void b(String macAddress, String appForeignKey, OffsetDateTime dateTimeStart, OffsetDateTime dateTimeEnd,
            LoggingApi.LoggingStatus loggedDataType, Consumer callback);
    void f(String macAddress, long timestampStart, long timestampEnd, Consumer callback);
    void h(String macAddress, LoggingType loggingType, OffsetDateTime dateTimeStart, OffsetDateTime dateTimeEnd, Consumer callback);
    void x(String macAddress, Consumer callback);
    ListenableFuture i(String macAddress, long startTime, long endTime, Consumer callback);
}
