/*
 * Keeps each user's Profile on the device, as JSON in the "profiles" preferences under the user's
 * id, and reads it back.
 */
package com.peltevo.joiisports.resolver;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.peltevo.joiisports.pojo.Profile;

public class ProfileResolver {
    static final String PREFS_NAME = "profiles";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean hasProfile(Context context, long userId) {
        return prefs(context).contains(String.valueOf(userId));
    }

    /** Null when no profile is kept for the id. */
    public Profile getProfile(Context context, long userId) {
        String json = prefs(context).getString(String.valueOf(userId), null);
        return json == null ? null : new Gson().fromJson(json, Profile.class);
    }

    // members the code calls
    /** Keeps the profile under its own id. */
    public void saveProfile(Context context, Profile profile) {
        prefs(context).edit().putString(profile.getId(), new Gson().toJson(profile)).apply();
    }

    /** A profile from the JSON it was kept as (UserPreferences.getProfileData). */
    public Profile parseProfile(Context context, String data) {
        return new Gson().fromJson(data, Profile.class);
    }

    /** Keeps the changed profile of the signed-in user (email) both here and in the user preferences. */
    public void updateProfile(Context context, String email, Profile profile) {
        saveProfile(context, profile);
        com.peltevo.joiisports.util.UserPreferences.getInstance(context).saveProfile(profile);
    }

    /**
     * Keeps the profile of the account with this e-mail: for the signed-in account also as the
     * profile the app reads back (UserPreferences), so an edit made on a picker screen stays.
     */
    public void saveProfile(Context context, String email, Profile profile) {
        if (email != null && email.equalsIgnoreCase(com.peltevo.joiisports.util.UserPreferences.getInstance(context).getLoginAccount())) {
            com.peltevo.joiisports.util.UserPreferences.getInstance(context).saveProfile(profile);
        }
        saveProfile(context, profile);
    }

    /**
     * The kept profile of the account with this e-mail (the signed-in account's as the app reads
     * it back); null when none is kept.
     */
    public Profile loadProfile(Context context, String email) {
        com.peltevo.joiisports.util.UserPreferences userPrefs = com.peltevo.joiisports.util.UserPreferences.getInstance(context);
        if (email != null && email.equalsIgnoreCase(userPrefs.getLoginAccount()) && userPrefs.getProfileData() != null) {
            return userPrefs.getProfile();
        }
        for (Object json : prefs(context).getAll().values()) {
            Profile profile = new Gson().fromJson(String.valueOf(json), Profile.class);
            if (profile != null && email != null && email.equalsIgnoreCase(profile.getEmail())) {
                return profile;
            }
        }
        return null;
    }
}
