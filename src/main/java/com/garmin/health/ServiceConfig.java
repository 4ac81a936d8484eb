/*
 * The sync service's configuration (DeviceSyncService.getServiceConfig); none is set in this app.
 */
package com.garmin.health;

public final class ServiceConfig {
    private ServiceConfig() {}
}
