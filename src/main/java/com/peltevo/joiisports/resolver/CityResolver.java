/*
 * Reads the city game trips (event routes with their check-in points and links) kept on the
 * device, as a JSON list in the "city" preferences, and the cities a user may live in.
 */
package com.peltevo.joiisports.resolver;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltevo.healthcenter.api.CityApi;
import com.peltevo.healthcenter.enums.api.Country;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.pojo.GameTripWithAchievedStatus;

import java.util.ArrayList;

public class CityResolver {
    static final String PREFS_NAME = "city";
    static final String KEY_GAME_TRIPS = "gameTripList";

    /** An empty list when none is kept. */
    public ArrayList<GameTripWithAchievedStatus> getGameTripList(Context context) {
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_GAME_TRIPS, null);
        ArrayList<GameTripWithAchievedStatus> list = json == null ? null
                : new Gson().fromJson(json, new TypeToken<ArrayList<GameTripWithAchievedStatus>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }
    /** The kept trips running now: started, and not yet ended (an end time of 0 has none). */
    public ArrayList<GameTripWithAchievedStatus> resolveActiveGameTrips(Context context) {
        long now = System.currentTimeMillis();
        ArrayList<GameTripWithAchievedStatus> active = new ArrayList<>();
        for (GameTripWithAchievedStatus trip : getGameTripList(context)) {
            if (trip.getStartTime() <= now && (trip.getEndTime() == 0 || now <= trip.getEndTime())) {
                active.add(trip);
            }
        }
        return active;
    }

    /**
     * How far (m) the phone's last known location lies from the start of the nearest active trip;
     * 0 when no location or no trip start is known (or location may not be read).
     */
    public float calculateDistance(Context context) {
        android.location.LocationManager manager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location last = null;
        try {
            if (manager != null) {
                last = manager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException e) {
            return 0f;
        }
        if (last == null) return 0f;
        float nearest = -1f;
        float[] result = new float[1];
        for (GameTripWithAchievedStatus trip : resolveActiveGameTrips(context)) {
            try {
                double latitude = Double.parseDouble(trip.getStartLatitude());
                double longitude = Double.parseDouble(trip.getStartLongitude());
                android.location.Location.distanceBetween(last.getLatitude(), last.getLongitude(), latitude, longitude, result);
                if (nearest < 0 || result[0] < nearest) nearest = result[0];
            } catch (NullPointerException | NumberFormatException e) {
                // a trip without a start point is skipped
            }
        }
        return Math.max(nearest, 0f);
    }

    /**
     * The cities of country that a user may live in, in the order the app lists them, from the
     * cities_tw / cities_cn arrays ("id|name" each).
     */
    public ArrayList<CityApi> getCities(Context context, Country country) {
        ArrayList<CityApi> cities = new ArrayList<>();
        int arrayId = country == Country.TW ? R.array.cities_tw : country == Country.CN ? R.array.cities_cn : 0;
        if (arrayId == 0) {
            return cities;
        }
        for (String entry : context.getResources().getStringArray(arrayId)) {
            String[] idAndName = entry.split("\\|", 2);
            CityApi city = new CityApi();
            city.setCityId(Long.parseLong(idAndName[0]));
            city.setCityName(idAndName[1]);
            city.setCountryId(country);
            city.setIsActive(true);
            cities.add(city);
        }
        return cities;
    }

    /** Every city the app lists, by id: the names a user row shows for a residence city id. */
    public java.util.HashMap<Long, String> getCityHash(Context context) {
        java.util.HashMap<Long, String> cityHash = new java.util.HashMap<>();
        for (Country country : Country.values()) {
            for (CityApi city : getCities(context, country)) {
                cityHash.put(city.getCityId(), city.getCityName());
            }
        }
        return cityHash;
    }

    /** The medal of that class as the dictionary keeps it (DictionaryDbProvider); null when none is kept. */
    public com.peltevo.healthcenter.api.joiisport.MedalApi getMedalApi(Context context, int classId) {
        try (android.database.Cursor cursor = queryDictionary(context, com.peltevo.healthcenter.enums.api.DictionaryType.MEDAL,
                "medal_class_id = ?", String.valueOf(classId))) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            com.peltevo.healthcenter.api.joiisport.MedalApi medal = new com.peltevo.healthcenter.api.joiisport.MedalApi();
            medal.setObjClassId(classId);
            medal.setObjName(cursor.getString(cursor.getColumnIndexOrThrow("medal_name")));
            medal.setImgPath(cursor.getString(cursor.getColumnIndexOrThrow("medal_image_path")));
            String rules = cursor.getString(cursor.getColumnIndexOrThrow("medal_rules"));
            medal.setRules(rules == null ? new ArrayList<>() : new Gson().fromJson(rules, new TypeToken<ArrayList<String>>() {}.getType()));
            String type = cursor.getString(cursor.getColumnIndexOrThrow("medal_type"));
            if (type != null) {
                medal.setFromGame(com.peltevo.healthcenter.enums.api.ExerciseGameType.valueOf(type));
            }
            return medal;
        }
    }

    /** The masters' page address (a template holding ${sid}) the dictionary keeps; null when none is kept. */
    public String resolveUrl(Context context) {
        try (android.database.Cursor cursor = queryDictionary(context, com.peltevo.healthcenter.enums.api.DictionaryType.PARAMETER,
                "parameter_name = ?", com.peltevo.healthcenter.enums.ParamName.MASTER_WEB_URL.name())) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("parameter_value")) : null;
        }
    }

    /** The kept game trip whose reward is the medal; null when none is kept. */
    public com.peltevo.healthcenter.api.game.trip.GameTripContextApi getGameTripContext(Context context, long medalId) {
        for (GameTripWithAchievedStatus trip : getGameTripList(context)) {
            if (trip.getRewardMedalId() == medalId) {
                return trip;
            }
        }
        return null;
    }

    private static android.database.Cursor queryDictionary(Context context, com.peltevo.healthcenter.enums.api.DictionaryType type,
                                                           String selection, String value) {
        return context.getContentResolver().query(
                android.net.Uri.parse("content://" + com.peltevo.joiisports.util.AppConfig.authority + "/" + com.peltevo.joiisports.util.AppConfig.dictionaryPath),
                null, "dictionary_type = ? AND " + selection, new String[]{String.valueOf(type.getCode()), value}, null);
    }
}
