/*
 * Holds one exercise session as a flat, mutable record: identifiers, timing, heart-rate, speed,
 * power, elevation, location, device and social fields, each reached through its own getter and
 * setter. No method reads or changes more than its own field, so no call order is needed and
 * nothing keeps related fields consistent, such as a long timestamp and its Date twin, or zone
 * values and their bounds. Primitive fields start at zero or false, while wrapper-typed fields
 * start null and can mark a value that was never set. Most fields are package-private, so code in
 * this package can skip the setters entirely.
 */
package com.peltevo.exercise.pojo;

import com.peltevo.healthcenter.api.ExerciseGameApi;
import com.peltevo.healthcenter.enums.api.App;
import com.peltevo.healthcenter.enums.api.FailReasonForExercise;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only the implicit no-argument constructor and no equals, hashCode or toString, so two
 * records holding identical values compare unequal unless they are the same object.
 */
public class ExerciseRecord {
    /**
     * String identifier kept apart from the numeric server_exercise_id; neither setter touches the
     * other, so a record can carry one, both or neither.
     */
    String _id;
    /**
     * Starts at 0L rather than null, so a fresh record unboxes without error; it becomes null only
     * if setServer_exercise_id is passed null, after which unboxing getServer_exercise_id into a
     * long throws NullPointerException.
     */
    Long server_exercise_id = 0L;

    /**
     * Null until setAchievedEventList is called; there is no empty-list default, so code that
     * iterates it must handle null.
     */
    List<ExerciseGameApi> achievedEventList;
    int age;
    /**
     * One of only three private fields, with hrDeviceInfo and privacyLevel; every other field is
     * package-private and can be written directly by classes in this package.
     */
    private App app;
    float average_heart_rate;
    float average_speed;
    int avgCadenceRPM;
    int avgResistancePercent;
    /**
     * Snake-case field whose accessors are getBleDevice and setBleDevice, so anything that maps
     * properties by accessor name sees bleDevice rather than ble_device.
     */
    String ble_device;
    float calorie;
    long connectTime;
    float distance;
    int download;
    float effective_calorie;
    int effective_heart_rate;
    long effective_time;
    /**
     * Float rather than float, like the elevation fields that follow, so null can mean never set,
     * which is distinct from a real 0.0.
     */
    Float efficiency;
    Float elevationGain;
    Float elevationLoss;
    /**
     * The end time is stored twice, as a long and as a Date; setting one leaves the other
     * untouched, so code that writes one must also write the other if both are read later.
     */
    long end_date;
    Date end_date_date;
    String exerciseDate;
    /**
     * Null when never set; nothing here ties it to status or to any other field.
     */
    FailReasonForExercise failReasonForExercise;
    /**
     * Nullable Integer, unlike the int fields around it, so an absent value reads as null rather
     * than 0; unboxing it while null throws.
     */
    Integer feel;
    String gender;
    Integer gymClassroomId;
    Integer gymJoiiServerId;
    String gymJoiiServerIp;
    String gymSeatId;

    /**
     * Accessors are isHasYouBikeRecord and setHasYouBikeRecord, keeping the whole field name after
     * the is and set prefixes.
     */
    boolean hasYouBikeRecord;
    String hide;
    Long hiitUserPlanId;
    private String hrDeviceInfo;
    Integer hrDeviceVendorId;
    /**
     * The getter isDataFromHeartrateDevice and the setter setDataFromHeartrateDevice both yield
     * the property name dataFromHeartrateDevice under is/get/set naming; a new record reports
     * false.
     */
    boolean isDataFromHeartrateDevice;
    /**
     * Written through setIsMigratedData and read through isMigratedData; false until set, and
     * isQualify333150 follows the same setIs and is pattern.
     */
    boolean isMigratedData;
    boolean isQualify333150;
    String is_connect_ble;
    /**
     * Coordinates are held as Strings, and latitute keeps this spelling in both accessors, so no
     * numeric range is checked and callers must parse before doing arithmetic.
     */
    String latitute;

