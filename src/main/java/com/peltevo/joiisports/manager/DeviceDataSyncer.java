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

    // the exercise upload (ExerciseRecordUploadWorker). The server's id of the record
    // sent last is left on GlobalPojoFunction's exercise record, where the worker reads it (null
    // when the server holds no copy).
    private static ApiRequestHandler handler(Context context) {
        return new ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID);
    }

    private static APIResponse keepServerId(APIResponseWithData response) {
        com.peltevo.joiisports.pojo.ExerciseRecord record = new com.peltevo.joiisports.pojo.ExerciseRecord();
        String id = response.getDataMap() == null ? null : response.getDataMap().get("userExerciseId");
        record.setServer_exercise_id(response.isSuccess() && id != null && !"null".equals(id) ? Long.valueOf(id) : null);
        GlobalPojoFunction.setExerciseRecord(record);
        return response;
    }

    /** Sends an exercise's summary; the server answers the id of its copy when it has one. */
    public APIResponse uploadUserExercise(Context context, com.peltevo.healthcenter.api.UserExerciseApi exercise) {
        return keepServerId(post(context, "exercise/UploadUserExercise", "userExercise", Constants.GSON.toJsonTree(exercise)));
    }

    /** Sends an exercise with its start and end time and the heart-rate and GPS files there are; the server answers its new id. */
    public APIResponse uploadExerciseWithFiles(Context context, com.peltevo.healthcenter.api.UserExerciseApi exercise,
                                               String startTime, String hrFilePath, String endTime, String gpsFilePath) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("userExercise", exercise);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        java.util.Map<String, java.io.File> files = new java.util.HashMap<>();
        files.put("hrFile", hrFilePath == null ? null : new java.io.File(hrFilePath));
        files.put("gpsFile", gpsFilePath == null ? null : new java.io.File(gpsFilePath));
        return keepServerId(handler(context).postFiles("exercise/UploadUserExerciseWithFiles", params, files));
    }

    /** Sends the zip of an uploaded exercise's heart-rate and GPS detail. */
    public APIResponse uploadExerciseZip(Context context, String zipFilePath, long serverExerciseId) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("userExerciseId", serverExerciseId);
        return handler(context).postFiles("exercise/UploadUserExerciseDetail", params,
                java.util.Collections.singletonMap("file", new java.io.File(zipFilePath)));
    }

    /** Sends a record's photo; once the server has it, it is marked uploaded here. */
    public APIResponse uploadRecordPhoto(Context context, com.peltevo.joiisports.pojo.RecordPhotoInfo photo) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("userExerciseId", photo.getExerciseIdServer());
        APIResponse response = handler(context).postFiles("exercise/UploadUserExercisePhoto", params,
                java.util.Collections.singletonMap("photo", new java.io.File(photo.getPhotoPath())));
        if (response.isSuccess()) {
            new com.peltevo.joiisports.resolver.RecordPhotoResolver().markPhotoUploaded(context, photo.getPhotoLocalId());
        }
        return response;
    }
}
