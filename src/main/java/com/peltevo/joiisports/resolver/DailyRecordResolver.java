/*
 * Updates the daily records that DailyRecordDbProvider keeps through the content resolver:
 * resolve writes a night's sleep advice onto that night's DailySleep row. Written from its caller
 * UserSleepAdviceViewModel; the other callers' members come with their parts.
 */
package com.peltevo.joiisports.resolver;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.peltevo.healthcenter.api.user.GetUserDailySleepAdviceApi;
import com.peltevo.joiisports.util.AppConfig;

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
}
