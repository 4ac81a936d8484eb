/*
 * The DAO of the device database's device_feature_support table (what each device's software
 * supports); the migrations reset that table, nothing reads it through this DAO yet.
 */
package com.garmin.health

import androidx.room.Dao

@Dao
interface DeviceFeatureSupportDao
