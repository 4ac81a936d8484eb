/*
 * The sync states a sync broadcast receiver follows.
 */
package com.garmin.health

enum class SyncStateType {
    SYNC_ACTIVE,
    OVERALL_PROGRESS
}
