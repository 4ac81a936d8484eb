/*
 * Returns the activity to its start: it clears the session, shows the main screen, and empties the
 * device list before a new scan fills it.
 */
package com.garmin.garminhealth

import session.SessionManager

internal fun GarminHrvActivity.resetState() {
    SessionManager.reset()
    GarminHrvActivity.getCurrentScreenState(this).setValue(
        GarminHrvActivity.Screen.MAIN
    )
    GarminHrvActivity.getDiscoveredDevices(this).clear()
    GarminHrvActivity.triggerScan(this)
}
