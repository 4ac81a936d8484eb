/*
 * Updates the daily records that DailyRecordDbProvider keeps through the content resolver:
 * resolve writes a night's sleep advice onto that night's DailySleep row. Written from its caller
 * UserSleepAdviceViewModel; the other callers' members come with their parts.
 */
package com.peltevo.joiisports.resolver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.peltevo.healthcenter.api.user.GetUserDailySleepAdviceApi;
import com.peltevo.healthcenter.api.user.UserSleepApi;
import com.peltevo.joiisports.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class DailyRecordResolver {
    private static final Uri DAILY_SLEEP_URI = Uri.parse("content://" + AppConfig.DAILY_RECORD_AUTHORITY + "/" + AppConfig.DAILY_SLEEP_PATH);

    /** Stores the advice, score, level and language on the sleep of deviceName that began at startTimestamp. */
    public int resolve(Context context, String deviceName, long startTimestamp, GetUserDailySleepAdviceApi advice) {
        ContentValues values = new ContentValues();
        values.put("advice", advice.getAdvice());
        values.put("score", advice.getScore() == null ? null : String.valueOf(advice.getScore()));
        values.put("level", advice.getLevel() == null ? null : String.valueOf(advice.getLevel()));
        values.put("language", advice.getLanguage() == null ? null : advice.getLanguage().name());
        return context.getContentResolver().update(DAILY_SLEEP_URI, values, "start_time_long=? AND device_name=?",
                new String[]{String.valueOf(startTimestamp), deviceName});
    }

    // part j5-ui
    /** Every stored night's sleep, newest first: start, length, device, sleep stage times, score and level. */
    public List<UserSleepApi> getDailySleepListAll(Context context) {
        List<UserSleepApi> list = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(DAILY_SLEEP_URI, null, null, null, "CAST(start_time_long AS INTEGER) DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                UserSleepApi sleep = new UserSleepApi();
                sleep.setStartTimestamp(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("start_time_long"))));
                sleep.setDuration(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("duration_in_sec"))));
                sleep.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("device_name")));
                sleep.setRestHeartRate(intOrNull(cursor, "rest_heart_rate"));
                sleep.setTimeAwake(intOrNull(cursor, "time_awake"));
                sleep.setTimeLight(intOrNull(cursor, "time_light"));
                sleep.setTimeDeep(intOrNull(cursor, "time_deep"));
                sleep.setTimeREM(intOrNull(cursor, "time_rem"));
                sleep.setScore(intOrNull(cursor, "score"));
                sleep.setLevel(intOrNull(cursor, "level"));
                list.add(sleep);
            }
        }
        return list;
    }

    private static Integer intOrNull(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null || value.isEmpty() ? null : Integer.valueOf(value);
    }
}
