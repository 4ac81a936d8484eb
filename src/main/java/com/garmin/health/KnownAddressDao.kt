/*
 * The DAO of the device database's known_addresses table (MAC address to unit id); nothing in the
 * SDK's code reads or writes it through this DAO yet.
 */
package com.garmin.health

import androidx.room.Dao

@Dao
interface KnownAddressDao
