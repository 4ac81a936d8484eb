/*
 * The sports types the app knows, as SportsTypeDbProvider keeps them (Sports_Type: sports_id, name,
 * status). getExerciseTypes lists them for the sports pickers; syncSports fills them from the
 * server's exercise dictionary.
 */
package com.peltevo.joiisports.resolver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.peltevo.healthcenter.api.ExerciseApi;
import com.peltevo.healthcenter.enums.api.DictionaryType;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class MapIconResolver {
    private static final Uri SPORTS_TYPE_URI = Uri.parse("content://com.peltevo.joiisports.database.SportsTypeDbProvider/Sports_Type");
    private static final MapIconResolver INSTANCE = new MapIconResolver();

    public static MapIconResolver getInstance() {
        return INSTANCE;
    }

    // the name of a sports type, as the exercise screen's notification shows it
    /** The sports type's name, or fallback when no type has the id. */
    public String resolve(Context context, int sportsId, String fallback) {
        for (ExerciseTypeInfo type : getExerciseTypes(context)) {
            if (type.getInfoId() == sportsId) {
                return type.getName();
            }
        }
        return fallback;
    }

    /** The sports types in id order, none selected; a type whose status is "0" is switched off and left out. */
    public List<ExerciseTypeInfo> getExerciseTypes(Context context) {
        List<ExerciseTypeInfo> types = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(SPORTS_TYPE_URI, null,
                "status IS NULL OR status<>?", new String[]{"0"}, "CAST(sports_id AS INTEGER)")) {
            while (cursor != null && cursor.moveToNext()) {
                ExerciseTypeInfo type = new ExerciseTypeInfo();
                type.setInfoId(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("sports_id"))));
                type.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                type.setActive(true);
                types.add(type);
            }
        }
        return types;
    }

    /**
     * Keeps the sports the server's dictionary (GetDictionary, key DictionaryType.EXERCISE) lists in
     * place of those kept; a sport it marks inactive is kept switched off. Runs off the main thread;
     * nothing changes when the server can't be reached or lists none.
     */
    public void syncSports(Context context) {
        ApiRequestHandler handler = new ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID);
        String key = String.valueOf(DictionaryType.EXERCISE.getCode());
        List<ExerciseApi> sports = handler.getDictionary(context, key, new TypeToken<List<ExerciseApi>>() {});
        if (sports == null || sports.isEmpty()) {
            return;
        }
        context.getContentResolver().delete(SPORTS_TYPE_URI, null, null);
        for (ExerciseApi sport : sports) {
            ContentValues values = new ContentValues();
            values.put("sports_id", String.valueOf(sport.getExerciseClassId()));
            values.put("name", sport.getExerciseName());
            values.put("status", Boolean.FALSE.equals(sport.getIsActive()) ? "0" : "1");
            context.getContentResolver().insert(SPORTS_TYPE_URI, values);
        }
    }

    /** The sport's icon; every sport shows the one runner icon the app ships. */
    public int getIconRes(Context context, int sportsId) {
        return com.peltevo.joiisports.R.drawable.ic_running_white;
    }

    // which sports ride with a BLE cycling trainer (the spinning bike): spinning alone;
    // the exercise screen's GPS mode (UserPreferences.getGpsMode): 0 turns GPS off
    // for a workout, 1, the default, keeps it on
    public static class GpsStateChecker {
        public static boolean isSupported(int sportsId) {
            return sportsId == com.peltevo.healthcenter.enums.CExerciseValueApi.SPINNING.getCode();
        }

        public static boolean isGpsDisabled(int gpsMode) {
            return gpsMode == 0;
        }
    }

    // the record detail's tabs and menu. The GPS (outdoor) classes are Run,
    // BIKE, SLOW_JOGGING, Hike, CLIMBING and WALKING_STICKS (codes 1 to 6); every other class is indoor.
    public static boolean isIndoorExercise(Integer exerciseClassId) {
        return exerciseClassId == null || exerciseClassId < 1 || exerciseClassId > 6;
    }

    // the classes ridden on a bike (BIKE, SPINNING)
    public static boolean isBikeExercise(Integer exerciseClassId) {
        return exerciseClassId != null && (exerciseClassId == com.peltevo.healthcenter.enums.CExerciseValueApi.BIKE.getCode()
                || exerciseClassId == com.peltevo.healthcenter.enums.CExerciseValueApi.SPINNING.getCode());
    }
}
