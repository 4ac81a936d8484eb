/*
 * Holds one exercise session as a mutable set of values: identity and owner, start and end times,
 * calorie, distance, elevation, heart-rate and zone figures, gym and bike details, cycling power
 * and cadence figures, social counts and HIIT plan data. Nothing here computes or validates
 * anything. Every setter stores its argument as given, and every getter returns the stored value
 * or reference. Most fields are package-private, so other classes in this package can read or
 * write them without the accessors, while hrDeviceInfo and app are reachable only through their
 * methods. No call order is required, and fields never set keep Java defaults of 0, false or null.
 */
package com.peltevo.joiisports.pojo;

import com.peltevo.healthcenter.api.ExerciseGameApi;
import com.peltevo.healthcenter.enums.api.App;
import com.peltevo.healthcenter.enums.api.FailReasonForExercise;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * There is no declared constructor, so only the implicit no-argument one exists. A new instance
 * starts with the field initializers below and Java defaults for everything else.
 */
public class ExerciseRecord {

	  /**
	   * This String identifier is kept separately from server_exercise_id and stays null until
	   * set_id is called.
	   */
	  String _id;

    /**
     * Starts at 0L rather than null, so a fresh record reports 0 from getServer_exercise_id.
     * Because it is a boxed Long, setServer_exercise_id(null) can still make it null, and a caller
     * unboxing that value would then throw.
     */
    Long server_exercise_id = 0L;

    /** May be null */
	String type_id;
	
	/** May be null */
	String target_id;
    
    String target_value;
    
    String status;


    String share;


    boolean hasYouBikeRecord;


    /**
     * The field and its getter are both named isMigratedData, while the setter is
     * setIsMigratedData. The same split between field, getter and setter names applies to
     * isQualify333150 and isDataFromHeartrateDevice.
     */
    boolean isMigratedData;


    String hide;
    

    String profile_id;
    
    
    String upload;
    
    
    int download;
    
    
    String note;
    
    /**
     * start_date and start_date_date are stored independently, so setting one never updates the
     * other. Code that writes the long must also write the Date if both are read later, and the
     * same holds for end_date and end_date_date.
     */
    long start_date;
    
    Date start_date_date;
    
    /**
     * This is kept apart from timeZoneId further down; the two String fields are never compared or
     * synchronized here.
     */
    String start_date_timezone;
    
    long end_date;

    Date end_date_date;
    
    /**
     * Set only through setTotalTime and never derived from end_date minus start_date, so the three
     * values can disagree if callers set them inconsistently.
     */
    long totalTime;
    
    float calorie;


    /**
     * Boxed, unlike calorie and distance, so null can mark a value that was never provided, while
     * the primitive floats read as 0.0 in that case. maxElevation, minElevation, elevationGain and
     * elevationLoss follow the same rule.
     */
    Float efficiency;
    
    float effective_calorie;
    
    float distance;

    Float maxElevation;
    
    Float minElevation;

    Float elevationGain;

    Float elevationLoss;
    
    float average_speed;
    
    float average_heart_rate;
    
    int max_heart_rate;
    
    int validDuration;
    
    int minHeartRate;
    
    /**
     * zone_0 to zone_3 and zone_15 are independent int counters that all default to 0; nothing
     * here sums them or relates them to totalTime.
     */
    int zone_0;
    
    int zone_1;
    
    int zone_2;
    
    int zone_3;


    int zone_15;
    
    String zip_upload;

    String zip_file_path;

    /**
     * The gym and spinning-bike fields are all reference types and stay null for sessions that
     * never set them.
     */
    Integer gymClassroomId;

    Integer gymJoiiServerId;

    String gymJoiiServerIp;

    String gymSeatId;

    String spinningBikeName;

    String spinningBikeAddress;

    float weight;


    /**
     * Boxed, so a record without a value returns null from getFeel, and unboxing that result to
     * int would throw. privacyLevel, hrDeviceVendorId and the two gym ids behave the same way.
     */
    Integer feel;
    

    float pai;
    

    int effective_heart_rate;
    

    /**
     * Stored as a String rather than a boolean, so whatever text the caller passes is kept exactly
     * as given.
     */
    String is_connect_ble;
    

    String ble_device;
    
    long upload_date;
    
    /**
     * Unlike the numeric heart-rate fields above, this is a String, so no numeric conversion or
     * range check applies to it here.
     */
    String rest_heart_rate;


    Integer hrDeviceVendorId;


    boolean isDataFromHeartrateDevice;

