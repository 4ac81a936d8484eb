/*
 * The type converters AppDatabase_Impl's DAO requires: its TestEntity columns are plain SQLite
 * types, so none.
 */
package com.garmin.health;

import java.util.Collections;
import java.util.List;

public final class AppTypeConverters {
    private AppTypeConverters() {}

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
