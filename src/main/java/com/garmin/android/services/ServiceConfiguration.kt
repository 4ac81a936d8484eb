/*
 * The foreground service type a foreground start passes on (Android Q and later).
 */
package com.garmin.android.services

data class ServiceConfiguration(val foregroundServiceType: Int)
