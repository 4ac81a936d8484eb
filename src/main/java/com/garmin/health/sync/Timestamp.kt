/*
 * The time span a synced file covers, as begin and end timestamps.
 */
package com.garmin.health.sync

class Timestamp(val beginTimestamp: Long, val endTimestamp: Long)
