/*
 * Room's implementation of DeviceFeatureSupportDao, written in the form room-compiler gives it (no annotation
 * processor runs in this build); the DAO has no queries yet.
 */
package com.garmin.health;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class DeviceFeatureSupportDao_Impl implements DeviceFeatureSupportDao {
    private final RoomDatabase __db;

    public DeviceFeatureSupportDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