    /**
     * One of only two private fields; unlike the package-private ones, it can be reached only
     * through getHrDeviceInfo and setHrDeviceInfo.
     */
    private String hrDeviceInfo;


    private App app;

    /**
     * Coordinates are kept as Strings with explicit null defaults, and no parsing or range check
     * happens here. location is a separate String that is not built from them.
     */
    String longitude = null;
    
    String latitute = null;
    
    String location;

    long effective_time;


    boolean isQualify333150;

    long connectTime;


    /**
     * A String kept alongside the Date and long time fields; none of them is derived from the
     * others here.
     */
    String exerciseDate;

    int metsMin;

    float mets;


    /**
     * Counts are held as Strings, so callers that need numbers must parse them themselves.
     */
    String memo_count;

    String like_count;


    Integer privacyLevel;

    int totalWorkKJ;
    
    int avgCadenceRPM;
    
    int avgResistancePercent;
    
    int powerAvgWat;
    
    int maxCadenceRPM;
    
    int maxResistancePercent;
    
    int powerMaxWat;
    
    int validCount;
    
    String likeUserLatest;


    Long userPostId;


    Long hiitUserPlanId;

    /**
     * The only collection with a starting value, so getUserHiitPlanData on a fresh record returns
     * an empty map rather than null. setUserHiitPlanData replaces the whole map, and passing null
     * brings back the null case.
     */
    Map<Integer, Integer> userHiitPlanData = new HashMap<Integer, Integer>();

    int age;

    String gender;

    FailReasonForExercise failReasonForExercise;

    /**
     * Has no initializer, so unlike userHiitPlanData it reads as null, not empty, until
     * setAchievedEventList supplies a list.
     */
    List<ExerciseGameApi> achievedEventList;

	public List<ExerciseGameApi> getAchievedEventList() {
		return achievedEventList;
	}

	public int getAge() {
		return age;
	}

	public App getApp() {
		return app;
	}
	
	public float getAverage_heart_rate() {
		return average_heart_rate;
	}
	
	public float getAverage_speed() {
		return average_speed;
	}

	public int getAvgCadenceRPM() {
		return avgCadenceRPM;
	}

	public int getAvgResistancePercent() {
		return avgResistancePercent;
	}
	
	public String getBleDevice() {
		return ble_device;
	}

	public float getCalorie() {
		return calorie;
	}

	public long getConnectTime() {
		return connectTime;
	}


    /**
     * Returns the live map itself, so callers that put or remove entries change this record's data
     * directly.
     */
    public Map<Integer, Integer> getUserHiitPlanData() {
		return userHiitPlanData;
	}
	
	public float getDistance() {
		return distance;
	}

	public int getDownload() {
		return download;
	}

	public float getEffective_calorie() {
		return effective_calorie;
	}

	public int getEffective_heart_rate() {
		return effective_heart_rate;
	}

	public long getEffective_time() {
		return effective_time;
	}

	public Float getEfficiency() {
		return efficiency;
	}

	public Float getMaxElevation() {
		return maxElevation;
	}

	public Float getMinElevation() {
		return minElevation;
	}

	public Float getElevationGain() {
		return elevationGain;
	}

	public Float getElevationLoss() {
		return elevationLoss;
	}


	public long getEnd_date() {
		return end_date;
	}

	/**
	 * Returns the same Date instance that was stored, and because Date is mutable, changing it
	 * through this reference also changes the record. getStart_date_date behaves the same way.
	 */
	public Date getEnd_date_date() {
		return end_date_date;
	}

	public String getExerciseDate() {
		return exerciseDate;
	}

	public FailReasonForExercise getFailReasonForExercise() {
		return failReasonForExercise;
	}
	
	public Integer getFeel() {
		return feel;
	}

	public String getGender() {
		return gender;
	}

	public Integer getGymClassroomId() {
		return gymClassroomId;
	}

	public Integer getGymJoiiServerId() {
		return gymJoiiServerId;
	}

	public String getGymJoiiServerIp() {
		return gymJoiiServerIp;
	}

	public String getGymSeatId() {
		return gymSeatId;
	}

	public String getHide() {
		return hide;
	}

	public Long getHiitUserPlanId() {
		return hiitUserPlanId;
	}



	public String getHrDeviceInfo() {
		return hrDeviceInfo;
	}

	public Integer getHrDeviceVendorId() {
		return hrDeviceVendorId;
	}

	public String getIs_connect_ble() {
		return is_connect_ble;
	}

	public String getLatitute() {
		return latitute;
	}

