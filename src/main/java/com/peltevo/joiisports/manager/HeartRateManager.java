/*
 * Works out the signed-in user's heart-rate figures from the stored profile: age from the
 * birthday, gender, height and weight (the default profile's where the profile has none), the
 * resting heart rate (the latest measured one, else the profile's) and the zone limits the
 * exercise screens colour by. The limits are shares of the
 * maximum heart rate (220 - age): 50, 60, 70, 80 and 90 percent; with the reserve-heart-rate
 * setting on and a resting rate known they are shares of the reserve above the resting rate.
 * Written from its callers on the heart rate screens; the other callers' members come with their
 * parts.
 */
package com.peltevo.joiisports.manager;

import android.content.Context;

import com.peltevo.healthcenter.enums.api.Gender;
import com.peltevo.joiisports.pojo.ExerciseHeartRate;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;
import com.peltevo.joiisports.util.UserPreferences;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class HeartRateManager {
    private static final int DEFAULT_AGE = 30;

    public static ExerciseHeartRate getExerciseHeartRate(Context context) {
        Profile profile = GlobalPojoFunction.getProfile(context);
        ExerciseHeartRate heartRate = new ExerciseHeartRate();
        if (profile == null) profile = new Profile();
        // what the profile lacks comes from GlobalPojoFunction.getDefaultProfile's values
        int age = ageOf(profile.getBirthday());
        heartRate.setGender(profile.getGender() != null ? profile.getGender() : Gender.M);
        heartRate.setHeight(profile.getHeight() != null ? profile.getHeight() : GlobalPojoFunction.DEFAULT_HEIGHT);
        heartRate.setWeight(profile.getWeight() != null ? profile.getWeight() : GlobalPojoFunction.DEFAULT_WEIGHT);
        heartRate.setAge(age);
        int restHr = getRestHeartRate(context);
        heartRate.setRestHeartRate(restHr);

        int maxHr = 220 - age;
        boolean reserve = UserPreferences.getInstance(context).isUseReserveHr() && restHr > 0;
        heartRate.setZone0Hr(limit(maxHr, restHr, reserve, 50));
        heartRate.setZone1Hr(limit(maxHr, restHr, reserve, 60));
        heartRate.setZone15Hr(limit(maxHr, restHr, reserve, 70));
        heartRate.setZone2Hr(limit(maxHr, restHr, reserve, 80));
        heartRate.setZone3Hr(limit(maxHr, restHr, reserve, 90));
        return heartRate;
    }

    /** The latest measured resting heart rate, else the profile's, else 0. */
    public static int getRestHeartRate(Context context) {
        int measured = new RestHeartRateResolver().getRestHeartRate(context);
        if (measured != 0) return measured;
        Profile profile = GlobalPojoFunction.getProfile(context);
        if (profile == null || profile.getRestHr() == null || profile.getRestHr().isEmpty()) return 0;
        try {
            return Math.round(Float.parseFloat(profile.getRestHr()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int limit(int maxHr, int restHr, boolean reserve, int percent) {
        if (reserve) return restHr + Math.round((maxHr - restHr) * percent / 100f);
        return Math.round(maxHr * percent / 100f);
    }

    private static int ageOf(String birthday) {
        if (birthday == null || birthday.isEmpty()) return DEFAULT_AGE;
        try {
            Date born = GlobalPojoFunction.getPeltevoServerDateFormat().parse(birthday);
            Calendar birth = Calendar.getInstance();
            birth.setTime(born);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) age--;
            return age;
        } catch (ParseException e) {
            return DEFAULT_AGE;
        }
    }
}
