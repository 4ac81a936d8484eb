/*
 * Carries the body-dashboard measurements between the device's PhysiologicalInfoDbProvider and the
 * app server, one blocking call each, for the sync workers. An upload sends the records and, once
 * the server has them, marks them uploaded; a download asks for the records measured between two
 * epoch-millisecond times and stores what comes back as uploaded. Each returns the server's
 * response, unsuccessful when the server can't be reached.
 */
package com.peltevo.joiisports.manager;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.api.Constants;
import com.peltevo.healthcenter.api.user.GetUserDailyBloodPressureApi;
import com.peltevo.healthcenter.api.user.GetUserDailyBodyFatApi;
import com.peltevo.healthcenter.api.user.UserBloodLipidsApi;
import com.peltevo.healthcenter.api.user.UserBloodSugarApi;
import com.peltevo.healthcenter.api.user.UserFraminghamRiskScoreApi;
import com.peltevo.healthcenter.api.user.UserHrrRawDataApi;
import com.peltevo.healthcenter.api.user.UserRestHrRawDataApi;
import com.peltevo.healthcenter.api.user.UserSleepApi;
import com.peltevo.healthcenter.api.user.UserUricAcidApi;
import com.peltevo.healthcenter.api.user.UserWaistHipApi;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;
import com.peltevo.joiisports.bodydashboard.bodygo.entity.UserBodyGo;
import com.peltevo.joiisports5.pojo.bodygo.GetBodyGoDataResp;
import com.peltevo.joiisports5.pojo.inbody.GetInbodyDataResp;
import com.peltevo.joiisports5.pojo.inbody.InbodyDataFrom270;
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.UserPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BodyDataSyncManager {
    private static final BodyDataSyncManager INSTANCE = new BodyDataSyncManager();

    private final PhysiologicalInfoResolver resolver = new PhysiologicalInfoResolver();

    public static BodyDataSyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * An upload posts the whole list under one key, then stores the records locally with the
     * uploaded flag only when the server reports success. A failed call leaves the local copies as
     * they were. The other uploads that pair with a resolver follow this same order.
     */
    public APIResponse uploadBloodLipids(Context context, ArrayList<UserBloodLipidsApi> records) {
        // post wraps the list as {"userBloodLipidsApi": [...]}, using the API layer's Gson, so
        // field names and date forms match what that layer sends elsewhere.
        APIResponse response = post(context, "user/saveUserBloodLipids", "userBloodLipidsApi", records);
        if (response.isSuccess()) resolver.saveBloodLipids(context, records, true);
        return response;
    }

    public APIResponse downloadBloodLipids(Context context, long fromTime, long toTime) {
        // The range travels as an otherwise empty API object with only its start and end times
        // set, each written by PhysiologicalDateFormatter rather than as epoch milliseconds.
        UserBloodLipidsApi range = new UserBloodLipidsApi();
        range.setStartTime(PhysiologicalDateFormatter.format(new Date(fromTime)));
        range.setEndTime(PhysiologicalDateFormatter.format(new Date(toTime)));
        APIResponseWithData response = post(context, "user/getUserBloodLipids", "userBloodLipidsApi", range);
        // read gives null when the call failed, the data map is absent or the list key is missing.
        // On success it gives the parsed list, which may be empty.
        List<UserBloodLipidsApi> records = read(response, "userBloodLipidsList", new TypeToken<List<UserBloodLipidsApi>>() {});
        // The check is only for null, so an empty list from the server still reaches the resolver;
        // the SpO2 and stress downloads skip empty lists as well.
        if (records != null) resolver.saveBloodLipids(context, records, true);
        return response;
    }

    public APIResponse uploadBloodSugar(Context context, ArrayList<UserBloodSugarApi> records) {
        // Same upload-then-mark order as the blood lipids, with the blood sugar endpoint and key.
        APIResponse response = post(context, "user/saveUserBloodSugar", "userBloodSugarApi", records);
        if (response.isSuccess()) resolver.saveBloodSugar(context, records, true);
        return response;
    }

    public APIResponse downloadBloodSugar(Context context, long fromTime, long toTime) {
        // Same range form as the blood lipids download: formatted strings on an empty request
        // object.
        UserBloodSugarApi range = new UserBloodSugarApi();
        range.setStartTime(PhysiologicalDateFormatter.format(new Date(fromTime)));
        range.setEndTime(PhysiologicalDateFormatter.format(new Date(toTime)));
        APIResponseWithData response = post(context, "user/getUserBloodSugar", "userBloodSugarApi", range);
        List<UserBloodSugarApi> records = read(response, "userBloodSugarList", new TypeToken<List<UserBloodSugarApi>>() {});
        if (records != null) resolver.saveBloodSugar(context, records, true);
        return response;
    }

    public APIResponse uploadUricAcid(Context context, ArrayList<UserUricAcidApi> records) {
        // Uric acid uploads follow the same order; only the download below differs in how it sends
        // its range.
        APIResponse response = post(context, "user/saveUserUricAcid", "userUricAcidApi", records);
        if (response.isSuccess()) resolver.saveUricAcid(context, records, true);
        return response;
    }

    /** The uric acid records carry their times in epoch milliseconds, as the range does. */
    public APIResponse downloadUricAcid(Context context, long fromTime, long toTime) {
        // A bare JsonObject is used here because the range goes as raw epoch milliseconds, for
        // example {"startTime": 1000, "endTime": 5000}, rather than as formatted strings.
        JsonObject range = new JsonObject();
        range.addProperty("startTime", fromTime);
        range.addProperty("endTime", toTime);
        APIResponseWithData response = post(context, "user/getUserUricAcid", "userUricAcidApi", range);
        List<UserUricAcidApi> records = read(response, "userUricAcidList", new TypeToken<List<UserUricAcidApi>>() {});
        if (records != null) resolver.saveUricAcid(context, records, true);
        return response;
    }

    /**
     * The body shape methods store waist and hip records; the endpoints and the API type use the
     * WaistHip name.
     */
    public APIResponse uploadBodyShape(Context context, ArrayList<UserWaistHipApi> records) {
        APIResponse response = post(context, "user/saveUserWaistHip", "userWaistHipApi", records);
        if (response.isSuccess()) resolver.saveBodyShape(context, records, true);
        return response;
    }

    public APIResponse downloadBodyShape(Context context, long fromTime, long toTime) {
        // Formatted-string range, as in the blood lipids download.
        UserWaistHipApi range = new UserWaistHipApi();
        range.setStartTime(PhysiologicalDateFormatter.format(new Date(fromTime)));
        range.setEndTime(PhysiologicalDateFormatter.format(new Date(toTime)));
        APIResponseWithData response = post(context, "user/getUserWaistHip", "userWaistHipApi", range);
        List<UserWaistHipApi> records = read(response, "userWaistHipList", new TypeToken<List<UserWaistHipApi>>() {});
        if (records != null) resolver.saveBodyShape(context, records, true);
        return response;
    }

    public APIResponse uploadBloodPressure(Context context, ArrayList<GetUserDailyBloodPressureApi.Record> records) {
        // The records are GetUserDailyBloodPressureApi.Record objects, the same type the download
        // below parses, so one resolver method stores both.
        APIResponse response = post(context, "user/saveUserBloodPressure", "userBloodPressureApi", records);
        if (response.isSuccess()) resolver.saveBloodPressure(context, records, true);
        return response;
    }

    /** The blood pressure records carry their times in epoch milliseconds, as the range does. */
    public APIResponse downloadBloodPressure(Context context, long fromTime, long toTime) {
        // Epoch-millisecond range, as for uric acid.
        JsonObject range = new JsonObject();
        range.addProperty("startTime", fromTime);
        range.addProperty("endTime", toTime);
        APIResponseWithData response = post(context, "user/getUserBloodPressure", "userBloodPressureApi", range);
        List<GetUserDailyBloodPressureApi.Record> records = read(response, "userBloodPressureList",
                new TypeToken<List<GetUserDailyBloodPressureApi.Record>>() {});
        if (records != null) resolver.saveBloodPressure(context, records, true);
        return response;
    }

    /** The body fat records carry their times in epoch milliseconds, as the range does. */
    public APIResponse downloadBodyFat(Context context, long fromTime, long toTime) {
        // Epoch-millisecond range; the parsed records go through the same resolver method as
        // uploadBodyFat below.
        JsonObject range = new JsonObject();
        range.addProperty("startTime", fromTime);
        range.addProperty("endTime", toTime);
        APIResponseWithData response = post(context, "user/getUserBodyFat", "userBodyFatApi", range);
        List<GetUserDailyBodyFatApi.Record> records = read(response, "userBodyFatList",
                new TypeToken<List<GetUserDailyBodyFatApi.Record>>() {});
        if (records != null) resolver.saveBodyFat(context, records, true);
        return response;
    }

    public APIResponse uploadBodyFat(Context context, ArrayList<GetUserDailyBodyFatApi.Record> records) {
        // Body fat upload, in the same upload-then-mark order as the others.
        APIResponse response = post(context, "user/saveUserBodyFat", "userBodyFatApi", records);
        if (response.isSuccess()) resolver.saveBodyFat(context, records, true);
        return response;
    }

    /** The heart-disease risk checks; HraRepository keeps them on the device itself. */
    public APIResponse uploadFraminghamRiskScore(Context context, ArrayList<UserFraminghamRiskScoreApi> records) {
        // Stored locally with the uploaded flag through the shared resolver once the server
        // accepts the list.
        APIResponse response = post(context, "user/saveUserFraminghamRiskScore", "userFraminghamRiskScoreApi", records);
        if (response.isSuccess()) resolver.saveFraminghamRiskScore(context, records, true);
        return response;
    }

    public APIResponse downloadFraminghamRiskScore(Context context, long fromTime, long toTime) {
        UserFraminghamRiskScoreApi range = new UserFraminghamRiskScoreApi();
        // This range uses getDateFormat (ISO-like, with no zone) rather than
        // PhysiologicalDateFormatter, so the two forms must not be swapped between endpoints.
        range.setStartTime(getDateFormat().format(new Date(fromTime)));
        range.setEndTime(getDateFormat().format(new Date(toTime)));
        APIResponseWithData response = post(context, "user/getUserFraminghamRiskScore", "userFraminghamRiskScoreApi", range);
        List<UserFraminghamRiskScoreApi> records = read(response, "userFraminghamRiskScoreList",
                new TypeToken<List<UserFraminghamRiskScoreApi>>() {});
        if (records != null) resolver.saveFraminghamRiskScore(context, records, true);
        return response;
    }

    /** The form the server reads measure times in. */
    public static DateFormat getDateFormat() {
        // A new SimpleDateFormat is built on every call. That class keeps state while it formats,
        // so a fresh one keeps the worker threads from sharing one. Locale.US keeps the digits
        // Western whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    }

    /**
     * A second resolver, used only for the resting heart rate data (HRV and HRR) below.
     */
    private final RestHeartRateResolver restHeartRateResolver = new RestHeartRateResolver();

    /** The day's InBody measurements (taken on the gym's InBody device) as the server holds them, stored here. */
    public GetInbodyDataResp downloadInbodyData(Context context, Date date) {
        // The day goes as a string in the server's own date format under "measureDate", not as a
        // time range.
        APIResponseWithData response = post(context, "user/getUserInbodyData", "measureDate",
                GlobalPojoFunction.getPeltevoServerDateFormat().format(date));
        // The answer is built from the response even on failure, so callers read success and
        // errors from it. The list is set only when records came back.
        GetInbodyDataResp answer = new GetInbodyDataResp(response);
        List<InbodyDataFrom270> records = read(response, "inbodyDataList", new TypeToken<List<InbodyDataFrom270>>() {});
        if (records != null) {
            resolver.saveInbodyData(context, records);
            // The parsed list is copied into an ArrayList, the type the answer's setter takes,
            // after it has been saved locally.
            answer.setInbodyDataFrom270List(new ArrayList<>(records));
        }
        return answer;
    }

    public APIResponse uploadHrv(Context context, ArrayList<UserRestHrRawDataApi> records) {
        APIResponse response = post(context, "user/saveUserRestHrRawData", "userRestHrRawDataApi", records);
        // HRV records go to RestHeartRateResolver rather than to the physiological resolver used
        // above.
        if (response.isSuccess()) restHeartRateResolver.saveHrv(context, records, true);
        return response;
    }

    /** The heart rate variability measured by face (camera) goes through its own call. */
    public APIResponse uploadFaceHeartHrv(Context context, ArrayList<UserRestHrRawDataApi> records) {
        // Only the endpoint differs from uploadHrv; the records and their local store are the
        // same.
        APIResponse response = post(context, "user/saveUserFaceHeartRestHrRawData", "userRestHrRawDataApi", records);
        if (response.isSuccess()) restHeartRateResolver.saveHrv(context, records, true);
        return response;
    }

    public APIResponse downloadHRV(Context context, long fromTime, long toTime) {
        UserRestHrRawDataApi range = new UserRestHrRawDataApi();
        // HRV ranges use getDateFormat strings on an otherwise empty request object.
        range.setStartTime(getDateFormat().format(new Date(fromTime)));
        range.setEndTime(getDateFormat().format(new Date(toTime)));
        APIResponseWithData response = post(context, "user/getUserRestHrRawData", "userRestHrRawDataApi", range);
        List<UserRestHrRawDataApi> records = read(response, "userRestHrRawDataList", new TypeToken<List<UserRestHrRawDataApi>>() {});
        if (records != null) restHeartRateResolver.saveHrv(context, records, true);
        return response;
    }

    public APIResponse uploadHRRRawData(Context context, ArrayList<UserHrrRawDataApi> records) {
        // HRR raw data follows the upload-then-mark order through RestHeartRateResolver.
        APIResponse response = post(context, "user/saveUserHrrRawData", "userHrrRawDataApi", records);
        if (response.isSuccess()) restHeartRateResolver.saveHrr(context, records, true);
        return response;
    }

    public APIResponse downloadHRR(Context context, long fromTime, long toTime) {
        UserHrrRawDataApi range = new UserHrrRawDataApi();
        // Same getDateFormat range as downloadHRV, sent to the HRR endpoint.
        range.setStartTime(getDateFormat().format(new Date(fromTime)));
        range.setEndTime(getDateFormat().format(new Date(toTime)));
        APIResponseWithData response = post(context, "user/getUserHrrRawData", "userHrrRawDataApi", range);
        List<UserHrrRawDataApi> records = read(response, "userHrrRawDataList", new TypeToken<List<UserHrrRawDataApi>>() {});
        if (records != null) restHeartRateResolver.saveHrr(context, records, true);
        return response;
    }

    public APIResponse uploadSleepRecord(Context context, UserSleepApi sleep) {
        // Only the server is written here; no local store is updated by this call.
        return post(context, "user/saveUserSleep", "userSleepApi", sleep);
    }

    /** The sleep of the night before the day and of the day itself, as the server holds it, stored here. */
    public APIResponse downloadDailySleep(Context context, Date date) {
        // Starts from the day before at 00:00:00. For a date of day D at 07:30, the range runs
        // from D-1 00:00:00 to D 07:30, covering the previous night and the day so far.
        java.util.Calendar from = java.util.Calendar.getInstance();
        from.setTime(date);
        from.add(java.util.Calendar.DAY_OF_YEAR, -1);
        from.set(java.util.Calendar.HOUR_OF_DAY, 0);
        from.set(java.util.Calendar.MINUTE, 0);
        from.set(java.util.Calendar.SECOND, 0);
        JsonObject range = new JsonObject();
        range.addProperty("startTime", from.getTimeInMillis());
        // The end is the given instant itself, not the end of its day.
        range.addProperty("endTime", date.getTime());
        APIResponseWithData response = post(context, "user/getUserSleep", "userSleepApi", range);
        List<UserSleepApi> records = read(response, "userSleepList", new TypeToken<List<UserSleepApi>>() {});
        // A new DailyRecordResolver is made for each call; the sleep records are stored through it
        // rather than through the shared resolver.
        if (records != null) new com.peltevo.joiisports.resolver.DailyRecordResolver().saveSleepRecords(context, records);
        return response;
    }

    // the sleep screen's delete and load-more
    /** Deletes the night of deviceName that began at startTimestamp on the server, and here once the server has none. */
    public APIResponse deleteDailySleep(Context context, long startTimestamp, String deviceName) {
        JsonObject key = new JsonObject();
        // The night is identified by its start time and device name together, not by a record id.
        key.addProperty("startTimestamp", startTimestamp);
        key.addProperty("deviceName", deviceName);
        APIResponseWithData response = post(context, "user/deleteUserSleep", "userSleepApi", key);
        // DATA_NOT_EXIST counts as deleted as well, so a night already gone on the server is still
        // removed here.
        if (response.isSuccess() || response.getErrorCode() == com.peltevo.healthcenter.exception.ErrorCode.DATA_NOT_EXIST) {
            new com.peltevo.joiisports.resolver.DailyRecordResolver().deleteSleep(context, startTimestamp, deviceName);
        }
        return response;
    }

    /** The nights of the 30 days before the given time, as the server holds them, stored here too. */
    public com.peltevo.joiisports.pojo.apiresponse.MoreDailySleepResp getMoreDailySleep(Context context, Date before) {
        JsonObject range = new JsonObject();
        // The 30L makes the product a long: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, which is
        // above Integer.MAX_VALUE (2,147,483,647) and would overflow as int arithmetic.
        range.addProperty("startTime", before.getTime() - 30L * 24 * 60 * 60 * 1000);
        // Ending one millisecond before `before` leaves out a night starting exactly at that
        // instant, so pages requested back to back do not repeat it.
        range.addProperty("endTime", before.getTime() - 1);
        APIResponseWithData response = post(context, "user/getUserSleep", "userSleepApi", range);
        com.peltevo.joiisports.pojo.apiresponse.MoreDailySleepResp answer = new com.peltevo.joiisports.pojo.apiresponse.MoreDailySleepResp(response);
        List<UserSleepApi> records = read(response, "userSleepList", new TypeToken<List<UserSleepApi>>() {});
        // The answer's list is never null: it is empty when the call failed or the key was
        // missing.
        answer.setUserSleepApiList(records == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(records));
        if (records != null) new com.peltevo.joiisports.resolver.DailyRecordResolver().saveSleepRecords(context, records);
        return answer;
    }

    /** A page of the BodyGo evaluations the server holds (from the BodyGo device), newest first: pageSize from first on. */
    public GetBodyGoDataResp getBodyGoData(Context context, int first, int pageSize) {
        // The page is sent as {"first": first, "pageSize": pageSize} under the key "page".
        JsonObject page = new JsonObject();
        page.addProperty("first", first);
        page.addProperty("pageSize", pageSize);
        APIResponseWithData response = post(context, "user/getUserBodyGoData", "page", page);
        GetBodyGoDataResp answer = new GetBodyGoDataResp(response);
        List<UserBodyGo> records = read(response, "bodyGoDataList", new TypeToken<List<UserBodyGo>>() {});
        // Unlike the other downloads, nothing is stored locally; the list is only handed back. On
        // failure it stays as GetBodyGoDataResp's constructor left it.
        if (records != null) answer.setBodyGoDataList(new ArrayList<>(records));
        return answer;
    }

    /** The pulse-oximetry readings measured from fromTime to toTime, as the server holds them, stored here. */
    public APIResponse downloadSPO2(Context context, long fromTime, long toTime) {
        JsonObject range = new JsonObject();
        // This endpoint takes startDate and endDate as PhysiologicalDateFormatter strings and goes
        // through the body-dashboard path.
        range.addProperty("startDate", PhysiologicalDateFormatter.format(new Date(fromTime)));
        range.addProperty("endDate", PhysiologicalDateFormatter.format(new Date(toTime)));
        APIResponseWithData response = callBodyDashboard(context, "GetUserDailyPulseOximetry", range);
        // A separate Gson with the "yyyy-MM-dd HH:mm:ss" date format is used so the date fields in
        // "result" parse from that text form.
        List<com.peltevo.joiisports5.data.users.model.UserOximetry> records = read(response, "result",
                new TypeToken<List<com.peltevo.joiisports5.data.users.model.UserOximetry>>() {},
                new com.google.gson.GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create());
        // Empty lists are skipped, so the repository is called only when there is something to
        // save.
        if (records != null && !records.isEmpty()) {
            // The repository takes an Application, which getApplicationContext supplies in the app
            // process.
            new com.peltevo.joiisports5.data.users.repository.UserOximetryRepository((android.app.Application) context.getApplicationContext())
                    .saveUserOximetryList(records);
        }
        return response;
    }

    /** The all-day (time slot 0) stress of the days from fromTime to toTime, as the server holds them, stored here. */
    public APIResponse downloadStress(Context context, long fromTime, long toTime) {
        JsonObject range = new JsonObject();
        // Stress takes startDate and endDate as raw epoch milliseconds, unlike SpO2. timeSlot 0
        // asks for the all-day figure.
        range.addProperty("startDate", fromTime);
        range.addProperty("endDate", toTime);
        range.addProperty("timeSlot", 0);
        APIResponseWithData response = callBodyDashboard(context, "GetUserDailyStress", range);
        // The days are read as raw JsonObjects and mapped by hand below, not bound straight to
        // UserDailyStress.
        List<JsonObject> days = read(response, "result", new TypeToken<List<JsonObject>>() {}, Constants.GSON);
        if (days != null && !days.isEmpty()) {
            List<com.peltevo.joiisports5.data.users.model.UserDailyStress> records = new ArrayList<>();
            for (JsonObject day : days) {
                com.peltevo.joiisports5.data.users.model.UserDailyStress stress = new com.peltevo.joiisports5.data.users.model.UserDailyStress();
                // Each day object is read as carrying recordDate (epoch ms), sourceName and
                // avgStress. The time slot is set to 0 to match the request.
                stress.setRecordDate(new Date(day.get("recordDate").getAsLong()));
                stress.setSourceName(day.get("sourceName").getAsString());
                stress.setAvgStress(day.get("avgStress").getAsInt());
                stress.setTimeSlot(0);
                records.add(stress);
            }
            new com.peltevo.joiisports5.data.users.repository.UserDailyStressRepository((android.app.Application) context.getApplicationContext())
                    .saveUserDailyStressList(records);
        }
        return response;
    }

    /** The user's VO2max records, as the server holds them, stored here. */
    public APIResponse downloadVO2Max(Context context) {
        // An empty parameter object asks for all of the user's VO2max records, with no range.
        APIResponseWithData response = callBodyDashboard(context, "GetUserDailyVO2Max", new JsonObject());
        // "dataList" holds one GetUserDailyVO2MaxApi object whose records are unpacked below,
        // rather than a bare list.
        com.peltevo.healthcenter.api.user.GetUserDailyVO2MaxApi answer = read(response, "dataList",
                new TypeToken<com.peltevo.healthcenter.api.user.GetUserDailyVO2MaxApi>() {}, Constants.GSON);
        if (answer != null && !answer.getRecords().isEmpty()) {
            List<com.peltevo.joiisports.bodydashboard.vo2max.vo.UserVo2Max> records = new ArrayList<>();
            for (com.peltevo.healthcenter.api.user.GetUserDailyVO2MaxApi.Record record : answer.getRecords()) {
                // Each server record becomes a UserVo2Max built from its record time, measure
                // type, fitness age and VO2max, in that order.
                records.add(new com.peltevo.joiisports.bodydashboard.vo2max.vo.UserVo2Max(record.getRecordTime(),
                        record.getMeasureType(), record.getFitnessAge(), record.getVO2Max()));
            }
            // The converted list is saved through ViewModelFactory, built on the Application.
            new repository.ViewModelFactory((android.app.Application) context.getApplicationContext()).saveVo2Max(records);
        }
        return response;
    }

    /** Posts the body-dashboard call's parameters as its paramMap, with the stored session. */
    private static APIResponseWithData callBodyDashboard(Context context, String apiName, JsonObject params) {
        // Unlike post, the parameters are sent as given, with no wrapping key, and the API name
        // gets the "user/bodyDashboard/" prefix.
        return new ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID)
                .callApi(context, "user/bodyDashboard/" + apiName, params);
    }

    private static <T> T read(APIResponseWithData response, String key, TypeToken<T> type, com.google.gson.Gson gson) {
        // The same three null cases as the two-argument read below. The Gson is chosen by the
        // caller so endpoint-specific date formats can apply.
        if (!response.isSuccess() || response.getDataMap() == null || response.getDataMap().get(key) == null) {
            return null;
        }
        return gson.fromJson(response.getDataMap().get(key), type.getType());
    }

    /**
     * Sends an InBody measurement (its ticketId names it) to the server; once the server has taken
     * it as new, it is stored here as uploaded. A measurement the server has already is refused
     * (DATA_DUPLICATE).
     */
    public APIResponse data(Context context, InbodyDataFrom270 record) {
        // The single record goes under "inbodyData". A DATA_DUPLICATE answer is not a success, so
        // nothing is stored then.
        APIResponse response = post(context, "user/saveUserInbodyData", "inbodyData", record);
        if (response.isSuccess()) {
            List<InbodyDataFrom270> records = new ArrayList<>();
            records.add(record);
            // The record is wrapped in a one-item list because saveInbodyData takes a list. This
            // call passes no uploaded flag, unlike the other saves.
            resolver.saveInbodyData(context, records);
        }
        return response;
    }

    /** The InBody measurement of the ticket as the server holds it (with its body-shape picture, once made); null when it has none. */
    public InbodyDataFrom270 getData(String ticketId, Context context) {
        // Returns null when the call fails or the data map has no "inbodyData"; nothing is stored
        // locally.
        return read(post(context, "user/getUserInbodyDataByTicket", "ticketId", ticketId), "inbodyData",
                new TypeToken<InbodyDataFrom270>() {});
    }

    /** Posts one parameter, written as the app's API layer writes it, with the stored session. */
    private static APIResponseWithData post(Context context, String apiName, String key, Object value) {
        // For example post(context, "user/deleteUserBodyFat", "recordTime", 1000L) sends
        // {"recordTime": 1000}.
        JsonObject params = new JsonObject();
        params.add(key, Constants.GSON.toJsonTree(value));
        // A new request handler is built per call with the stored server URL, session id, culture
        // and app id, so a changed session is picked up on the next call.
        return new ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID)
                .callApi(context, apiName, params);
    }

    /**
     * The same as the four-argument read, using the API layer's shared Gson.
     */
    private static <T> T read(APIResponseWithData response, String key, TypeToken<T> type) {
        if (!response.isSuccess() || response.getDataMap() == null || response.getDataMap().get(key) == null) {
            return null;
        }
        return Constants.GSON.fromJson(response.getDataMap().get(key), type.getType());
    }

    /**
     * Fetches every kind of body measurement of the time range from the server into the local
     * records, off the main thread; the answer is the number of kinds fetched.
     */
    public androidx.lifecycle.LiveData<Integer> loadBodyData(android.app.Application application, Context context,
                                                             androidx.lifecycle.LifecycleOwner owner, long fromTime, long toTime) {
        // The caller gets the LiveData at once; it receives its value later from the worker
        // thread.
        androidx.lifecycle.MutableLiveData<Integer> loaded = new androidx.lifecycle.MutableLiveData<>();
        // A single-thread executor is made for each call, so the six downloads run one after
        // another in the order listed.
        java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            APIResponse[] responses = {
                    downloadBloodLipids(application, fromTime, toTime), downloadBloodSugar(application, fromTime, toTime),
                    downloadUricAcid(application, fromTime, toTime), downloadBodyShape(application, fromTime, toTime),
                    downloadBloodPressure(application, fromTime, toTime), downloadBodyFat(application, fromTime, toTime)};
            int count = 0;
            for (APIResponse response : responses) {
                // The count is of successful responses: 0 when nothing was reached, up to 6 when
                // every kind came back.
                if (response.isSuccess()) count++;
            }
            // postValue is needed because this runs off the main thread, where setValue may not be
            // called.
            loaded.postValue(count);
        });
        // shutdown lets the queued task finish and then ends the thread; it accepts no more work.
        executor.shutdown();
        return loaded;
    }

    /*
     * The history screen's deletes (PhysiologicalInfoHistoryActivity.showItemMenu): each removes the
     * record of its group measured at recordTime (epoch milliseconds) on the server, then the local
     * copy once the server has answered success (or no longer has it).
     */
    public APIResponse loadForType1(Context context, long recordTime) {
        // Body fat: deleteRecord removes the local copy through the shared resolver by its type
        // constant.
        return deleteRecord(context, "user/deleteUserBodyFat", recordTime, PhysiologicalInfoResolver.TYPE_BODY_FAT);
    }

    public APIResponse loadForType2(Context context, long recordTime) {
        return deleteRecord(context, "user/deleteUserBloodPressure", recordTime, PhysiologicalInfoResolver.TYPE_BLOOD_PRESSURE);
    }

    public APIResponse loadForType3(Context context, long recordTime) {
        return deleteRecord(context, "user/deleteUserWaistHip", recordTime, PhysiologicalInfoResolver.TYPE_BODY_SHAPE);
    }

    public APIResponse loadForType4(Context context, long recordTime) {
        return deleteRecord(context, "user/deleteUserBloodLipids", recordTime, PhysiologicalInfoResolver.TYPE_BLOOD_LIPIDS);
    }

    public APIResponse loadForType5(Context context, long recordTime) {
        return deleteRecord(context, "user/deleteUserBloodSugar", recordTime, PhysiologicalInfoResolver.TYPE_BLOOD_SUGAR);
    }

    public APIResponse loadForType7(Context context, long recordTime) {
        // No local type is passed, so deleteRecord touches only the server and this method removes
        // the local HRV itself under the same success rule.
        APIResponse response = deleteRecord(context, "user/deleteUserRestHrRawData", recordTime, null);
        if (deleted(response)) new com.peltevo.joiisports.resolver.RestHeartRateResolver().deleteHrv(context, recordTime);
        return response;
    }

    public APIResponse loadForType8(Context context, long recordTime) {
        // The same as loadForType7, for the HRR raw data.
        APIResponse response = deleteRecord(context, "user/deleteUserHrrRawData", recordTime, null);
        if (deleted(response)) new com.peltevo.joiisports.resolver.RestHeartRateResolver().deleteHrr(context, recordTime);
        return response;
    }

    public APIResponse loadForType10(Context context, long recordTime) {
        return deleteRecord(context, "user/deleteUserUricAcid", recordTime, PhysiologicalInfoResolver.TYPE_URIC_ACID);
    }

    public APIResponse loadForType11(Context context, long recordTime) {
        return deleteRecord(context, "user/deleteUserInbodyData", recordTime, PhysiologicalInfoResolver.TYPE_INBODY);
    }

    // the view models have removed the local diabetes, liver and kidney records already
    public APIResponse loadForType23(Context context, long recordTime) {
        // The null local type makes this a server-only delete, as the comment above explains.
        return deleteRecord(context, "user/deleteUserDiabetesRawData", recordTime, null);
    }

    public APIResponse loadForType24(Context context, long recordTime) {
        return deleteRecord(context, "user/deleteUserDailyLiverFunction", recordTime, null);
    }

    public APIResponse loadForType25(Context context, long recordTime) {
        return deleteRecord(context, "user/deleteUserDailyKidneyFunction", recordTime, null);
    }

    private APIResponse deleteRecord(Context context, String apiName, long recordTime, String localType) {
        // The record is named only by its time, sent as {"recordTime": recordTime}.
        APIResponse response = post(context, apiName, "recordTime", recordTime);
        // A null localType skips the local delete; the callers above that pass null handle it
        // themselves or need none.
        if (localType != null && deleted(response)) resolver.deleteRecord(context, localType, recordTime);
        return response;
    }

    // a record the server no longer holds is gone as well
    private static boolean deleted(APIResponse response) {
        // The server answering DATA_NOT_EXIST also counts as deleted, so a record removed
        // elsewhere is still cleared locally.
        return response.isSuccess() || response.getErrorCode() == com.peltevo.healthcenter.exception.ErrorCode.DATA_NOT_EXIST;
    }

    /**
     * Brings the resting heart rate raw data of the history's period (from its newest day back to
     * its oldest, whole days) from the server into the local records before the history is shown.
     */
    public APIResponse checkHistoryRange(Context context, Date newest, Date oldest) {
        // The end is the start of the day after the newest. For a newest of day N at 14:00 and an
        // oldest of day O at 10:00, the range is O 00:00 to N+1 00:00, covering both whole days.
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.setTime(newest);
        end.add(java.util.Calendar.DATE, 1);
        return downloadHRV(context, startOfDay(oldest), startOfDay(end.getTime()));
    }

    /**
     * Clears hour, minute, second and millisecond in the device's default time zone, so the result
     * is local midnight.
     */
    private static long startOfDay(Date date) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTime(date);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
    /** A new ticket the gym's BodyGo device takes the user's next evaluation under, with when it expires. */
    public com.peltevo.joiisports5.pojo.bodygo.GetBodyGoNewTicketResp getBodyGoNewTicket(Context context) {
        // The ticket request carries only the stored user id.
        APIResponseWithData response = post(context, "user/getBodyGoNewTicket", "userId", UserPreferences.getInstance(context).getUserId());
        com.peltevo.joiisports5.pojo.bodygo.GetBodyGoNewTicketResp answer = new com.peltevo.joiisports5.pojo.bodygo.GetBodyGoNewTicketResp(response);
        // Ticket and expiry are read separately, and each is null when the call failed or its key
        // was missing.
        answer.setTicket(read(response, "ticket", new TypeToken<String>() {}));
        answer.setExpireTime(read(response, "expireTime", new TypeToken<Date>() {}));
        return answer;
    }

    /** As getBodyGoNewTicket, for the gym's InBody device. */
    public com.peltevo.joiisports5.pojo.inbody.GetInbodyNewTicketResp getInbodyNewTicket(Context context) {
        APIResponseWithData response = post(context, "user/getInbodyNewTicket", "userId", UserPreferences.getInstance(context).getUserId());
        com.peltevo.joiisports5.pojo.inbody.GetInbodyNewTicketResp answer = new com.peltevo.joiisports5.pojo.inbody.GetInbodyNewTicketResp(response);
        answer.setTicket(read(response, "ticket", new TypeToken<String>() {}));
        answer.setExpireTime(read(response, "expireTime", new TypeToken<Date>() {}));
        return answer;
    }

    /** The states (TicketStatus codes) of a BodyGo ticket's evaluations, keyed by evaluation. */
    public com.peltevo.joiisports5.pojo.bodygo.GetBodyGoTicketStatusResp getBodyGoTicketStatus(Context context, String ticket) {
        APIResponseWithData response = post(context, "user/getBodyGoTicketStatus", "ticket", ticket);
        com.peltevo.joiisports5.pojo.bodygo.GetBodyGoTicketStatusResp answer = new com.peltevo.joiisports5.pojo.bodygo.GetBodyGoTicketStatusResp(response);
        // The map is keyed by evaluation, and each value is a status code; it is null on failure.
        answer.setTicketStatusMap(read(response, "ticketStatusMap", new TypeToken<java.util.Map<String, Integer>>() {}));
        return answer;
    }

    /** The state of an InBody ticket: in use until the device has measured under it. */
    public com.peltevo.joiisports5.pojo.inbody.GetInbodyTicketStatusResp getInbodyTicketStatus(Context context, String ticket) {
        APIResponseWithData response = post(context, "user/getInbodyTicketStatus", "ticket", ticket);
        com.peltevo.joiisports5.pojo.inbody.GetInbodyTicketStatusResp answer = new com.peltevo.joiisports5.pojo.inbody.GetInbodyTicketStatusResp(response);
        // The code is matched against each TicketStatus. With a null or unknown code no status is
        // set, and if two share a code the last one wins.
        Integer code = read(response, "ticketStatus", new TypeToken<Integer>() {});
        for (com.peltevo.healthcenter.enums.api.inbody.TicketStatus status : com.peltevo.healthcenter.enums.api.inbody.TicketStatus.values()) {
            if (status.getCode().equals(code)) {
                answer.setTicketStatus(status);
            }
        }
        return answer;
    }

    /** The body measurements (blood pressure, body fat, blood sugar, uric acid, waist and hip, lipids) taken from fromTime to toTime, from the server into the local records. */
    public void syncBodyData(Context context, long fromTime, long toTime) {
        // The six downloads run in turn on the caller's thread, and their responses are not
        // returned or checked.
        downloadBloodPressure(context, fromTime, toTime);
        downloadBodyFat(context, fromTime, toTime);
        downloadBloodSugar(context, fromTime, toTime);
        downloadUricAcid(context, fromTime, toTime);
        downloadBodyShape(context, fromTime, toTime);
        downloadBloodLipids(context, fromTime, toTime);
    }

    // the all-day heart rate files (AllDayHeartRateFileUploadWorker): one file a day,
    // a line "H,<epoch ms>,<bpm>,1" where a sample starts anew and else the change from the sample
    // before ("-3", "0", "2"), one second after it
    /** Sends the day's all-day heart rate file. */
    public APIResponse uploadAllDayHeartRate(Context context, Date date, String filePath) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        // The day goes as a form field in the server date format, with the file as the "file" part
        // of a multipart post.
        params.put("measureDate", GlobalPojoFunction.getPeltevoServerDateFormat().format(date));
        // Nothing is marked locally after this upload; only the server response is returned.
        return new ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(), UserPreferences.getSessionId(context),
                UserPreferences.getCulture(), AppConfig.APP_ID).postFiles("user/UploadAllDayHeartRate", params,
                java.util.Collections.singletonMap("file", new java.io.File(filePath)));
    }

    /** Fetches the day's all-day heart rate file and stores its samples here; the day needs no fetch after. */
    public APIResponse downloadAllDayHeartRate(Context context, Date date) {
        String day = GlobalPojoFunction.getPeltevoServerDateFormat().format(date);
        APIResponseWithData response = post(context, "user/GetAllDayHeartRate", "measureDate", day);
        // The file text is read before the success check; when the key is missing it is null and
        // no samples are made.
        String file = read(response, "allDayHeartRate", new TypeToken<String>() {});
        if (response.isSuccess()) {
            com.peltevo.joiisports.resolver.HrInfoMapProvider provider = new com.peltevo.joiisports.resolver.HrInfoMapProvider();
            List<android.content.ContentValues> samples = new ArrayList<>();
            long time = 0;
            int value = 0;
            // Lines are split on CRLF. For example "H,1000000,70,1", "2", "-3" give samples
            // (1000000, 70), (1001000, 72) and (1002000, 69).
            for (String line : file == null ? new String[0] : file.split("\r\n")) {
                if (line.startsWith("H,")) {
                    String[] fields = line.split(",");
                    // A header line resets both time and value, starting a new run.
                    time = Long.parseLong(fields[1]);
                    value = Integer.parseInt(fields[2]);
                } else if (!line.isEmpty()) {
                    // Each change line is one second after the sample before and adds its delta to
                    // the running value.
                    time += 1000;
                    value += Integer.parseInt(line);
                }
                // Empty lines, such as a trailing one after the last CRLF, add no sample and do
                // not advance the time.
                if (!line.isEmpty()) {
                    samples.add(provider.getHeartrateRowDataContentValue(time, value, -1));
                }
            }
            provider.insertHeartRates(context, samples);
            // The day's flag is cleared after the insert. On any successful call, even one with no
            // file, the day is marked as needing no download.
            provider.setDayFlag(context, day, "heart_rate_need_download", "0");
        }
        return response;
    }
}