    /**
     * Counts such as like_count and memo_count are Strings, so they may be null or non-numeric and
     * have to be parsed before they can be compared or added.
     */
    String likeUserLatest;
    String like_count;
    String location;
    String longitude;
    /**
     * Four zone lower bounds stored independently; nothing makes lowerBoundZone2 through
     * lowerBoundZone4 rise in order, and all of them default to 0.
     */
    int lowerBoundZone2;
    int lowerBoundZone25;
    int lowerBoundZone3;
    int lowerBoundZone4;
    int maxCadenceRPM;
    Float maxElevation;
    int maxResistancePercent;
    int max_heart_rate;
    String memo_count;
    float mets;
    int metsMin;
    Float minElevation;
    int minHeartRate;
    String note;
    float pai;
    int powerAvgWat;
    int powerMaxWat;
    private Integer privacyLevel;
    String profile_id;
    /**
     * Resting heart rate is a String while max_heart_rate and minHeartRate are ints, so any
     * comparison between them needs a parse first.
     */
    String rest_heart_rate;
    String share;
    /**
     * One declaration creates two separate String fields, each with its own getter and setter.
     */
    String spinningBikeAddress, spinningBikeName;
    /**
     * The start time mirrors the end-time pair: a long, a Date and a time-zone String, all set
     * independently, with timeZoneId as one more separate zone value.
     */
    long start_date;
    Date start_date_date;
    String start_date_timezone;
    String status;
    String target_id;
    String target_value;
    String timeZoneId;
    long totalTime;
    int totalWorkKJ;
    String type_id;
    String upload;
    long upload_date;
    /**
     * The only collection with a default, a fresh empty HashMap, so getUserHiitPlanData returns
     * non-null unless setUserHiitPlanData was given null.
     */
    Map<Integer, Integer> userHiitPlanData = new HashMap<>();
    Long userPostId;
    /**
     * Both counters are set to 0 explicitly, the same as the int default; they are not derived
     * from any other field.
     */
    int validCount = 0;
    int validDuration = 0;
    float weight;
    String zip_file_path;
    String zip_upload;
    /**
     * Zone values are plain ints with no link to the lower bounds above or to totalTime; nothing
     * checks what they add up to.
     */
    int zone_0;
    int zone_1;
    int zone_15;
    int zone_2;
    int zone_3;

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it alter this
     * record.
     */
    public List<ExerciseGameApi> getAchievedEventList() {
        return this.achievedEventList;
    }

    public int getAge() {
        return this.age;
    }

    public App getApp() {
        return this.app;
    }

    public float getAverage_heart_rate() {
        return this.average_heart_rate;
    }

    public float getAverage_speed() {
        return this.average_speed;
    }

    public int getAvgCadenceRPM() {
        return this.avgCadenceRPM;
    }

    public int getAvgResistancePercent() {
        return this.avgResistancePercent;
    }

    public String getBleDevice() {
        return this.ble_device;
    }

    public float getCalorie() {
        return this.calorie;
    }

    public long getConnectTime() {
        return this.connectTime;
    }

    public float getDistance() {
        return this.distance;
    }

    public int getDownload() {
        return this.download;
    }

    public float getEffective_calorie() {
        return this.effective_calorie;
    }

    public int getEffective_heart_rate() {
        return this.effective_heart_rate;
    }

    public long getEffective_time() {
        return this.effective_time;
    }

    public Float getEfficiency() {
        return this.efficiency;
    }

    public Float getElevationGain() {
        return this.elevationGain;
    }

    public Float getElevationLoss() {
        return this.elevationLoss;
    }

    public long getEnd_date() {
        return this.end_date;
    }

    public Date getEnd_date_date() {
        return this.end_date_date;
    }

    public String getExerciseDate() {
        return this.exerciseDate;
    }

    public FailReasonForExercise getFailReasonForExercise() {
        return this.failReasonForExercise;
    }

    public Integer getFeel() {
        return this.feel;
    }

    public String getGender() {
        return this.gender;
    }

    public Integer getGymClassroomId() {
        return this.gymClassroomId;
    }

