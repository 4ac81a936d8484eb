/*
 * Listener a service hands out (ServiceBinder.createListener); DefaultListener ignores every event.
 */
package com.garmin.health;

public interface ServiceListener {
    abstract class DefaultListener implements ServiceListener {
    }
}
