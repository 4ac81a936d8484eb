/*
 * Marks an item of health data that the SDK moves to or from a device (DataType, UpdateFile).
 */
package com.garmin.health

interface HealthDataItem
