/*
 * The exercise records kept on the phone (ExerciseDbProvider's Exercise table) by their server id:
 * a record downloaded from the server is stored once (stored again, its row is updated), and read
 * back in the server's form. Written from its caller (AchievementTripGameActivity).
 */
package com.peltevo.joiisports.resolver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.peltevo.healthcenter.api.UserExerciseViewApi;
import com.peltevo.joiisports.pojo.ExerciseRecord;

public class RecordResolver {
    private static final Uri EXERCISE_URI = Uri.parse("content://com.peltevo.joiisports.database.ExerciseDbProvider/Exercise");

    public void saveRecord(Context context, ExerciseRecord record) {
        ContentValues values = new ContentValues();
        values.put("server_exercise_id", String.valueOf(record.getServer_exercise_id()));
        values.put("type_id", record.getType_id());
        values.put("start_date", String.valueOf(record.getStart_date()));
        values.put("end_date", String.valueOf(record.getEnd_date()));
        values.put("total_time", String.valueOf(record.getTotalTime()));
        values.put("distance", String.valueOf(record.getDistance()));
        values.put("calorie", String.valueOf(record.getCalorie()));
        values.put("latitute", record.getLatitute());
        values.put("longitude", record.getLongitude());
        values.put("profile_id", record.getProfile_id());
        values.put("download", String.valueOf(record.getDownload()));
        String[] serverId = {String.valueOf(record.getServer_exercise_id())};
        if (context.getContentResolver().update(EXERCISE_URI, values, "server_exercise_id=?", serverId) == 0) {
            context.getContentResolver().insert(EXERCISE_URI, values);
        }
    }

    /** The stored record of that server id (its local id as the client record id); null when none is stored. */
    public UserExerciseViewApi getExerciseView(Context context, String serverId) {
        try (Cursor cursor = context.getContentResolver().query(EXERCISE_URI, null, "server_exercise_id=?",
                new String[]{serverId}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            UserExerciseViewApi view = new UserExerciseViewApi();
            view.setUserExerciseId(Long.valueOf(serverId));
            view.setClientRecordId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            view.setStartTimeLong(Long.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("start_date"))));
            view.setDuration((int) Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("total_time"))));
            view.setDistance(Float.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("distance"))));
            view.setLatitude(cursor.getString(cursor.getColumnIndexOrThrow("latitute")));
            view.setLongitude(cursor.getString(cursor.getColumnIndexOrThrow("longitude")));
            return view;
        }
    }
}
