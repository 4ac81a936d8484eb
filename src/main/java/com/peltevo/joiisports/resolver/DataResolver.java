/*
 * The dictionaries the app keeps on the device: the sports types (SportsTypeDbProvider) and the
 * cities (CityDbProvider), as stored.
 */
package com.peltevo.joiisports.resolver;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class DataResolver {
    private static final Uri CITY_URI = Uri.parse("content://com.peltevo.joiisports.database.CityDbProvider/City");

    public List<ExerciseTypeInfo> getStoredSports(Context context) {
        return MapIconResolver.getInstance().getExerciseTypes(context);
    }

    /** The stored cities' names. */
    public List<String> getStoredCities(Context context) {
        List<String> cities = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(CITY_URI, new String[]{"name"}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                cities.add(cursor.getString(0));
            }
        }
        return cities;
    }
}