    public Integer getGymJoiiServerId() {
        return this.gymJoiiServerId;
    }

    public String getGymJoiiServerIp() {
        return this.gymJoiiServerIp;
    }

    public String getGymSeatId() {
        return this.gymSeatId;
    }

    public String getHide() {
        return this.hide;
    }

    public Long getHiitUserPlanId() {
        return this.hiitUserPlanId;
    }

    public String getHrDeviceInfo() {
        return this.hrDeviceInfo;
    }

    public Integer getHrDeviceVendorId() {
        return this.hrDeviceVendorId;
    }

    public String getIs_connect_ble() {
        return this.is_connect_ble;
    }

    public String getLatitute() {
        return this.latitute;
    }

    public String getLikeUserLatest() {
        return this.likeUserLatest;
    }

    public String getLike_count() {
        return this.like_count;
    }

    public String getLocation() {
        return this.location;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public int getLowerBoundZone2() {
        return this.lowerBoundZone2;
    }

    public int getLowerBoundZone25() {
        return this.lowerBoundZone25;
    }

    public int getLowerBoundZone3() {
        return this.lowerBoundZone3;
    }

    public int getLowerBoundZone4() {
        return this.lowerBoundZone4;
    }

    public int getMaxCadenceRPM() {
        return this.maxCadenceRPM;
    }

    public Float getMaxElevation() {
        return this.maxElevation;
    }

    public int getMaxResistancePercent() {
        return this.maxResistancePercent;
    }

    public int getMax_heart_rate() {
        return this.max_heart_rate;
    }

    public String getMemo_count() {
        return this.memo_count;
    }

    public float getMets() {
        return this.mets;
    }

    public int getMetsMin() {
        return this.metsMin;
    }

    public Float getMinElevation() {
        return this.minElevation;
    }

    public int getMinHeartRate() {
        return this.minHeartRate;
    }

    public String getNote() {
        return this.note;
    }

    public float getPai() {
        return this.pai;
    }

    public int getPowerAvgWat() {
        return this.powerAvgWat;
    }

    public int getPowerMaxWat() {
        return this.powerMaxWat;
    }

    public Integer getPrivacyLevel() {
        return this.privacyLevel;
    }

    public String getProfile_id() {
        return this.profile_id;
    }

    public String getRest_heart_rate() {
        return this.rest_heart_rate;
    }

    public Long getServer_exercise_id() {
        return this.server_exercise_id;
    }

    public String getShare() {
        return this.share;
    }

    public String getSpinningBikeAddress() {
        return this.spinningBikeAddress;
    }

    public String getSpinningBikeName() {
        return this.spinningBikeName;
    }

    public long getStart_date() {
        return this.start_date;
    }

    public Date getStart_date_date() {
        return this.start_date_date;
    }

    public String getStart_date_timezone() {
        return this.start_date_timezone;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTarget_id() {
        return this.target_id;
    }

    public String getTarget_value() {
        return this.target_value;
    }

    public String getTimeZoneId() {
        return this.timeZoneId;
    }

    public long getTotalTime() {
        return this.totalTime;
    }

    public int getTotalWorkKJ() {
        return this.totalWorkKJ;
    }

    public String getType_id() {
        return this.type_id;
    }

    public String getUpload() {
        return this.upload;
    }

    public long getUpload_date() {
        return this.upload_date;
    }

    /**
     * Hands out the live map, so entries the caller puts into the result become part of this
     * record.
     */
    public Map<Integer, Integer> getUserHiitPlanData() {
        return this.userHiitPlanData;
    }

    public Long getUserPostId() {
        return this.userPostId;
    }

    public int getValidCount() {
        return this.validCount;
    }

    public int getValidDuration() {
        return this.validDuration;
    }

    public float getWeight() {
        return this.weight;
    }

    public String getZip_file_path() {
        return this.zip_file_path;
    }

    public String getZip_upload() {
        return this.zip_upload;
    }

    public int getZone_0() {
        return this.zone_0;
    }

    public int getZone_1() {
        return this.zone_1;
    }

    public int getZone_15() {
        return this.zone_15;
    }

    public int getZone_2() {
        return this.zone_2;
    }

    public int getZone_3() {
        return this.zone_3;
    }

    public String get_id() {
        return this._id;
    }

    public boolean isDataFromHeartrateDevice() {
        return this.isDataFromHeartrateDevice;
    }

    public boolean isHasYouBikeRecord() {
        return this.hasYouBikeRecord;
    }

    public boolean isMigratedData() {
        return this.isMigratedData;
    }

    public boolean isQualify333150() {
        return this.isQualify333150;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up here; null is
     * accepted.
     */
    public void setAchievedEventList(List<ExerciseGameApi> achievedEventList) {
        this.achievedEventList = achievedEventList;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setAverage_heart_rate(float average_heart_rate) {
        this.average_heart_rate = average_heart_rate;
    }

    public void setAverage_speed(float average_speed) {
        this.average_speed = average_speed;
    }

    public void setAvgCadenceRPM(int avgCadenceRPM) {
        this.avgCadenceRPM = avgCadenceRPM;
    }

    public void setAvgResistancePercent(int avgResistancePercent) {
        this.avgResistancePercent = avgResistancePercent;
    }

    public void setBleDevice(String ble_device) {
        this.ble_device = ble_device;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setDataFromHeartrateDevice(boolean isDataFromHeartrateDevice) {
        this.isDataFromHeartrateDevice = isDataFromHeartrateDevice;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public void setEffective_calorie(float effective_calorie) {
        this.effective_calorie = effective_calorie;
    }

    public void setEffective_heart_rate(int effective_heart_rate) {
        this.effective_heart_rate = effective_heart_rate;
    }

    public void setEffective_time(long effective_time) {
        this.effective_time = effective_time;
    }

    public void setEfficiency(Float efficiency) {
        this.efficiency = efficiency;
    }

    public void setElevationGain(Float elevationGain) {
        this.elevationGain = elevationGain;
    }

    public void setElevationLoss(Float elevationLoss) {
        this.elevationLoss = elevationLoss;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    /**
     * Replaces only the Date form; end_date keeps whatever long value it already had.
     */
    public void setEnd_date_date(Date end_date_date) {
        this.end_date_date = end_date_date;
    }

    public void setExerciseDate(String exerciseDate) {
        this.exerciseDate = exerciseDate;
    }

    public void setFailReasonForExercise(FailReasonForExercise failReasonForExercise) {
        this.failReasonForExercise = failReasonForExercise;
    }

    public void setFeel(Integer feel) {
        this.feel = feel;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGymClassroomId(Integer gymClassroomId) {
        this.gymClassroomId = gymClassroomId;
    }

    public void setGymJoiiServerId(Integer gymJoiiServerId) {
        this.gymJoiiServerId = gymJoiiServerId;
    }

    public void setGymJoiiServerIp(String gymJoiiServerIp) {
        this.gymJoiiServerIp = gymJoiiServerIp;
    }

    public void setGymSeatId(String gymSeatId) {
        this.gymSeatId = gymSeatId;
    }

    public void setHasYouBikeRecord(boolean hasYouBikeRecord) {
        this.hasYouBikeRecord = hasYouBikeRecord;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public void setHiitUserPlanId(Long hiitUserPlanId) {
        this.hiitUserPlanId = hiitUserPlanId;
    }

    public void setHrDeviceInfo(String hrDeviceInfo) {
        this.hrDeviceInfo = hrDeviceInfo;
    }

    public void setHrDeviceVendorId(Integer hrDeviceVendorId) {
        this.hrDeviceVendorId = hrDeviceVendorId;
    }

    public void setIsMigratedData(boolean isMigratedData) {
        this.isMigratedData = isMigratedData;
    }

    public void setIsQualify333150(boolean isQualify333150) {
        this.isQualify333150 = isQualify333150;
    }

    public void setIs_connect_ble(String is_connect_ble) {
        this.is_connect_ble = is_connect_ble;
    }

    public void setLatitute(String latitute) {
        this.latitute = latitute;
    }

    public void setLikeUserLatest(String likeUserLatest) {
        this.likeUserLatest = likeUserLatest;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLowerBoundZone2(int lowerBoundZone2) {
        this.lowerBoundZone2 = lowerBoundZone2;
    }

    public void setLowerBoundZone25(int lowerBoundZone25) {
        this.lowerBoundZone25 = lowerBoundZone25;
    }

    public void setLowerBoundZone3(int lowerBoundZone3) {
        this.lowerBoundZone3 = lowerBoundZone3;
    }

    public void setLowerBoundZone4(int lowerBoundZone4) {
        this.lowerBoundZone4 = lowerBoundZone4;
    }

    public void setMaxCadenceRPM(int maxCadenceRPM) {
        this.maxCadenceRPM = maxCadenceRPM;
    }

    public void setMaxElevation(Float maxElevation) {
        this.maxElevation = maxElevation;
    }

    public void setMaxResistancePercent(int maxResistancePercent) {
        this.maxResistancePercent = maxResistancePercent;
    }

    public void setMax_heart_rate(int max_heart_rate) {
        this.max_heart_rate = max_heart_rate;
    }

    public void setMemo_count(String memo_count) {
        this.memo_count = memo_count;
    }

    public void setMets(float mets) {
        this.mets = mets;
    }

    public void setMetsMin(int metsMin) {
        this.metsMin = metsMin;
    }

    public void setMinElevation(Float minElevation) {
        this.minElevation = minElevation;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPai(float pai) {
        this.pai = pai;
    }

    public void setPowerAvgWat(int powerAvgWat) {
        this.powerAvgWat = powerAvgWat;
    }

    public void setPowerMaxWat(int powerMaxWat) {
        this.powerMaxWat = powerMaxWat;
    }

    public void setPrivacyLevel(Integer privacyLevel) {
        this.privacyLevel = privacyLevel;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    public void setRest_heart_rate(String rest_heart_rate) {
        this.rest_heart_rate = rest_heart_rate;
    }

    public void setServer_exercise_id(Long server_exercise_id) {
        this.server_exercise_id = server_exercise_id;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setSpinningBikeAddress(String spinningBikeAddress) {
        this.spinningBikeAddress = spinningBikeAddress;
    }

    public void setSpinningBikeName(String spinningBikeName) {
        this.spinningBikeName = spinningBikeName;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    public void setStart_date_date(Date start_date_date) {
        this.start_date_date = start_date_date;
    }

    public void setStart_date_timezone(String start_date_timezone) {
        this.start_date_timezone = start_date_timezone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setTarget_value(String target_value) {
        this.target_value = target_value;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setTotalWorkKJ(int totalWorkKJ) {
        this.totalWorkKJ = totalWorkKJ;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public void setUpload_date(long upload_date) {
        this.upload_date = upload_date;
    }

    /**
     * Stores the given map by reference and accepts null, which drops the non-null default that
     * the field declaration sets up.
     */
    public void setUserHiitPlanData(Map<Integer, Integer> userHiitPlanData) {
        this.userHiitPlanData = userHiitPlanData;
    }

    public void setUserPostId(Long userPostId) {
        this.userPostId = userPostId;
    }

    public void setValidCount(int validCount) {
        this.validCount = validCount;
    }

    public void setValidDuration(int validDuration) {
        this.validDuration = validDuration;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setZip_file_path(String zip_file_path) {
        this.zip_file_path = zip_file_path;
    }

    public void setZip_upload(String zip_upload) {
        this.zip_upload = zip_upload;
    }

    public void setZone_0(int zone_0) {
        this.zone_0 = zone_0;
    }

    public void setZone_1(int zone_1) {
        this.zone_1 = zone_1;
    }

    public void setZone_15(int zone_15) {
        this.zone_15 = zone_15;
    }

    public void setZone_2(int zone_2) {
        this.zone_2 = zone_2;
    }

    public void setZone_3(int zone_3) {
        this.zone_3 = zone_3;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
