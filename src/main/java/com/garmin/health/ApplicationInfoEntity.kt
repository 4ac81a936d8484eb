/*
 * One row of GNCS's application_info table: an app's package and whether its notifications are
 * forwarded.
 */
package com.garmin.health

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "application_info")
data class ApplicationInfoEntity(
    @PrimaryKey val packageName: String,
    val enabled: Boolean,
)
