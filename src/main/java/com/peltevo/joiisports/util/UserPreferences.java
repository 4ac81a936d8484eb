// members the code calls
/*
 * The signed-in user's settings and account state, kept in the "user_preferences" preferences.
 */
package com.peltevo.joiisports.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.peltevo.joiisports.pojo.Profile;

import android.os.Build;

import java.util.Locale;
import java.util.UUID;

public class UserPreferences {
    static final String PREFS_NAME = "user_preferences";
    static final String KEY_USER_ID = "userId";
    static final String KEY_PROFILE = "profile";
    static final String KEY_ID_CONTEXT = "idContext";
    static final String KEY_LOCATION = "location";
    static final String KEY_SERVER_URL = "serverUrl";
    static final String KEY_SESSION_ID = "sessionId";
    /** The app server; a stored serverUrl (as set for runs and tests) takes its place. */
    static final String DEFAULT_SERVER_URL = "https://api.service.example";

    private static UserPreferences instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    // floors counted by the barometer are kept on the phone only while this is set
    // (PressureSensorListener)
    public static boolean floorSyncDisabled = false;

    // the exercise screen's settings (StartExerciseFragment)
    /** Whether a finished record still waits in the record cache to be saved elsewhere. */
    public boolean hasCachedRecord() {
        return prefs.getBoolean("hasCachedRecord", false);
    }

    /** The demo playlist picked for the slow-jog session (its index in the demo lists). */
    public void setDemoFileIndex(int index) {
        prefs.edit().putInt("demoFileIndex", index).apply();
    }

    /** The demo playback speed, in percent. */
    public void setDemoRatio(int ratio) {
        prefs.edit().putInt("demoRatio", ratio).apply();
    }

    /** Whether sessions read a SportsArt gym machine; on once a machine is bound. */
    public boolean isSportsArtEnabled() {
        return getSportsArtMac() != null && !getSportsArtMac().isEmpty();
    }

    public String getSportsArtMac() {
        return prefs.getString("sportsArtBoundMacAddress", null);
    }

    /** The user the SportsArt machine knows: the account's user id. */
    public String getSportsArtUserId() {
        return String.valueOf(getUserId());
    }

    /** The goal item code the user picked for a sport, as getGoalItemCode reads it. */
    public String getGoalItem(String sportsId) {
        return getGoalItemCode(sportsId);
    }

    // the order the user keeps for the exercise types (ExerciseTypeSortFragment), by id
    public java.util.List<Integer> getExerciseTypeOrder() {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (String id : prefs.getString("exerciseTypeOrder", "").split(",")) {
            if (!id.isEmpty()) ids.add(Integer.valueOf(id));
        }
        return ids;
    }

    public void setExerciseTypeOrder(java.util.List<Integer> ids) {
        StringBuilder joined = new StringBuilder();
        for (Integer id : ids) {
            joined.append(joined.length() == 0 ? "" : ",").append(id);
        }
        prefs.edit().putString("exerciseTypeOrder", joined.toString()).apply();
    }

    /** Asks the record pages to load the records again ("needRefresh"), as the record list page does. */
    public void setNeedRefresh(boolean needRefresh) {
        prefs.edit().putBoolean("needRefresh", needRefresh).apply();
    }

    /** Whether the session speaks its cues: the sound setting that isSoundEnabled reads. */
    public void setAutoRefresh(boolean enabled) {
        prefs.edit().putBoolean("soundEnabled", enabled).apply();
    }

