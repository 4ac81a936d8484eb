/*
 * Ids this phone gives its records. Written from its callers; the exercise screen's members come
 * with its part.
 */
package com.peltevo.joiisports.resolver;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdResolver {
    private static final DeviceIdResolver INSTANCE = new DeviceIdResolver();

    public static DeviceIdResolver getInstance() {
        return INSTANCE;
    }

    // part hn-watch2
    /** This phone's id for the user: made once, then kept (records made here carry it). */
    public String getDeviceId(Context context, int userId) {
        SharedPreferences preferences = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String key = "user_" + userId;
        String id = preferences.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(key, id).apply();
        }
        return id;
    }
}
