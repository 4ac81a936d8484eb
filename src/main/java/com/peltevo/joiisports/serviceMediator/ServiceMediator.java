/*
 * Where the app's server is: the base URL comes from the server setting
 * (UserPreferences.getServerUrl), so image paths the server answers with are read from the same host.
 */
package com.peltevo.joiisports.serviceMediator;

import android.content.Context;

import com.peltevo.healthcenter.api.CityApi;
import com.peltevo.healthcenter.enums.api.Country;
import com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo;
import com.peltevo.joiisports.resolver.CityResolver;
import com.peltevo.joiisports.resolver.MapIconResolver;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.Set;

public class ServiceMediator {
    private final Context context;

    private ServiceMediator(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ServiceMediator getInstance(Context context) {
        return new ServiceMediator(context);
    }

    public String getBaseUrl() {
        return UserPreferences.getInstance(context).getServerUrl();
    }

    // part app-main
    public boolean isLoggedIn() {
        return UserPreferences.getInstance(context).isLoggedIn();
    }

    // part profile: the names the profile page shows for the ids it keeps
    /** Where the images the server names by path (a profile photo's imagePath) are fetched from. */
    public String getImageBaseUrl() {
        return getBaseUrl();
    }

    /** The city's name, from the cities CityResolver lists; null for an unknown id. */
    public String getCityName(int cityId) {
        for (Country country : Country.values()) {
            for (CityApi city : new CityResolver().getCities(context, country)) {
                if (city.getCityId() == cityId) {
                    return city.getCityName();
                }
            }
        }
        return null;
    }

    /** The sports type's name; null for an unknown id. */
    public String getSportName(int sportId) {
        for (ExerciseTypeInfo type : MapIconResolver.getInstance().getExerciseTypes(context)) {
            if (type.getInfoId() == sportId) {
                return type.getName();
            }
        }
        return null;
    }

    /** The sports' names in id order, each followed by "/" but the last ("Running/Cycling"); "" for none. */
    public String getFavoriteSportsNames(Set<Integer> sportIds) {
        StringBuilder names = new StringBuilder();
        if (sportIds == null) {
            return "";
        }
        for (ExerciseTypeInfo type : MapIconResolver.getInstance().getExerciseTypes(context)) {
            if (sportIds.contains(type.getInfoId())) {
                names.append(names.length() == 0 ? "" : "/").append(type.getName());
            }
        }
        return names.toString();
    }
}