    private UserPreferences(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UserPreferences getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new UserPreferences(app);
        }
        return instance;
    }

    public static String getSessionId(Context context) {
        return getInstance(context).prefs.getString(KEY_SESSION_ID, null);
    }

    /** The device language, as the server reads it (for example zh-TW). */
    public static String getCulture() {
        return Locale.getDefault().toLanguageTag();
    }

    public long getUserId() {
        return prefs.getLong(KEY_USER_ID, 0);
    }

    /** An empty profile when none is kept (a new user's, which sign-up fills). */
    public Profile getProfile() {
        String json = prefs.getString(KEY_PROFILE, null);
        return json == null ? new Profile() : new Gson().fromJson(json, Profile.class);
    }

    /** The stored profile as kept (JSON), or null when none is kept. */
    public String getProfileData() {
        return prefs.getString(KEY_PROFILE, null);
    }

    /** The signed-in user's id, the same value as getUserId. */
    public long getProfileId() {
        return getUserId();
    }

    /** The signed-in user's id, kept at sign-in (the server's userInfo.userId). */
    public void setProfileId(long profileId) {
        prefs.edit().putLong(KEY_USER_ID, profileId).apply();
    }

    public long getIdContext() {
        return prefs.getLong(KEY_ID_CONTEXT, 0);
    }

    public void setLocation(String location) {
        prefs.edit().putString(KEY_LOCATION, location).apply();
    }

    public String getServerUrl() {
        return prefs.getString(KEY_SERVER_URL, DEFAULT_SERVER_URL);
    }

    // members the code calls
    public void setServerUrl(String serverUrl) {
        prefs.edit().putString(KEY_SERVER_URL, serverUrl).apply();
    }

    // members the code calls
    /** Set when the server forced a logout; every later request is dropped. */
    public static boolean forceLogout = false;

    /** A random id made on first use and kept for the install. */
    public static String getClientDeviceId(Context context) {
        SharedPreferences p = getInstance(context).prefs;
        String id = p.getString("clientDeviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            p.edit().putString("clientDeviceId", id).apply();
        }
        return id;
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The language the user chose in the app, or null to follow the device. */
    public String getLanguage() {
        return prefs.getString("language", null);
    }

    /** The favourite sports' ids as the profile keeps them ("1,5"), saved after the server took them. */
    public void saveFavoriteSports(String sportIds) {
        prefs.edit().putString("favoriteSports", sportIds).apply();
    }

    /** The voice-prompt language chosen in VoiceLanguageSelectorActivity (TTSManager reads it). */
    public void setLanguage(String language) {
        prefs.edit().putString("language", language).apply();
    }

    public String getLastCheckInDate() {
        return prefs.getString("lastCheckInDate", null);
    }

    public void setLastCheckInDate(String date) {
        prefs.edit().putString("lastCheckInDate", date).apply();
    }

    /** Writes pending changes to disk now. */
    public void save() {
        prefs.edit().commit();
    }

    public String getLoginToken() {
        return prefs.getString("loginToken", null);
    }

    public String getPushToken() {
        return prefs.getString("pushToken", null);
    }

    public void clearFcmToken() {
        prefs.edit().remove("pushToken").apply();
    }

    public void setJsessionId(String jsessionId) {
        prefs.edit().putString(KEY_SESSION_ID, jsessionId).apply();
    }

    public void saveProfile(Profile profile) {
        prefs.edit().putString(KEY_PROFILE, new Gson().toJson(profile)).apply();
    }

    public void clearAccount() {
        prefs.edit().remove("loginToken").remove(KEY_USER_ID).remove(KEY_PROFILE).apply();
    }

    // members the code calls
    public void clear() {
        prefs.edit().clear().apply();
    }

    /** The Health Connect changes token last stored, or null. */
    public String getChangesToken() {
        return prefs.getString("health_connect_changes_token", null);
    }

    public void setChangesToken(String token) {
        prefs.edit().putString("health_connect_changes_token", token).apply();
    }

    // the gym socket reconnects by itself after an error while this is on
    public boolean isAutoReconnect() {
        return prefs.getBoolean("autoReconnect", false);
    }

    public void setAutoReconnect(boolean autoReconnect) {
        prefs.edit().putBoolean("autoReconnect", autoReconnect).apply();
    }

    // the exercise-habit home info (raw JSON of the last answer) and its refresh flag
    public String getHomeInfo() {
        return prefs.getString("habitHomeInfo", null);
    }

    public void setHomeInfo(String info) {
        prefs.edit().putString("habitHomeInfo", info).apply();
    }

    public void resetHomeInfo() {
        prefs.edit().remove("habitHomeInfo").apply();
    }

    public boolean needsHomeRefresh() {
        return prefs.getBoolean("habitHomeRefresh", false);
    }

    public void clearHomeRefreshFlag() {
        prefs.edit().putBoolean("habitHomeRefresh", false).apply();
    }

    // members the workers call
    /** True once the server ended the session (forced logout) or no session is stored. */
    public boolean isSessionExpired() {
        String sessionId = prefs.getString(KEY_SESSION_ID, null);
        return forceLogout || sessionId == null || sessionId.isEmpty();
    }

    /**
     * Sends the days whose steps the server does not have yet, each day's total over its sources
     * (exercise/statistic/SaveUserDailyStep), marks them sent and records when; days the server
     * refuses stay unsent for the next run.
     */
    public void updateStepInfoUpload() {
        com.peltevo.joiisports.resolver.DailyRecordResolver resolver = new com.peltevo.joiisports.resolver.DailyRecordResolver();
        java.util.Map<Long, Integer> totals = new java.util.TreeMap<>();
        java.util.Set<Long> unsent = new java.util.TreeSet<>();
        for (com.peltevo.joiisports.pojo.dailyinfo.DailyRecord record : resolver.query(appContext, null, null)) {
            totals.merge(record.getRecordDate().getTime(), record.getDailySteps(), Integer::sum);
            if (!record.isUpload()) unsent.add(record.getRecordDate().getTime());
        }
        com.peltevo.healthcenter.api.user.SaveUserDailyStepApi api = new com.peltevo.healthcenter.api.user.SaveUserDailyStepApi();
        for (Long day : unsent) {
            com.peltevo.healthcenter.api.user.SaveUserDailyStepApi.Step step = new com.peltevo.healthcenter.api.user.SaveUserDailyStepApi.Step();
            step.setExerciseDate(com.peltevo.joiisports.resolver.DailyRecordResolver.getDateFormat().format(new java.util.Date(day)));
            step.setStep(totals.get(day));
            api.getSteps().add(step);
        }
        if (!unsent.isEmpty()) {
            if (!new com.peltevo.joiisports.apihandler.ApiRequestHandler(getServerUrl(), getSessionId(appContext), getCulture(), AppConfig.APP_ID)
                    .callApi(appContext, "exercise/statistic/SaveUserDailyStep", api).isSuccess()) {
                return;
            }
            for (Long day : unsent) {
                resolver.setDailyRecordsUploaded(appContext, day);
            }
        }
        prefs.edit().putLong("stepInfoUploadTime", System.currentTimeMillis()).apply();
    }

    /** Whether touches on screens that other apps draw over are checked (on until the user agrees to the risk). */
    public boolean isAppOnTopAllowed() {
        return prefs.getBoolean("appOnTopAllowed", true);
    }

    public void setAppOnTopAllowed(boolean allowed) {
        prefs.edit().putBoolean("appOnTopAllowed", allowed).apply();
    }

    public void setLoginToken(String loginToken) {
        prefs.edit().putString("loginToken", loginToken).apply();
    }

    /** The account signed in with (its e-mail); null while nobody is signed in. */
    public String getLoginAccount() {
        return prefs.getString("loginAccount", null);
    }

    public void setLoginEmail(String email) {
        prefs.edit().putString("loginAccount", email).apply();
    }

    public void setLoginName(String name) {
        prefs.edit().putString("loginName", name).apply();
    }

    public boolean isLoggedIn() {
        return getLoginToken() != null && getSessionId(appContext) != null;
    }

    public void clearSession() {
        prefs.edit().remove(KEY_SESSION_ID).apply();
    }

    public void clearLoginState() {
        prefs.edit().remove("loginToken").remove("loginAccount").remove("loginName").remove("accountBound").apply();
    }

    /** The profile kept by saveProfile. */
    public Profile getSavedProfile() {
        return getProfile();
    }

    /** A third-party sign-in is now bound to an e-mail account. */
    public void markAccountBound() {
        prefs.edit().putBoolean("accountBound", true).apply();
    }
    // the paired heart-rate strap, the gym bike and the gym socket login
    public String getDeviceAddress() {
        return prefs.getString("deviceAddress", "");
    }

    public void setDeviceAddress(String deviceAddress) {
        prefs.edit().putString("deviceAddress", deviceAddress).apply();
    }

    // the spinning-bike pairing screen's "search again" forgets the bike; JoiiFit's class screen is on
    public void clearSpinningBikeDeviceInfo() {
        prefs.edit().remove("spinningBikeDeviceInfo").apply();
    }

    public void setJoiiFitEnabled(boolean enabled) {
        prefs.edit().putBoolean("joiiFitEnabled", enabled).apply();
    }

    // JoiiFit's class screen keeps the connected strap and its settings toggle
    public void setBleAddress(String address) {
        prefs.edit().putString("bleAddress", address).apply();
    }

    public void setBleName(String name) {
        prefs.edit().putString("bleName", name).apply();
    }

    public void setSettingToggle(boolean on) {
        prefs.edit().putBoolean("settingToggle", on).apply();
    }

    public boolean isSettingToggleOn() {
        return prefs.getBoolean("settingToggle", false);
    }

    // the band settings screens read the paired device's name under this name
    public String getDeviceName() {
        return getPairedDeviceName();
    }

    // the name that goes with deviceAddress
    public void setDeviceName(String deviceName) {
        prefs.edit().putString("deviceName", deviceName).apply();
    }

    /** The saved device as a scanned entry, or null when none is saved. */
    public com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo getSavedDeviceInfo() {
        String address = prefs.getString("deviceAddress", null);
        return address == null ? null
                : new com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo(prefs.getString("deviceName", null), address, 0);
    }

    public com.peltevo.gymsystem.pojo.SocketConnectAndLoginInfo getSocketLoginInfo() {
        String json = prefs.getString("socketLoginInfo", null);
        return json == null ? null : new com.google.gson.Gson().fromJson(json, com.peltevo.gymsystem.pojo.SocketConnectAndLoginInfo.class);
    }

    // the gym check-in (GymSelect50Fragment). Its seat login is the socketLoginInfo
    // that BleDeviceManagerService reads back; the gym and classroom chosen last are chosen again.
    public void setGymLoginInfo(com.peltevo.gymsystem.pojo.SocketConnectAndLoginInfo info) {
        prefs.edit().putString("socketLoginInfo", new Gson().toJson(info)).apply();
    }

    /** Drops the seat login (BleDeviceManagerService.clearLoginInfo, on a seat logout); the sign-in and other settings stay. */
    public void clearPreferences() {
        prefs.edit().remove("socketLoginInfo").apply();
    }

    public com.peltevo.gymsystem.pojo.SocketConnectAndLoginInfo getLastGymInfo() {
        String json = prefs.getString("lastGymInfo", null);
        return json == null ? null : new Gson().fromJson(json, com.peltevo.gymsystem.pojo.SocketConnectAndLoginInfo.class);
    }

    public void setLastGymInfo(com.peltevo.gymsystem.pojo.SocketConnectAndLoginInfo info) {
        prefs.edit().putString("lastGymInfo", new Gson().toJson(info)).apply();
    }

    /** 0 when none was chosen yet (-1 is the home bike). */
    public int getLastSelectedGymId() {
        return prefs.getInt("lastSelectedGymId", 0);
    }

    public void setLastSelectedGymId(Integer gymId) {
        prefs.edit().putInt("lastSelectedGymId", gymId).apply();
    }

    public int getLastSelectedClassroomId() {
        return prefs.getInt("lastSelectedClassroomId", 0);
    }

    public void setLastSelectedClassroomId(Integer classroomId) {
        prefs.edit().putInt("lastSelectedClassroomId", classroomId).apply();
    }

    public void setGymExerciseType(String exerciseType) {
        prefs.edit().putString("gymExerciseType", exerciseType).apply();
    }

    public void setGymPublicInfoEnabled(boolean enabled) {
        prefs.edit().putBoolean("gymPublicInfoEnabled", enabled).apply();
    }

    public void setSpinningBikeDeviceInfo(com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo bike) {
        prefs.edit().putString("spinningBikeDeviceInfo", new Gson().toJson(bike)).apply();
    }

    /** Whether the gym check-in connects a heart-rate device; on unless turned off. */
    public boolean isHeartRateModeEnabled() {
        return prefs.getBoolean("heartRateModeEnabled", true);
    }

    // the paired heart-rate device under the gym check-in's names; it is the
    // strap of deviceAddress/deviceName that BleDeviceManagerService connects
    public void setPairedJoiiCycleDevice(boolean joiiCycle) {
        prefs.edit().putBoolean("pairedJoiiCycleDevice", joiiCycle).apply();
    }

    public String getPairedDeviceName() {
        return prefs.getString("deviceName", "");
    }

    public void setPairedDeviceName(String name) {
        setDeviceName(name);
    }

    public void setPairedDeviceAddress(String address) {
        setDeviceAddress(address);
    }

    public void clearPairedDeviceName() {
        prefs.edit().remove("deviceName").apply();
    }

    public void clearPairedDeviceAddress() {
        prefs.edit().remove("deviceAddress").apply();
    }

    /** The bike the gym check-in last started a workout on, or null. */
    public com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo getSpinningBikeDeviceInfo() {
        String json = prefs.getString("spinningBikeDeviceInfo", null);
        return json == null ? null : new Gson().fromJson(json, com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo.class);
    }

    public void saveLoginId(String loginId) {
        prefs.edit().putString("loginId", loginId).apply();
    }

    public void saveLoginPassword(String loginPassword) {
        prefs.edit().putString("loginPassword", loginPassword).apply();
    }


    // the launcher's update check and paired device
    /** The number of the paired wearable device, or null when none is paired. */
    public String getDeviceNo() {
        return prefs.getString("deviceNo", null);
    }

    /** Whether the installed version must be updated before the app goes on. */
    public boolean isForceUpdate() {
        return prefs.getBoolean("forceUpdate", false);
    }

    /** Forgets when the update was last checked, so the next launch checks again. */
    public void resetUpdateCheck() {
        prefs.edit().remove("updateCheckTime").apply();
    }

    public String getSupportVersion() {
        return prefs.getString("supportVersion", null);
    }

    public void setSupportVersion(String version) {
        prefs.edit().putString("supportVersion", version).apply();
    }

    /** Drops the signed-in account, its profile and session. */
    public void clearLoginData() {
        clearLoginState();
        clearAccount();
        clearSession();
    }

    public void clearDeviceData() {
        prefs.edit().remove("deviceNo").apply();
    }

    // step counting turned off; StepCounterJobService then shows only its placeholder
    public static boolean stepCounterDisabled = false;

    // a newly paired heart-rate device starts without the last device's number
    public void resetPairedDeviceSettings() {
        clearDeviceData();
    }

    // the goal type setSportsGoalType keeps
    public String getGoalType() {
        return prefs.getString("sportsGoalType", null);
    }

    public void setSoundEnabled(boolean enabled) {
        prefs.edit().putBoolean("soundEnabled", enabled).apply();
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        prefs.edit().putBoolean("keepScreenOn", keepScreenOn).apply();
    }

    public void setFcmToken(String token) {
        prefs.edit().putString("pushToken", token).apply();
    }

    public void setBadgeNumber(int badgeNumber) {
        prefs.edit().putInt("badgeNumber", badgeNumber).apply();
    }

    // the main screen's state: the chosen sport, the running exercise, the
    // permission prompts already shown, the unread count (the badge number the push messages set)
    public String getSportsId() {
        return prefs.getString("sportsId", "1");
    }

    public void setSportsId(String sportsId) {
        prefs.edit().putString("sportsId", sportsId).apply();
    }

    public String getJoiiGymId() {
        return prefs.getString("joiiGymId", null);
    }

    public void setJoiiGymId(String joiiGymId) {
        prefs.edit().putString("joiiGymId", joiiGymId).apply();
    }

    public boolean isExerciseRunning() {
        return prefs.getBoolean("exerciseRunning", false);
    }

    public void setExerciseRunning(boolean running) {
        prefs.edit().putBoolean("exerciseRunning", running).apply();
    }

    public int getUnreadMessageCount() {
        return prefs.getInt("badgeNumber", 0);
    }

    public boolean isFoodSyncEnabled() {
        return prefs.getBoolean("foodSyncEnabled", true);
    }

    public boolean isNotificationHintChecked() {
        return prefs.getBoolean("notificationHintChecked", false);
    }

    public void setNotificationHintChecked(boolean checked) {
        prefs.edit().putBoolean("notificationHintChecked", checked).apply();
    }

    // set while the permission is being asked; once asked, the main screen
    // sends the user to the app's settings instead of asking again
    public void setRequestingActivityRecognition(boolean requesting) {
        prefs.edit().putBoolean("requestingActivityRecognition", requesting)
                .putBoolean("activityRecognitionAsked", true).apply();
    }

    public boolean isActivityRecognitionAsked() {
        return prefs.getBoolean("activityRecognitionAsked", false);
    }

    public void setRequestingNotification(boolean requesting) {
        prefs.edit().putBoolean("requestingNotification", requesting)
                .putBoolean("notificationPermissionAsked", true).apply();
    }

    public boolean isNotificationPermissionAsked() {
        return prefs.getBoolean("notificationPermissionAsked", false);
    }

    public void setLastSelectedTab(int tabId) {
        prefs.edit().putInt("lastSelectedTab", tabId).apply();
    }

    /** Clears the state kept for one day only (the notification hint), once a day. */
    public void resetDailyState() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date());
        if (!today.equals(prefs.getString("dailyStateDate", null))) {
            prefs.edit().putString("dailyStateDate", today).remove("notificationHintChecked").apply();
        }
    }

    // the exercise screen's settings and session state (StartExerciseFragment)
    /** The largest ascent counted in one hour of an exercise (m), 0 until one is kept. */
    public float getHourlyAscentRecord() {
        return prefs.getFloat("hourlyAscentRecord", 0f);
    }

    public void setHourlyAscentRecord(float ascent) {
        prefs.edit().putFloat("hourlyAscentRecord", ascent).apply();
    }

    /** The slow-jog metronome's steps per minute. */
    public int getSlowJogCadence() {
        return prefs.getInt("slowJogCadence", 180);
    }

    public void setSlowJogCadence(int cadence) {
        prefs.edit().putInt("slowJogCadence", cadence).apply();
    }

    /** The exercise sounds' volume in percent. */
    public int getSoundVolume() {
        return prefs.getInt("soundVolume", 100);
    }

    /** The user's preference flags (UserPreferenceItem bits). */
    public Long getPreferenceItems() {
        return prefs.getLong("preferenceItems", 0L);
    }

    public boolean isKeepScreenOn() {
        return prefs.getBoolean("keepScreenOn", true);
    }

    /** The key the session upload is signed with: the signed-in user's session id. */
    public String getUserKey() {
        return prefs.getString(KEY_SESSION_ID, null);
    }

    /** The goal item chosen for an exercise type (GoalItem code), "0" when none. */
    public String getGoalItemId(String exerciseTypeCode) {
        return prefs.getString("goalItemId_" + exerciseTypeCode, "0");
    }

    /** Whether the calorie goal counts only this session's calories. */
    public boolean isCalorieMode() {
        return prefs.getBoolean("calorieMode", false);
    }

    /** Seconds between two of the slow jog's distance steps. */
    public int getDataIntervalSeconds() {
        return prefs.getInt("dataIntervalSeconds", 1);
    }

    public void setBleEnabled(boolean enabled) {
        prefs.edit().putBoolean("bleEnabled", enabled).apply();
    }

    // an exercise left running is offered for recovery at the next start
    public boolean isRecoveryPending() {
        return prefs.getBoolean("recoveryPending", false);
    }

    public void clearRecoveryState() {
        prefs.edit().remove("recoveryPending").apply();
    }

    public boolean hasPendingExercise() {
        return prefs.getBoolean("pendingExercise", false);
    }

    public void clearPendingExercise() {
        prefs.edit().remove("pendingExercise").apply();
    }

    // the slow jog's demo playlist (index into the playlists), beat interval and ratio (%)
    public int getDemoFileIndex() {
        return prefs.getInt("demoFileIndex", 0);
    }

    public int getDemoInterval() {
        return prefs.getInt("demoInterval", 180);
    }

    public int getDemoRatio() {
        return prefs.getInt("demoRatio", 100);
    }

    // the trial exercise (no account data is kept from it)
    public boolean isTrialMode() {
        return prefs.getBoolean("trialMode", false);
    }

    public void resetTrialRecord() {
        prefs.edit().remove("trialRecord").apply();
    }

    /** The token the gym server's class login takes: the gym login password kept for it. */
    public String getGymUserToken() {
        return prefs.getString("loginPassword", null);
    }

    /** The goal target chosen for an exercise without a BLE device (an ExerciseInfo id). */
    public String getExerciseSelectNoBleTargetId() {
        return prefs.getString("exerciseSelectNoBleTargetId", "1");
    }

    // heart rate zones from the heart rate reserve (UserPreferenceItem.IS_USE_RESERVE_HR)
    public boolean isUseReserveHr() {
        return prefs.getBoolean("useReserveHr", false);
    }

    public void setUseReserveHr(boolean useReserveHr) {
        prefs.edit().putBoolean("useReserveHr", useReserveHr).apply();
    }

    // the third-party authorisations the server reports (CheckAuthStatusViewModel)
    public void setThirdPartyAuthStatus(String typeCode, boolean authorized) {
        prefs.edit().putBoolean("thirdPartyAuth_" + typeCode, authorized).apply();
    }

    public boolean getThirdPartyAuthStatus(String typeCode) {
        return prefs.getBoolean("thirdPartyAuth_" + typeCode, false);
    }

    public void setFitbitAuthorized(boolean authorized) {
        prefs.edit().putBoolean("fitbitAuthorized", authorized).apply();
    }

    public void setTainanCareAuthorized(Boolean authorized) {
        prefs.edit().putBoolean("tainanCareAuthorized", Boolean.TRUE.equals(authorized)).apply();
    }

    public void setMindUpAuthorized(Boolean authorized) {
        prefs.edit().putBoolean("mindUpAuthorized", Boolean.TRUE.equals(authorized)).apply();
    }

    public static String getDefaultServerUrl() {
        return DEFAULT_SERVER_URL;
    }

    // the AI chat's questions asked today (the count starts again each day)
    public int getUsageCount() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date());
        return today.equals(prefs.getString("aiUsageDate", null)) ? prefs.getInt("aiUsageCount", 0) : 0;
    }

    public void incrementUsageCount() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date());
        prefs.edit().putString("aiUsageDate", today).putInt("aiUsageCount", getUsageCount() + 1).apply();
    }

    /** The SportsArt gym machine the user last bound (SportsArtViewModel). */
    public void setBoundMacAddress(String macAddress) {
        prefs.edit().putString("sportsArtBoundMacAddress", macAddress).apply();
    }

    // a restricted account may not start device measurements
    public boolean isRestricted() {
        return prefs.getBoolean("restricted", false);
    }

    // the bound heart-rate device as the measurement's source and its reset
    /** The name of the device heart rates are measured with (the bound strap), "" when none. */
    public String getMeasureDeviceName() {
        return prefs.getString("deviceName", "");
    }

    /** Forgets the bound device's address and name. */
    public void clearDeviceInfo() {
        prefs.edit().remove("deviceAddress").remove("deviceName").apply();
    }

    /** Forgets the reconnect setting of the last link. */
    public void clearConnectionInfo() {
        prefs.edit().remove("autoReconnect").apply();
    }

    // LocationUpdatesService's last start id (0 when stopped)
    public int getLocationServiceStartId() {
        return prefs.getInt("locationServiceStartId", 0);
    }

    public void setLocationServiceStartId(int startId) {
        prefs.edit().putInt("locationServiceStartId", startId).apply();
    }

    // the exercise screen's settings and state (StartExerciseFragment,
    // StartExerciseMeasureHeartRateActivity)
    /** A guest uses the app without a signed-in account; nothing of a guest's workout is saved. */
    public boolean isGuestMode() {
        return !isLoggedIn();
    }

    public boolean isGymVoiceEnabled() {
        return prefs.getBoolean("gymVoiceEnabled", true);
    }

    public boolean isSaveRecordEnabled() {
        return prefs.getBoolean("saveRecordEnabled", true);
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean("soundEnabled", true);
    }

    // the body weight (kg) the workout's calories are worked out with, 0 when unknown
    public float getBodyWeight() {
        return prefs.getFloat("bodyWeight", 0f);
    }

    public void setBodyWeight(float bodyWeight) {
        prefs.edit().putFloat("bodyWeight", bodyWeight).apply();
    }

    // the goal item (GoalItem code) chosen for a sport, duration (0) when none was chosen
    public String getGoalItemCode(String sportsId) {
        return prefs.getString("sportsGoalItem_" + sportsId, "0");
    }

    public void setSportsGoalItem(String sportsId, String goalItemCode) {
        prefs.edit().putString("sportsGoalItem_" + sportsId, goalItemCode).apply();
    }

    // the goal type (GoalType code) the exercise goals are kept under
    public void setSportsGoalType(String goalType) {
        prefs.edit().putString("sportsGoalType", goalType).apply();
    }

    // the sport whose daily summary the exercise screen shows, the chosen sport when none was set
    public String getExerciseSelectTypeId() {
        return prefs.getString("exerciseSelectTypeId", getSportsId());
    }

    public boolean hasPairedDevice() {
        String name = getPairedDeviceName();
        return name != null && !name.isEmpty();
    }
    // the exercise start checks of the body data screen (CollectionBodyInfoActivity)
    /** The exercise screen's GPS mode as text (see MapIconResolver.GpsStateChecker); null until set. */
    public String getGpsMode() {
        return prefs.getString("gpsMode", null);
    }

    public void setGpsMode(String gpsMode) {
        prefs.edit().putString("gpsMode", gpsMode).apply();
    }

    /** Whether the bound watch sends its heart rate to the app; on unless turned off. */
    public boolean isDataTransmissionEnabled() {
        return prefs.getBoolean("dataTransmissionEnabled", true);
    }

    /** Whether workouts are recorded on a fit device instead of the phone; off unless turned on. */
    public boolean isFitDeviceMode() {
        return prefs.getBoolean("fitDeviceMode", false);
    }

    // the food photo analyses started today (the count starts again each day)
    public int getAnalysisCount() {
        return today().equals(prefs.getString("foodAnalysisDay", null)) ? prefs.getInt("foodAnalysisCount", 0) : 0;
    }

    public void increaseAnalysisCount() {
        prefs.edit().putString("foodAnalysisDay", today()).putInt("foodAnalysisCount", getAnalysisCount() + 1).apply();
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
    }

    // what the profile page shows
    /** The city the user lives in, as setLocation keeps it; 0 when none is kept. */
    public int getCityId() {
        try {
            return Integer.parseInt(prefs.getString(KEY_LOCATION, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The name on the kept profile. */
    public String getUserName() {
        return getProfile().getName();
    }

    /** The favourite sports' ids as saveFavoriteSports kept them ("1,5"), or null. */
    public String getFavoriteSports() {
        return prefs.getString("favoriteSports", null);
    }

    // whether records sync by themselves (otherwise a save starts the sync)
    public boolean isSyncEnabled() {
        return prefs.getBoolean("syncEnabled", false);
    }

    // whether data of one shown type is taken from one sync source (the data-sync settings page)
    public boolean isDataSyncEnabled(String shownType, String syncType) {
        return prefs.getBoolean("dataSync_" + shownType + "_" + syncType, false);
    }

    public void setDataSyncEnabled(String shownType, String syncType, boolean enabled) {
        prefs.edit().putBoolean("dataSync_" + shownType + "_" + syncType, enabled).apply();
    }
}
