/*
 * Source of the device definitions the service hands its binder (ControlCenterBase).
 */
package com.garmin.health;

public interface DeviceDefinitionProvider {
}
