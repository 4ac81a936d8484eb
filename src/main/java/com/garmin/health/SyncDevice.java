/*
 * A device as the SDK's connection handler holds it: its identity and state, and the logging,
 * real-time and sync requests the service forwards to it. Implemented by the device link.
 */
package com.garmin.health;

import com.garmin.device.realtime.AccelerometerSamplingRate;
import com.garmin.health.customlog.ActigraphyConfiguration;
import com.garmin.health.customlog.LoggingType;
import com.garmin.health.settings.SupportStatus;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Describes a device as identity and state getters plus requests that act on it. The logging calls
 * take a Kotlin Function1 that receives a LoggingOutcome. Because Function1 returns Unit, a Java
 * lambda passed as result must end with return Unit.INSTANCE.
 */
public interface SyncDevice {
    String getAddress();
    long getUnitId();
    String getFriendlyName();
    DeviceModel getModel();
    String getFirmwareVersion();
    int getSoftwareVersion();
    int getBatteryLevel();
    boolean isConnected();
    boolean isSyncing();
    ConnectionState getConnectionState();
    SetupState getSetupState();
    /**
     * Both feature getters return raw Sets, so callers cast the elements themselves.
     */
    Set getSupportedFeatures();
    Set getEnabledFeatures();
    SupportStatus getLoggingSupport();
    SupportStatus getRealTimeSupport();
    SupportStatus getWifiSupport();
    SupportStatus getZeroCrossingSupport();

    void start(LoggingType type, Function1<LoggingOutcome, Unit> result);
    void startAsync(LoggingType type, boolean canCancel, Function1<LoggingOutcome, Unit> result);
    /**
     * Adds an attempt limit to startAsync's arguments.
     */
    void startWithRetry(LoggingType type, boolean canCancel, int maxAttempts, Function1<LoggingOutcome, Unit> result);
    void getAccelerometerConfiguration(Function1<LoggingOutcome, Unit> result);
    void setAccelerometerLogging(boolean enabled, Function1<LoggingOutcome, Unit> result);
    void getActigraphyConfiguration(Function1<LoggingOutcome, Unit> result);
    void setActigraphyConfiguration(ActigraphyConfiguration configuration, ActigraphyConfiguration configuration1,
            ActigraphyConfiguration configuration2, Function1<LoggingOutcome, Unit> result);
    void getZeroCrossingConfiguration(Function1<LoggingOutcome, Unit> result);
    /**
     * minutes is a short, so a Java caller writes (short) 30; method calls do not narrow an int
     * literal.
     */
    void setZeroCrossingLogging(boolean enabled, short minutes, Function1<LoggingOutcome, Unit> result);
    /**
     * Unlike the setters above, this takes no callback, so nothing reports whether the rate was
     * applied.
     */
    void setAccelerometerSamplingRate(AccelerometerSamplingRate rate);
    ListenableFuture requestCount();
    /**
     * TrackedSyncRequest is the subtype of the returned request that also carries a request id.
     */
    SyncApi.SyncRequest requestSync();
}