	public String getLikeUserLatest() {
		return likeUserLatest;
	}

	public String getLike_count() {
		return like_count;
	}

	public String getLocation() {
		return location;
	}

	public String getLongitude() {
		return longitude;
	}

	public int getMax_heart_rate() {
		return max_heart_rate;
	}

	public int getMaxCadenceRPM() {
		return maxCadenceRPM;
	}

	public int getMaxResistancePercent() {
		return maxResistancePercent;
	}

	public String getMemo_count() {
		return memo_count;
	}

	public float getMets() {
		return mets;
	}

	public int getMetsMin() {
		return metsMin;
	}

	public int getMinHeartRate() {
		return minHeartRate;
	}

	public String getNote() {
		return note;
	}


    public float getPai() {
		return pai;
	}

	public int getPowerAvgWat() {
		return powerAvgWat;
	}

	public int getPowerMaxWat() {
		return powerMaxWat;
	}

	public Integer getPrivacyLevel() {
		return privacyLevel;
	}

	public String getProfile_id() {
		return profile_id;
	}

	public String getRest_heart_rate() {
		return rest_heart_rate;
	}

	public Long getServer_exercise_id() {
		return server_exercise_id;
	}


	public String getShare() {
		return share;
	}

	public String getSpinningBikeAddress() {
		return spinningBikeAddress;
	}

	public String getSpinningBikeName() {
		return spinningBikeName;
	}
	
	public long getStart_date() {
		return start_date;
	}

	public Date getStart_date_date() {
		return start_date_date;
	}

	public String getStart_date_timezone() {
		return start_date_timezone;
	}

	public String getStatus() {
		return status;
		
	}

	public String getTarget_id() {
		return target_id;
	}

	public String getTarget_value() {
		return target_value;
	}



    /**
     * Declared among the accessors, but it is an ordinary package-private field like the others,
     * defaulting to null and read through getTimeZoneId.
     */
    String timeZoneId;

    public String getZip_file_path() {
		return zip_file_path;
	}

	public String getZip_upload() {
		return zip_upload;
	}

	public int getZone_0() {
		return zone_0;
	}

	public int getZone_1() {
		return zone_1;
	}

	public int getZone_15() {
		return zone_15;
	}

	public int getZone_2() {
		return zone_2;
	}

	public int getZone_3() {
		return zone_3;
	}

	public String get_id() {
		return _id;
	}

	public int getTotalWorkKJ() {
		return totalWorkKJ;
	}
	
	public String getType_id() {
		return type_id;
	}
	
	public String getUpload() {
		return upload;
	}
	
	public long getUpload_date() {
		return upload_date;
	}
	
	public Long getUserPostId() {
		return userPostId;
	}
	
	public int getValidCount() {
		return validCount;
	}
	
	public int getValidDuration() {
		return validDuration;
	}
	
	public float getWeight() {
		return weight;
	}
	
	public long getTotalTime() {
		return totalTime;
	}
	
	public boolean isDataFromHeartrateDevice() {
		return isDataFromHeartrateDevice;
	}
	
	public boolean isHasYouBikeRecord() {
		return hasYouBikeRecord;
	}
	
	public boolean isMigratedData() {
		return isMigratedData;
	}
	
	public boolean isQualify333150() {
		return isQualify333150;
	}

	public String getTimeZoneId() {
		return timeZoneId;
	}
	
	/**
	 * Stores the caller's list reference as it is, so later changes to that list show through
	 * getAchievedEventList.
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

    /**
     * Writes the field isDataFromHeartrateDevice without this., which works because the parameter
     * name differs from the field name.
     */
    public void setDataFromHeartrateDevice(boolean dataFromHeartrateDevice) {
		isDataFromHeartrateDevice = dataFromHeartrateDevice;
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

	public void setMaxElevation(Float maxElevation) {
		this.maxElevation = maxElevation;
	}

	public void setMinElevation(Float minElevation) {
		this.minElevation = minElevation;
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


    public void setIsMigratedData(boolean migratedData) {
		isMigratedData = migratedData;
	}

    public void setIsQualify333150(boolean qualify333150) {
		isQualify333150 = qualify333150;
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
	
	public void setMax_heart_rate(int max_heart_rate) {
		this.max_heart_rate = max_heart_rate;
	}

	public void setMaxCadenceRPM(int maxCadenceRPM) {
		this.maxCadenceRPM = maxCadenceRPM;
	}

	public void setMaxResistancePercent(int maxResistancePercent) {
		this.maxResistancePercent = maxResistancePercent;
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
}
