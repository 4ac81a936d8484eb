/*
 * The SDK's registry of listeners (DeviceSyncService registers the sync manager in it).
 */
package com.garmin.health;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class GarminSdk {
    private static volatile GarminSdk instance;

    private final ListenerRegistry listenerRegistry = new ListenerRegistry();

    private GarminSdk() {}

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check keeps two racing threads from building two instances.
     */
    public static GarminSdk getInstance(Context context) {
        if (instance == null) {
            synchronized (GarminSdk.class) {
                if (instance == null) {
                    instance = new GarminSdk();
                }
            }
        }
        return instance;
    }

    public ListenerRegistry getListenerRegistry() {
        return listenerRegistry;
    }

    public static final class ListenerRegistry {
        /**
         * A copy-on-write set: a listener equal to one already there is not added twice, and
         * iteration sees a snapshot while registrations go on.
         */
        private final Set<Object> listeners = new CopyOnWriteArraySet<>();

        public void register(Object listener) {
            listeners.add(listener);
        }
    }
}
