/*
 * Carries the resting heart rates measured on the device between RestHeartRateResolver's tables and
 * the app server, one blocking call each, for the sync workers: a day's resting heart rate goes up
 * and comes back down by its day; the raw measurements behind it are the heart rate variability
 * records. Each returns the server's response, unsuccessful when the server can't be reached.
 * Written from its callers (RestHeartRateUploadWorker); its other callers' members come with their
 * parts.
 */
package com.peltevo.joiisports.manager;

import android.content.Context;

import com.google.gson.JsonObject;
import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.api.Constants;
import com.peltevo.healthcenter.api.user.UserRestHrRawDataApi;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.dailyinfo.DailyRestHeartRate;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.ArrayList;
import java.util.Date;

public class DeviceDataSyncer {
    private static final DeviceDataSyncer INSTANCE = new DeviceDataSyncer();

    public static DeviceDataSyncer getInstance() {
        return INSTANCE;
    }

    public APIResponse uploadRestHeartRate(Context context, DailyRestHeartRate restHeartRate) {
        return post(context, "user/saveUserRestHR", "userRestHRDailyReptApi", Constants.GSON.toJsonTree(restHeartRate));
    }

    /** The day's resting heart rate as the server holds it, stored here as uploaded. */
    public APIResponse downloadRestHeartRate(Context context, Date date) {
        APIResponseWithData response = post(context, "user/getUserRestHR", "measureDate",
                Constants.GSON.toJsonTree(GlobalPojoFunction.getPeltevoServerDateFormat().format(date)));
        if (response.isSuccess() && response.getDataMap() != null && response.getDataMap().get("userRestHRDailyReptApi") != null) {
            DailyRestHeartRate restHeartRate = Constants.GSON.fromJson(response.getDataMap().get("userRestHRDailyReptApi"), DailyRestHeartRate.class);
            restHeartRate.setUpload(1);
            new RestHeartRateResolver().saveDailyRestHeartRate(context, restHeartRate);
        }
        return response;
    }

    /** The raw measurements are the heart rate variability records; they go up as those do. */
    public APIResponse uploadRestHeartRateRawData(Context context, ArrayList<UserRestHrRawDataApi> rawData) {
        return BodyDataSyncManager.getInstance().uploadHrv(context, rawData);
    }

    private static APIResponseWithData post(Context context, String apiName, String key, com.google.gson.JsonElement value) {
        JsonObject params = new JsonObject();
        params.add(key, value);
        return new ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID)
                .callApi(context, apiName, params);
    }

    // part physio2
    /**
     * Deletes the day's resting heart rate (the history row measured at recordTime, epoch
     * milliseconds) on the server, then the local day once the server no longer holds it.
     */
    public APIResponse loadDeviceData(Context context, long recordTime) {
        APIResponse response = post(context, "user/deleteUserRestHR", "measureDate",
                Constants.GSON.toJsonTree(GlobalPojoFunction.getPeltevoServerDateFormat().format(new Date(recordTime))));
        if (response.isSuccess() || response.getErrorCode() == com.peltevo.healthcenter.exception.ErrorCode.DATA_NOT_EXIST) {
            new RestHeartRateResolver().deleteDailyRestHeartRate(context, recordTime);
        }
        return response;
    }

    // part achieve
    /**
     * The photos of each exercise record the ids name, by the record's id (its text form), of one
     * image type (exercise/GetUserExercisePhotos); empty when the call fails.
     */
    public java.util.Map<String, com.peltevo.healthcenter.api.joiisport.UserPhotoApi[]> getExercisePhotos(Context context, Long[] userExerciseIds, int imageType) {
        JsonObject params = new JsonObject();
        params.add("userExerciseIds", Constants.GSON.toJsonTree(userExerciseIds));
        params.addProperty("imageType", imageType);
        APIResponseWithData response = new ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID)
                .callApi(context, "exercise/GetUserExercisePhotos", params);
        java.util.Map<String, com.peltevo.healthcenter.api.joiisport.UserPhotoApi[]> photos = null;
        if (response.isSuccess() && response.getDataMap() != null && response.getDataMap().get("photoMap") != null) {
            photos = Constants.GSON.fromJson(response.getDataMap().get("photoMap"),
                    new com.google.gson.reflect.TypeToken<java.util.Map<String, com.peltevo.healthcenter.api.joiisport.UserPhotoApi[]>>() {}.getType());
        }
        return photos == null ? new java.util.HashMap<>() : photos;
    }

    // part achieve
    /** Uploads the photo file the info names for its exercise record (exercise/UploadUserExercisePhoto). */
    public APIResponse uploadPhoto(Context context, com.peltevo.joiisports.pojo.RecordPhotoInfo photo) {
        JsonObject params = new JsonObject();
        params.addProperty("userExerciseId", photo.getExerciseIdServer());
        params.addProperty("imgFileName", photo.getImgFileName());
        params.addProperty("sort", photo.getSort());
        params.addProperty("imageType", photo.getImageUplaodType());
        try {
            params.addProperty("photo", java.util.Base64.getEncoder().encodeToString(
                    java.nio.file.Files.readAllBytes(new java.io.File(photo.getPhotoPath(), photo.getImgFileName()).toPath())));
        } catch (java.io.IOException e) {
            APIResponse failed = new APIResponse();
            failed.setErrorMessage(e.toString());
            return failed;
        }
        return new ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID)
                .callApi(context, "exercise/UploadUserExercisePhoto", params);
    }
}
