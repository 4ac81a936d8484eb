/*
 * The signed-in user's settings and state, kept in one preference file. getInstance loads them
 * once; setters change the loaded values and save() writes them all back. The server URL is the
 * stored preference "server_url", or the app's own server when none is stored; runs and tests
 * store the address of the stand-in (stubs/server) there.
 */
package com.peltevo.joiisports.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {
    private static final String PREFS_NAME = "UserPreferences";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_LAST_CHECK_IN_DATE = "lastCheckInDate";
    public static final String KEY_SERVER_URL = "server_url";
    public static final String DEFAULT_SERVER_URL = "https://api.service.example";

    /**
     * Set when the server forced a logout; every later request is then dropped until the user
     * signs in again.
     */
    public static boolean forceLogout = false;

    private static UserPreferences instance;

    private final SharedPreferences preferences;
    private String userId;
    private String lastCheckInDate;

    private UserPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        userId = preferences.getString(KEY_USER_ID, null);
        lastCheckInDate = preferences.getString(KEY_LAST_CHECK_IN_DATE, null);
    }

    public static synchronized UserPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new UserPreferences(context);
        }
        return instance;
    }

    public String getServerUrl() {
        return preferences.getString(KEY_SERVER_URL, DEFAULT_SERVER_URL);
    }

    public void setServerUrl(String serverUrl) {
        preferences.edit().putString(KEY_SERVER_URL, serverUrl).apply();
    }

    public String getUserId() {
        return userId;
    }

    public String getLastCheckInDate() {
        return lastCheckInDate;
    }

    public void setLastCheckInDate(String lastCheckInDate) {
        this.lastCheckInDate = lastCheckInDate;
    }

    public void save() {
        preferences.edit()
                .putString(KEY_USER_ID, userId)
                .putString(KEY_LAST_CHECK_IN_DATE, lastCheckInDate)
                .apply();
    }
}
