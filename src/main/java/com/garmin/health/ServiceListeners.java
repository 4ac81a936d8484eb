/*
 * The listeners that clients of DeviceSyncService registered through its binder.
 */
package com.garmin.health;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ServiceListeners {
    /**
     * Volatile, so the double-checked read in getInstance sees a fully constructed object.
     */
    private static volatile ServiceListeners instance;

    /**
     * A set ignores a listener added twice, and iterating it sees a snapshot while other threads
     * add.
     */
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();

    private ServiceListeners() {}

    public static ServiceListeners getInstance(Context context) {
        if (instance == null) {
            synchronized (ServiceListeners.class) {
                if (instance == null) {
                    instance = new ServiceListeners();
                }
            }
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public interface Listener {
    }
}
