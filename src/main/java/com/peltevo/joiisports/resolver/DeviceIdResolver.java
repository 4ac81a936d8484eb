/*
 * Ids this phone gives its records. Written from its callers; the exercise screen's members come
 * with its part.
 */
package com.peltevo.joiisports.resolver;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltevo.joiisports.pojo.exercise.ExerciseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class DeviceIdResolver {
    private static final DeviceIdResolver INSTANCE = new DeviceIdResolver();

    public static DeviceIdResolver getInstance() {
        return INSTANCE;
    }

    /** This phone's id for the user: made once, then kept (records made here carry it). */
    public String getDeviceId(Context context, int userId) {
        SharedPreferences preferences = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String key = "user_" + userId;
        String id = preferences.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(key, id).apply();
        }
        return id;
    }

    // the exercise info items (ExerciseInfo ids) a goal target can name
    private static final Set<Integer> HEART_RATE_INFOS = new HashSet<>(Arrays.asList(
            ExerciseInfo.EXERCISE_INFO_EFFECTIVE_CALORIES, ExerciseInfo.EXERCISE_INFO_EFFECTIVE_TIME,
            ExerciseInfo.EXERCISE_INFO_HEART_RATE, ExerciseInfo.EXERCISE_INFO_AVERAGE_HEART_RATE,
            ExerciseInfo.EXERCISE_INFO_HIGHEST_HEART_RATE, ExerciseInfo.EXERCISE_INFO_LOWEST_HEART_RATE));

    /** Every exercise info item, by id; the heart-rate items only when withHeartRate. */
    public List<ExerciseInfo> getExerciseInfos(Context context, boolean withHeartRate) {
        List<ExerciseInfo> infos = new ArrayList<>();
        for (int id = ExerciseInfo.EXERCISE_INFO_EFFECTIVE_CALORIES; id <= ExerciseInfo.EXERCISE_INFO_CO2_REDUCTION; id++) {
            if (!withHeartRate && HEART_RATE_INFOS.contains(id)) continue;
            infos.add(new ExerciseInfo(id));
        }
        return infos;
    }

    /** The key a goal target is stored under, or null for an id that names no info item. */
    public String getExerciseKey(Context context, int infoId) {
        return infoId >= ExerciseInfo.EXERCISE_INFO_EFFECTIVE_CALORIES && infoId <= ExerciseInfo.EXERCISE_INFO_CO2_REDUCTION
                ? "exercise_info_" + infoId : null;
    }
}
