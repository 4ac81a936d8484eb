/*
 * One row of the device database's connection_auth_details table: a connection's DeviceAuthKeys
 * as JSON.
 */
package com.garmin.health

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "connection_auth_details")
data class ConnectionAuth(
    @PrimaryKey @ColumnInfo(name = "connection_id") val connectionId: String,
    @ColumnInfo(name = "json_string") val json: String,
)
