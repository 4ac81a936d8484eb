/*
 * The user's heart-rate figures (age, resting rate, zone limits) in the form the exercise screen's
 * heart-rate bar draws them, worked out by HeartRateManager from the stored profile.
 */
package heartrate;

import android.content.Context;

import com.peltevo.exercise.pojo.ExerciseHeartRate;
import com.peltevo.joiisports.manager.HeartRateManager;

public class HeartRateProfileLoader {

    public static ExerciseHeartRate load(Context context) {
        com.peltevo.joiisports.pojo.ExerciseHeartRate source = HeartRateManager.getExerciseHeartRate(context);
        ExerciseHeartRate profile = new ExerciseHeartRate();
        profile.setAge(source.getAge());
        profile.setGender(source.getGender());
        profile.setHeight(source.getHeight());
        // no weight in the profile is 0 here, which the exercise screen's MET step leaves out
        profile.setWeight(source.getWeight() == null ? 0f : source.getWeight());
        profile.setRestHeartRate(source.getRestHeartRate());
        profile.setZone0Hr(source.getZone0Hr());
        profile.setZone1Hr(source.getZone1Hr());
        profile.setZone15Hr(source.getZone15Hr());
        profile.setZone2Hr(source.getZone2Hr());
        profile.setZone3Hr(source.getZone3Hr());
        return profile;
    }
}
