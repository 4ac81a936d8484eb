/*
 * Selects the devices a background transfer applies to (passed by the workers' schedulers).
 */
package com.garmin.health

interface DeviceFilter
