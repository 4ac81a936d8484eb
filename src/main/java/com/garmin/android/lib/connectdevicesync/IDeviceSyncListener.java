/*
 * A listener a client hands to DeviceSyncService's binder (registerListener).
 */
package com.garmin.android.lib.connectdevicesync;

public interface IDeviceSyncListener {
}
