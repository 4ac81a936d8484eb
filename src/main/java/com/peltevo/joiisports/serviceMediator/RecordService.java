/*
 * Turns an exercise record as the server lists it (UserExerciseViewApi) into the app's record
 * (ExerciseRecord), with its server id, type, times, figures and position, marked as downloaded.
 * Written from its caller (AchievementTripGameActivity).
 */
package com.peltevo.joiisports.serviceMediator;

import android.content.Context;

import com.peltevo.healthcenter.api.UserExerciseViewApi;
import com.peltevo.joiisports.pojo.ExerciseRecord;
import com.peltevo.joiisports.util.UserPreferences;

public class RecordService {
    private final Context context;

    private RecordService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RecordService getInstance(Context context) {
        return new RecordService(context);
    }

    public ExerciseRecord toExerciseRecord(UserExerciseViewApi view) {
        ExerciseRecord record = new ExerciseRecord();
        record.setServer_exercise_id(view.getUserExerciseId());
        record.setType_id(view.getExerciseClassId() == null ? null : String.valueOf(view.getExerciseClassId()));
        record.setStart_date(view.getStartTimeLong() == null ? 0 : view.getStartTimeLong());
        record.setEnd_date(view.getEndTimeLong() == null ? 0 : view.getEndTimeLong());
        record.setTotalTime(view.getDuration() == null ? 0 : view.getDuration());
        record.setDistance(view.getDistance() == null ? 0 : view.getDistance());
        record.setCalorie(view.getCalorie() == null ? 0 : view.getCalorie());
        record.setLatitute(view.getLatitude());
        record.setLongitude(view.getLongitude());
        record.setProfile_id(String.valueOf(UserPreferences.getInstance(context).getUserId()));
        record.setDownload(1);
        return record;
    }
}
