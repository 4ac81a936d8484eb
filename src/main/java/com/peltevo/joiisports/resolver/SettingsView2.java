/*
 * The stored GPS points of exercises (GpsDbProvider's Gps table: one row a point, keyed by
 * exercise_id, time in epoch milliseconds). Written from its callers; the exercise screen's
 * members come with its part.
 */
package com.peltevo.joiisports.resolver;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class SettingsView2 {
    private static final Uri GPS_URI = Uri.parse("content://com.peltevo.joiisports.database.GpsDbProvider/Gps");

    /** An exercise's points in time order, one "time,latitude,longitude,altitude" line each; none for a watch's indoor workout. */
    public String[] getGpsRecordString(Context context, String exerciseId) {
        List<String> lines = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(GPS_URI, new String[]{"time", "latitude", "longitude", "altitude"},
                "exercise_id=?", new String[]{exerciseId}, "CAST(time AS INTEGER) ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                lines.add(cursor.getString(0) + "," + cursor.getString(1) + "," + cursor.getString(2) + "," + cursor.getString(3));
            }
        }
        return lines.toArray(new String[0]);
    }

    /** An exercise's points in time order, each row a map of its columns (time, latitude, longitude, ...). */
    public ArrayList<java.util.Map<String, String>> getGpsRecords(Context context, String exerciseId) {
        return HrInfoMapProvider.rows(context, GPS_URI, exerciseId);
    }
}
