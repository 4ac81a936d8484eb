package com.peltevo.joiisports.util;

import android.content.Context;
import android.content.SharedPreferences;

// part healthconnect: members my files call
public class UserPreferences {
    private static final String KEY_CHANGES_TOKEN = "health_connect_changes_token";
    private final SharedPreferences preferences;

    private UserPreferences(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
    }

    public static UserPreferences getInstance(Context context) {
        return new UserPreferences(context);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    /** The Health Connect changes token last stored, or null. */
    public String getChangesToken() {
        return preferences.getString(KEY_CHANGES_TOKEN, null);
    }

    public void setChangesToken(String token) {
        preferences.edit().putString(KEY_CHANGES_TOKEN, token).apply();
    }
}
