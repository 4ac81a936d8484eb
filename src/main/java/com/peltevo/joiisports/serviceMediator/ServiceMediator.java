/*
 * Where the app's server is: the base URL comes from the server setting
 * (UserPreferences.getServerUrl), so image paths the server answers with are read from the same host.
 */
package com.peltevo.joiisports.serviceMediator;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

import androidx.lifecycle.MutableLiveData;

import com.peltevo.joiisports.data.slowjog.SlowJogSetting;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.healthcenter.api.CityApi;
import com.peltevo.healthcenter.enums.api.Country;
import com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo;
import com.peltevo.joiisports.resolver.CityResolver;
import com.peltevo.joiisports.resolver.MapIconResolver;
import com.peltevo.joiisports.util.UserPreferences;

import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Set;

public class ServiceMediator {
    private final Context context;

    private ServiceMediator(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // the form StartExerciseFragment builds it in, for its setting pickers
    public ServiceMediator() {
        this(CrashApplication.instance);
    }

    public static ServiceMediator getInstance(Context context) {
        return new ServiceMediator(context);
    }

    public String getBaseUrl() {
        return UserPreferences.getInstance(context).getServerUrl();
    }

    public boolean isLoggedIn() {
        return UserPreferences.getInstance(context).isLoggedIn();
    }

    // the setting pickers of the exercise screen (StartExerciseFragment)
    /** A pick from a setting's own list of labels: the label's index. */
    public static class Result {
        public final int selectedIndex;

        public Result(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }
    }

    /** A pick from a setting's number range: the number picked, between its min and max. */
    public static class Choice {
        public final int value;

        public Choice(int value) {
            this.value = value;
        }
    }

    /**
     * Shows the setting as a picker titled with its title. A setting with a custom list offers
     * its labels and posts a Result; otherwise it offers min to max (each shown times step) and
     * posts a Choice. Nothing is posted when the dialog is cancelled.
     */
    @SuppressWarnings("unchecked")
    public <T> void show(Context context, SlowJogSetting setting, MutableLiveData<T> result) {
        NumberPicker picker = new NumberPicker(context);
        java.util.List<String> labels = setting.getCustomArray();
        if (labels != null) {
            picker.setMinValue(0);
            picker.setMaxValue(labels.size() - 1);
            picker.setDisplayedValues(labels.toArray(new String[0]));
        } else {
            picker.setMinValue(setting.getMinValue());
            picker.setMaxValue(setting.getMaxValue());
            String[] shown = new String[setting.getMaxValue() - setting.getMinValue() + 1];
            for (int i = 0; i < shown.length; i++) {
                shown[i] = String.valueOf((setting.getMinValue() + i) * Math.max(setting.getStep(), 1));
            }
            picker.setDisplayedValues(shown);
        }
        picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), setting.getValue())));
        new AlertDialog.Builder(context)
                .setTitle(setting.getTitle())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.setValue((T) (labels != null
                        ? new Result(picker.getValue()) : new Choice(picker.getValue()))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // the number pickers of the exercise screen (the slow jog's cadence)

    /** What a picker returns: the index picked, or the value typed instead ("" when none was typed). */
    public static class Selection {
        private final int index;
        private final String text;

        public Selection(int index, String text) {
            this.index = index;
            this.text = text;
        }

        public int getIndex() {
            return index;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Shows the setting as a picker of its indexes minValue..maxValue, each labelled index x step
     * (or by customArray), with a field for a typed value when allowCustom; OK posts the pick to
     * result, cancel posts nothing.
     */
    public void show(Context context, SlowJogSetting setting, MutableLiveData<Selection> result, boolean allowCustom) {
        NumberPicker picker = new NumberPicker(context);
        int min = setting.getMinValue();
        int max = Math.max(min, setting.getMaxValue());
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = setting.getCustomArray() != null && i < setting.getCustomArray().size()
                    ? setting.getCustomArray().get(i) : String.valueOf((min + i) * setting.getStep());
        }
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.min(max, Math.max(min, setting.getValue())));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(picker);
        EditText custom = null;
        if (allowCustom) {
            custom = new EditText(context);
            custom.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (setting.getCustomValue() != null) {
                custom.setText(String.valueOf(setting.getCustomValue()));
            }
            layout.addView(custom);
        }
        final EditText typed = custom;
        new AlertDialog.Builder(context)
                .setTitle(setting.getTitle())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.setValue(new Selection(
                        picker.getValue(), typed == null ? "" : typed.getText().toString().trim())))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Hands a device's exercise on to the exercise upload: the stored exercise that began at
     * startTime (epoch milliseconds) is marked ready to upload; the upload sends it with the
     * heart-rate and GPS lines it builds from the stored samples (heartRates and gpsPoints are
     * those lines as the caller read them: an exercise with neither is left as it is).
     */
    public void uploadExercise(com.peltevo.joiisports.pojo.ExerciseRecord record, String[] heartRates, String[] gpsPoints, String startTime) {
        if (heartRates.length == 0 && gpsPoints.length == 0) return;
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("upload", String.valueOf(com.peltevo.healthcenter.enums.api.ExerciseUploadStatus.READY_TO_UPLOAD.getCode()));
        String where = record == null ? "start_date=?" : "_id=?";
        String key = record == null ? startTime : record.get_id();
        context.getContentResolver().update(android.net.Uri.parse("content://com.peltevo.joiisports.database.ExerciseDbProvider/Exercise"),
                values, where, new String[]{key});
        // the marked record goes up as soon as the network allows
        com.peltevo.workmanager.ExerciseRecordUploadWorker.startExerciseRecordUploadWorker(context, false);
    }

    // the names the profile page shows for the ids it keeps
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

    /** Ends the signed-in user's friendship with the user friendUserUuid names (user/RemoveFriend). */
    public com.peltevo.healthcenter.api.APIResponse removeFriend(String friendUserUuid) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("friendUserUuid", friendUserUuid);
        return new com.peltevo.joiisports.apihandler.ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), com.peltevo.joiisports.util.AppConfig.APP_ID)
                .callApi(context, "user/RemoveFriend", params);
    }

    /** Likes the exercise record userExerciseId names, or takes the like back (exercise/SwitchLikeExercise). */
    public com.peltevo.healthcenter.api.APIResponse likeExercise(String userExerciseId) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("userExerciseId", userExerciseId);
        return new com.peltevo.joiisports.apihandler.ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), com.peltevo.joiisports.util.AppConfig.APP_ID)
                .callApi(context, "exercise/SwitchLikeExercise", params);
    }

    // the post wall's photos, the special column's messages, likes and blocking
    /** The photo map of the post wall's last page (exercise id as text to that record's photos). */
    private static java.util.Map<String, java.util.ArrayList<com.peltevo.joiisports.pojo.RecordPhotoInfo>> recordPhotoMap = new java.util.HashMap<>();

    private com.peltevo.joiisports.apihandler.ApiRequestHandler handler() {
        return new com.peltevo.joiisports.apihandler.ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), com.peltevo.joiisports.util.AppConfig.APP_ID);
    }

    /** The photos of each exercise record in userExerciseIds (exercise/GetUserExercisePhotoMap), by id as text; empty on failure. */
    public java.util.Map<String, java.util.ArrayList<com.peltevo.joiisports.pojo.RecordPhotoInfo>> getRecordPhotoMap(java.util.List<Long> userExerciseIds) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("userExerciseIds", userExerciseIds);
        com.peltevo.joiisports.apihandler.ApiRequestHandler handler = handler();
        com.peltevo.healthcenter.api.APIResponseWithData response = handler.callApi(context, "exercise/GetUserExercisePhotoMap", params);
        java.util.Map<String, java.util.ArrayList<com.peltevo.joiisports.pojo.RecordPhotoInfo>> map = response.isSuccess()
                ? handler.getFieldByType(response, "photoMap", new com.google.gson.reflect.TypeToken<java.util.Map<String, java.util.ArrayList<com.peltevo.joiisports.pojo.RecordPhotoInfo>>>() {})
                : null;
        return map != null ? map : new java.util.HashMap<>();
    }

    public void setRecordPhotoMap(java.util.Map<String, java.util.ArrayList<com.peltevo.joiisports.pojo.RecordPhotoInfo>> map) {
        recordPhotoMap = map;
    }

    /** Whether the signed-in user's profile (its user id) is known. */
    public boolean hasUserProfile() {
        String uId = com.peltevo.joiisports.pojo.GlobalPojoFunction.getProfile(context).getuId();
        return uId != null && !uId.isEmpty();
    }

    /** Leaves a message (text, or a photo) on an exercise record (exercise/SaveUserExerciseMsg), waiting for the answer. */
    public com.peltevo.healthcenter.api.APIResponse saveExerciseMsg(String userExerciseId, String message, java.io.File photo) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("userExerciseId", userExerciseId);
        params.put("message", message == null ? "" : message);
        if (photo != null) {
            params.put("photoFileName", photo.getName());
        }
        return handler().callApi(context, "exercise/SaveUserExerciseMsg", params);
    }

    /** The messages on an exercise record and their authors (exercise/GetUserExerciseMsgList); empty lists on failure. */
    public com.peltevo.joiisports.pojo.socialinfo.ClientUserExerciseMsgQryResult getExerciseMsgs(String userExerciseId) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("userExerciseId", userExerciseId);
        com.peltevo.joiisports.apihandler.ApiRequestHandler handler = handler();
        com.peltevo.healthcenter.api.APIResponseWithData response = handler.callApi(context, "exercise/GetUserExerciseMsgList", params);
        com.peltevo.joiisports.pojo.socialinfo.ClientUserExerciseMsgQryResult result = new com.peltevo.joiisports.pojo.socialinfo.ClientUserExerciseMsgQryResult();
        java.util.List<com.peltevo.healthcenter.api.joiisport.UserExerciseMsgApi> msgs = response.isSuccess()
                ? handler.getFieldByType(response, "msgList", new com.google.gson.reflect.TypeToken<java.util.List<com.peltevo.healthcenter.api.joiisport.UserExerciseMsgApi>>() {})
                : null;
        java.util.List<com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi> users = response.isSuccess()
                ? handler.getFieldByType(response, "userList", new com.google.gson.reflect.TypeToken<java.util.List<com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi>>() {})
                : null;
        result.setMsgList(msgs != null ? msgs : new java.util.ArrayList<>());
        result.setUserList(users != null ? users : new java.util.ArrayList<>());
        return result;
    }

    /** The like and message figures of each exercise record (exercise/GetUserExercise); null when none could be read. */
    public java.util.List<com.peltevo.joiisports.pojo.socialinfo.ClientUserExerciseStatistics> getExerciseStatistics(Long[] userExerciseIds) {
        java.util.List<com.peltevo.joiisports.pojo.socialinfo.ClientUserExerciseStatistics> list = new java.util.ArrayList<>();
        com.peltevo.joiisports.apihandler.ApiRequestHandler handler = handler();
        for (Long id : userExerciseIds) {
            java.util.Map<String, Object> params = new java.util.HashMap<>();
            params.put("userExerciseId", id);
            com.peltevo.healthcenter.api.APIResponseWithData response = handler.callApi(context, "exercise/GetUserExercise", params);
            if (response.isSuccess()) {
                list.add(handler.getDataByClass(response, "statistics", com.peltevo.joiisports.pojo.socialinfo.ClientUserExerciseStatistics.class));
            }
        }
        return list.isEmpty() ? null : list;
    }

    /** Blocks the user userUuid names (post/UserBlockAndUnBlock), waiting for the answer. */
    public com.peltevo.healthcenter.api.APIResponse blockUser(String userUuid) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("toBlock", true);
        params.put("blockUserUuid", userUuid);
        return handler().callApi(context, "post/UserBlockAndUnBlock", params);
    }

    /**
     * One page (pageIndex from 1) of the users a search finds (user/SearchUserInfo): by phone when
     * one is given, else by keyword, city (cityId above 0) and favourite sports; with a teamUuid the
     * search serves a team invitation and leaves the team's members out. Empty when the call fails.
     */
    public java.util.List<com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi> searchUserInfo(long cityId,
            java.util.List<Integer> sportIds, String phone, String teamUuid, String keyword, int pageIndex, int pageSize) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("cityId", cityId);
        params.put("sportIds", sportIds);
        params.put("phone", phone);
        params.put("teamUuid", teamUuid);
        params.put("keyword", keyword);
        params.put("pageIdx", pageIndex);
        params.put("pageSize", pageSize);
        params.put("searchFor", (teamUuid == null ? com.peltevo.healthcenter.enums.api.SearchUserFor.FRIEND_INVITATION
                : com.peltevo.healthcenter.enums.api.SearchUserFor.TEAM_INVITATION).getCode());
        com.peltevo.joiisports.apihandler.ApiRequestHandler handler = new com.peltevo.joiisports.apihandler.ApiRequestHandler(
                UserPreferences.getInstance(context).getServerUrl(), UserPreferences.getSessionId(context),
                UserPreferences.getCulture(), com.peltevo.joiisports.util.AppConfig.APP_ID);
        com.peltevo.healthcenter.api.APIResponseWithData response = handler.callApi(context, "user/SearchUserInfo", params);
        java.util.List<com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi> users = response.isSuccess()
                ? handler.getFieldByType(response, "userList",
                        new com.google.gson.reflect.TypeToken<java.util.List<com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi>>() {})
                : null;
        return users == null ? new java.util.ArrayList<>() : users;
    }

    // the team invite's share links (their ${token} is the invite token), in the forms the main
    // screen's link filter takes: the team link, and for Facebook the app install page's team token t
    public String getInviteUrl() {
        return "https://api.company.example/team/${token}";
    }

    public String getFacebookInviteUrl() {
        return "https://www.company.example/web/appInstall.php?t=${token}";
    }

    public String getAppDownloadUrl() {
        return getBaseUrl() + "/joiihealth/download";
    }

    /** The exercise records the ids name, as the server gives them (exercise/GetUserExercise); a record it refuses is left out. */
    public java.util.List<com.peltevo.healthcenter.api.UserExerciseViewApi> fetchExercises(Long[] userExerciseIds) {
        com.peltevo.joiisports.apihandler.ApiRequestHandler handler = achieveHandler();
        java.util.List<com.peltevo.healthcenter.api.UserExerciseViewApi> exercises = new java.util.ArrayList<>();
        for (Long id : userExerciseIds) {
            com.peltevo.healthcenter.api.APIResponseWithData response = handler.callApi(context, "exercise/GetUserExercise",
                    java.util.Collections.singletonMap("userExerciseId", id));
            if (response.isSuccess()) {
                exercises.add(handler.getDataByClass(response, "userExercise", com.peltevo.healthcenter.api.UserExerciseViewApi.class));
            }
        }
        return exercises;
    }

    /**
     * The GPS track of the user's (uid) exercise record that began at startTime (epoch ms), as the
     * server keeps it (exercise/GetUserExerciseGpsList); an empty track when it has none.
     */
    public route.RouteData getRouteData(String userExerciseId, String uid, String startTime) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("userExerciseId", userExerciseId);
        params.put("uid", uid);
        params.put("startTimeLong", startTime);
        com.peltevo.joiisports.apihandler.ApiRequestHandler handler = achieveHandler();
        com.peltevo.healthcenter.api.APIResponseWithData response = handler.callApi(context, "exercise/GetUserExerciseGpsList", params);
        return new route.RouteData(response.isSuccess() ? handler.getFieldByType(response, "gpsList",
                new com.google.gson.reflect.TypeToken<java.util.List<TrackPoint>>() {}) : null);
    }

    private com.peltevo.joiisports.apihandler.ApiRequestHandler achieveHandler() {
        return new com.peltevo.joiisports.apihandler.ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), com.peltevo.joiisports.util.AppConfig.APP_ID);
    }

    // the exercise records' upload state (ExerciseDbProvider's Exercise table), as
    // ExerciseRecordUploadWorker reads and marks it: "upload" holds the ExerciseUploadStatus code,
    // "status" a rejected record's error code, "zip_upload" the detail file's state (DETAIL_*),
    // "post_state" the post of an uploaded record (POST_*)
    private static final android.net.Uri EXERCISE_URI = android.net.Uri.parse("content://com.peltevo.joiisports.database.ExerciseDbProvider/Exercise");
    static final String DETAIL_PENDING = "0";
    static final String DETAIL_UPLOADED = "1";
    static final String DETAIL_FAILED = "2";
    static final String POST_DONE = "1";
    static final String POST_DUPLICATE = "2";
    static final String POST_NONE = "3";

    /** The records ready to upload or whose upload timed out, as the server takes them. */
    public java.util.ArrayList<com.peltevo.healthcenter.api.UserExerciseApi> getPendingUploads(Context context) {
        java.util.ArrayList<com.peltevo.healthcenter.api.UserExerciseApi> records = new java.util.ArrayList<>();
        try (android.database.Cursor cursor = context.getContentResolver().query(EXERCISE_URI, null, "upload=? OR upload=?",
                new String[]{String.valueOf(com.peltevo.healthcenter.enums.api.ExerciseUploadStatus.READY_TO_UPLOAD.getCode()),
                        String.valueOf(com.peltevo.healthcenter.enums.api.ExerciseUploadStatus.UPLOAD_TIMEOUT.getCode())}, "_id ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                records.add(toUserExercise(cursor));
            }
        }
        return records;
    }

    /** The record the phone keeps under its local id, as the server takes it; null when none is kept. */
    public com.peltevo.healthcenter.api.UserExerciseApi getExercise(Context context, int localId) {
        try (android.database.Cursor cursor = context.getContentResolver().query(EXERCISE_URI, null, "_id=?",
                new String[]{String.valueOf(localId)}, null)) {
            return cursor != null && cursor.moveToFirst() ? toUserExercise(cursor) : null;
        }
    }

    private static com.peltevo.healthcenter.api.UserExerciseApi toUserExercise(android.database.Cursor cursor) {
        com.peltevo.healthcenter.api.UserExerciseApi record = new com.peltevo.healthcenter.api.UserExerciseApi();
        record.setClientRecordId(Integer.valueOf(text(cursor, "_id")));
        record.setUserExerciseId(number(cursor, "server_exercise_id") == null ? null : number(cursor, "server_exercise_id").longValue());
        record.setExerciseClassId(integer(cursor, "type_id"));
        Double start = number(cursor, "start_date");
        Double end = number(cursor, "end_date");
        if (start != null) {
            record.setStartTimeLong(start.longValue());
            record.setStartTime(new java.util.Date(start.longValue()));
        }
        if (end != null) {
            record.setEndTimeLong(end.longValue());
            record.setEndTime(new java.util.Date(end.longValue()));
        }
        record.setDuration(integer(cursor, "total_time"));
        record.setEffectTime(integer(cursor, "effective_time"));
        record.setCalorie(integer(cursor, "calorie"));
        record.setEffectCalorie(integer(cursor, "effective_calorie"));
        record.setDistance(number(cursor, "distance") == null ? null : number(cursor, "distance").floatValue());
        record.setVelocity(number(cursor, "average_speed") == null ? null : number(cursor, "average_speed").floatValue());
        record.setAvgHR(integer(cursor, "average_heart_rate"));
        record.setMaxHR(integer(cursor, "max_heart_rate"));
        record.setMinHR(integer(cursor, "min_hr"));
        record.setRestHR(integer(cursor, "rest_heart_rate"));
        // the share of the workout in each heart-rate zone, in per cent; the phone counts its zones from 0
        record.setZone1HRRatio(integer(cursor, "zone_0"));
        record.setZone2HRRatio(integer(cursor, "zone_1"));
        record.setZone25HRRatio(integer(cursor, "zone_15"));
        record.setZone3HRRatio(integer(cursor, "zone_2"));
        record.setZone4HRRatio(integer(cursor, "zone_3"));
        record.setAge(integer(cursor, "age"));
        record.setWeight(number(cursor, "weight") == null ? null : number(cursor, "weight").floatValue());
        record.setLatitude(text(cursor, "latitute"));
        record.setLongitude(text(cursor, "longitude"));
        record.setComment(text(cursor, "note"));
        // whether a heart-rate device was linked during the workout
        record.setIsUseHRDevice("1".equals(text(cursor, "is_connect_device")));
        record.setTimeZoneId(text(cursor, "time_zone_id"));
        record.setPrivacyLevel(integer(cursor, "postPrivacyLevel"));
        record.setUploadStatus(com.peltevo.healthcenter.enums.api.ExerciseUploadStatus.getByCode(integer(cursor, "upload")));
        return record;
    }

    private static String text(android.database.Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    /** A numeric column, null when empty or not a number. */
    private static Double number(android.database.Cursor cursor, String column) {
        try {
            String value = text(cursor, column);
            return value == null || value.isEmpty() ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer integer(android.database.Cursor cursor, String column) {
        Double value = number(cursor, column);
        return value == null ? null : value.intValue();
    }

    private int updateExercise(Context context, String where, String[] args, String... columnsAndValues) {
        android.content.ContentValues values = new android.content.ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return context.getContentResolver().update(EXERCISE_URI, values, where, args);
    }

    /** The server already holds the record: the local copy goes. */
    public void deleteExerciseRecord(Context context, String id) {
        context.getContentResolver().delete(EXERCISE_URI, "_id=?", new String[]{id});
    }

    /** The record is on the server under serverExerciseId; its heart-rate and GPS detail is still to go up. */
    public void updateServerExerciseId(Context context, String id, Long serverExerciseId) {
        updateExercise(context, "_id=?", new String[]{id}, "server_exercise_id", String.valueOf(serverExerciseId),
                "upload", String.valueOf(com.peltevo.healthcenter.enums.api.ExerciseUploadStatus.UPLOAD_SUCCESS.getCode()),
                "zip_upload", DETAIL_PENDING);
    }

    /** The heart-rate and GPS file paths the record's full upload sends with its start and end time. */
    public String[] getExerciseFilePaths(Context context, long clientRecordId) {
        try (android.database.Cursor cursor = context.getContentResolver().query(EXERCISE_URI, new String[]{"start_date", "end_date"},
                "_id=?", new String[]{String.valueOf(clientRecordId)}, null)) {
            String base = context.getFilesDir() + "/sports-android-"
                    + (cursor != null && cursor.moveToFirst() ? cursor.getString(0) + "-" + cursor.getString(1) : clientRecordId);
            return new String[]{base + "-hr.txt", base + "-gps.txt"};
        }
    }

    public void markRecordRejected(Context context, String id) {
        markUploadFailed(context, id);
    }

    public void setRejectionCode(Context context, String id, Integer code) {
        updateExercise(context, "_id=?", new String[]{id}, "status", String.valueOf(code));
    }

    public void markUploadFailed(Context context, String id) {
        updateExercise(context, "_id=?", new String[]{id}, "upload",
                String.valueOf(com.peltevo.healthcenter.enums.api.ExerciseUploadStatus.UPLOAD_FAILED.getCode()));
    }

    /** The uploaded records whose heart-rate and GPS detail has still to go up. */
    public java.util.ArrayList<com.peltevo.joiisports.pojo.ExerciseRecord> getExerciseDetailRecords(Context context) {
        java.util.ArrayList<com.peltevo.joiisports.pojo.ExerciseRecord> records = new java.util.ArrayList<>();
        try (android.database.Cursor cursor = context.getContentResolver().query(EXERCISE_URI,
                new String[]{"_id", "start_date", "end_date", "server_exercise_id"}, "zip_upload=? AND server_exercise_id IS NOT NULL",
                new String[]{DETAIL_PENDING}, "_id ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                com.peltevo.joiisports.pojo.ExerciseRecord record = new com.peltevo.joiisports.pojo.ExerciseRecord();
                record.set_id(cursor.getString(0));
                record.setStart_date(Long.parseLong(cursor.getString(1)));
                record.setEnd_date(Long.parseLong(cursor.getString(2)));
                record.setServer_exercise_id(Long.valueOf(cursor.getString(3)));
                records.add(record);
            }
        }
        return records;
    }

    public void markDetailUploaded(Context context, String id) {
        updateExercise(context, "_id=?", new String[]{id}, "zip_upload", DETAIL_UPLOADED);
    }

    public void markDetailFailed(Context context, String id) {
        updateExercise(context, "_id=?", new String[]{id}, "zip_upload", DETAIL_FAILED);
    }

    /** The detail files recorded (zip_file_path) of the records whose detail is uploaded. */
    public java.util.ArrayList<String> getUploadedFilePaths(Context context) {
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        try (android.database.Cursor cursor = context.getContentResolver().query(EXERCISE_URI, new String[]{"zip_file_path"},
                "zip_upload=? AND zip_file_path IS NOT NULL", new String[]{DETAIL_UPLOADED}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }

    public void clearUploadedFiles(Context context) {
        context.getContentResolver().update(EXERCISE_URI, nullValue("zip_file_path"), "zip_upload=?", new String[]{DETAIL_UPLOADED});
    }

    private static android.content.ContentValues nullValue(String column) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.putNull(column);
        return values;
    }

    /** The uploaded records not yet posted (nor left unposted), with their server id and privacy level. */
    public java.util.ArrayList<com.peltevo.healthcenter.api.UserExerciseApi> getPendingPosts(Context context) {
        java.util.ArrayList<com.peltevo.healthcenter.api.UserExerciseApi> records = new java.util.ArrayList<>();
        try (android.database.Cursor cursor = context.getContentResolver().query(EXERCISE_URI, null,
                "server_exercise_id IS NOT NULL AND post_state IS NULL", null, "_id ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                records.add(toUserExercise(cursor));
            }
        }
        return records;
    }

    public void markExercisePosted(Context context, Long userExerciseId) {
        updateExercise(context, "server_exercise_id=?", new String[]{String.valueOf(userExerciseId)}, "post_state", POST_DONE);
    }

    public void markExerciseDuplicatePost(Context context, Long userExerciseId) {
        updateExercise(context, "server_exercise_id=?", new String[]{String.valueOf(userExerciseId)}, "post_state", POST_DUPLICATE);
    }

    public void clearPendingPost(Context context, Long userExerciseId) {
        updateExercise(context, "server_exercise_id=?", new String[]{String.valueOf(userExerciseId)}, "post_state", POST_NONE);
    }
}
