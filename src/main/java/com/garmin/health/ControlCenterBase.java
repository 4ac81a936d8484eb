/*
 * The SDK's running engine: the InitArgs it was started with, its connection handler (the link to
 * the devices) and the device manager future the service's binder serves.
 */
package com.garmin.health;

import android.content.Context;

import com.garmin.health.internal.InitArgs;
import com.google.common.util.concurrent.SettableFuture;

public abstract class ControlCenterBase {
    private static volatile boolean initialized;
    private static volatile ControlCenterBase running;

    protected final InitArgs initArgs;
    private final ConnectionHandler connectionHandler;
    /**
     * Where the devices' logged data is looked up (hasData); the connection handler answers it.
     */
    public final ConnectionHandler dataStore;
    private final DeviceDefinitionProvider definitionProvider;
    private final SettableFuture deviceManagerFuture = SettableFuture.create();

    protected ControlCenterBase(InitArgs initArgs, ConnectionHandler connectionHandler, DeviceDefinitionProvider definitionProvider) {
        this.initArgs = initArgs;
        this.connectionHandler = connectionHandler;
        this.dataStore = connectionHandler;
        this.definitionProvider = definitionProvider;
        initialized = true;
        running = this;
    }

    public static ControlCenterBase getRunning() {
        return running;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public InitArgs getInitArgs() {
        return initArgs;
    }

    public ConnectionHandler getConnectionHandler() {
        return connectionHandler;
    }

    public DeviceDefinitionProvider getDefinitionProvider() {
        return definitionProvider;
    }

    public SettableFuture getDeviceManagerFuture() {
        return deviceManagerFuture;
    }

    public void serviceBind(Context context) {}

    public void onLowMemory(Context context) {}

    public void stop(Context context) {
        initialized = false;
        running = null;
        deviceManagerFuture.cancel(false);
    }
}
