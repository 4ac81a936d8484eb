/*
 * Setup state of a paired device.
 */
package com.garmin.health;

public enum SetupState {
    NOT_STARTED, IN_PROGRESS, COMPLETE
}
