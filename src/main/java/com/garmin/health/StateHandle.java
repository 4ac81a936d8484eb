/*
 * A service's state handle (ServiceBinder.getDefaultState).
 */
package com.garmin.health;

public interface StateHandle {
}
