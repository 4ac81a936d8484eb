/*
 * Declares an abstract Room database base class with no members of its own.
 */
package com.garmin.health.database

import androidx.room.RoomDatabase

public abstract class AppDatabase : RoomDatabase()
