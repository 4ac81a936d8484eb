/*
 * Carries one recorded exercise session, plus the token and push-record id that go with it, as a
 * plain mutable bean that only stores and returns values. Every field is a boxed type or an
 * object, so any of them may be null, and no setter checks ranges or keeps related fields
 * consistent. Several boolean fields can be reached under two property names, one get/set pair
 * with the "Is" prefix and one without, and both pairs are bound to the same field. toString
 * renders most fields into one line for logging.
 */
package com.peltevo.healthcenter.api;

import com.peltevo.healthcenter.enums.api.FailReasonForExercise;

import java.util.Date;

/**
 * Instances are built by calling setters one at a time, and there is no constructor with
 * arguments. A partly filled object is therefore a normal state, and readers must expect null for
 * anything not yet set.
 */
public class UserExerciseViewApiForOAuthClient {

	//=================================================================
	//	Fields
	//=================================================================

	private Integer effectTime;
	/**
	 * Held as given, with no trimming or format check; toString prints **** in its place between
	 * single quotes, or null when it is null.
	 */
	private String accessToken;
	private Long oauthUserExercisePushRecordId;
	/**
	 * The session start and end are held twice, as Date here and as Long in startTimeLong and
	 * endTimeLong. No setter derives one form from the other, so a caller that sets only one form
	 * leaves the other null.
	 */
	private Date endTime;
	private Integer calorie;
	private Date startTime;
	private Integer duration;
	private Integer exerciseClassId;
	private String timeZone;
	/**
	 * Coordinates are kept as strings, not numbers, so nothing here parses them or checks their
	 * range, and the text the caller supplies comes back unchanged.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Nothing here links this flag to failReason333150, so changing one leaves the other as it
	 * was.
	 */
	private Boolean isQualify333150;
	private Boolean isMeetLeastEffectTime;		// 是否符合最低有效運動時間
	private FailReasonForExercise failReason333150;
	private Date uploadTime;
	private Integer avgHR;
	private Integer effectCalorie;
	private Float velocity;
	/**
	 * The five zone ratio fields and the four lower-bound fields are independent boxed values.
	 * Nothing checks that the ratios add up to any total or that the bounds rise from zone 2 to
	 * zone 4.
	 */
	private Integer zone3HRRatio;
	private Integer maxHR;
	private Integer zone2HRRatio;
	private Integer zone25HRRatio;
	private Integer zone4HRRatio;
	private Integer zone1HRRatio;
	private Boolean isUseHRDevice;
	private Integer zone2LowerBound;
	private Integer zone25LowerBound;
	private Integer zone3LowerBound;
	private Integer zone4LowerBound;
	private Float distance;
	private Boolean isDataFromHRDevice;		// true if the heart rate data came from a heart rate device
	private Integer validHRTime;					// 心率訊號有效時間
	/**
	 * Like the 333150 pair, isValid and invalidReason are set separately. A record marked valid
	 * can still carry an earlier invalidReason unless the caller clears it.
	 */
	private Boolean isValid;
	private FailReasonForExercise invalidReason;
	private Integer minHR;
	private Long startTimeLong;
	private Long endTimeLong;
	/**
	 * userExerciseId and userUuid are the only fields that toString leaves out, so they never
	 * appear in its output.
	 */
	private Long userExerciseId;
	private String userUuid;
	
	//=================================================================
	//	Methods
	//=================================================================

	public String getAccessToken() {
		return accessToken;
	}

	public Integer getAvgHR() {
		return avgHR;
	}

	public Integer getCalorie() {
		return calorie;
	}

	/**
	 * getDataFromHRDevice and getIsDataFromHRDevice return the same field, and the same doubling
	 * exists for isMeetLeastEffectTime, isQualify333150, isUseHRDevice and isValid. Renaming or
	 * removing one of these properties means touching both names to keep callers of either
	 * working.
	 */
	public Boolean getDataFromHRDevice() {
		return isDataFromHRDevice;
	}

	public Float getDistance() {
		return distance;
	}

	public Integer getDuration() {
		return duration;
	}

	public Integer getEffectCalorie() {
		return effectCalorie;
	}

	public Integer getEffectTime() {
		return effectTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public Long getEndTimeLong() {
		return endTimeLong;
	}

	public Integer getExerciseClassId() {
		return exerciseClassId;
	}

	public FailReasonForExercise getFailReason333150() {
		return failReason333150;
	}

	public FailReasonForExercise getInvalidReason() {
		return invalidReason;
	}

	/**
	 * Returns the same value as getDataFromHRDevice, since both read isDataFromHRDevice.
	 */
	public Boolean getIsDataFromHRDevice() {
		return isDataFromHRDevice;
	}

	public Boolean getIsMeetLeastEffectTime() {
		return isMeetLeastEffectTime;
	}

	public Boolean getIsQualify333150() {
		return isQualify333150;
	}

	public Boolean getIsUseHRDevice() {
		return isUseHRDevice;
	}

	public Boolean getIsValid() {
		return isValid;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public Integer getMaxHR() {
		return maxHR;
	}

	/**
	 * Alias of getIsMeetLeastEffectTime over the same field.
	 */
	public Boolean getMeetLeastEffectTime() {
		return isMeetLeastEffectTime;
	}

	public Integer getMinHR() {
		return minHR;
	}

	public Long getOauthUserExercisePushRecordId() {
		return oauthUserExercisePushRecordId;
	}

	/**
	 * Alias of getIsQualify333150 over the same field.
	 */
	public Boolean getQualify333150() {
		return isQualify333150;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Long getStartTimeLong() {
		return startTimeLong;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public Date getUploadTime() {
		return uploadTime;
	}

	/**
	 * Alias of getIsUseHRDevice over the same field.
	 */
	public Boolean getUseHRDevice() {
		return isUseHRDevice;
	}

	public Long getUserExerciseId() {
		return userExerciseId;
	}

	public String getUserUuid() {
		return userUuid;
	}

	/**
	 * Alias of getIsValid over the same field.
	 */
	public Boolean getValid() {
		return isValid;
	}

	public Integer getValidHRTime() {
		return validHRTime;
	}

	public Float getVelocity() {
		return velocity;
	}

	public Integer getZone1HRRatio() {
		return zone1HRRatio;
	}

	public Integer getZone25HRRatio() {
		return zone25HRRatio;
	}

	public Integer getZone25LowerBound() {
		return zone25LowerBound;
	}

	public Integer getZone2HRRatio() {
		return zone2HRRatio;
	}

	public Integer getZone2LowerBound() {
		return zone2LowerBound;
	}

	public Integer getZone3HRRatio() {
		return zone3HRRatio;
	}

	public Integer getZone3LowerBound() {
		return zone3LowerBound;
	}

	public Integer getZone4HRRatio() {
		return zone4HRRatio;
	}

	public Integer getZone4LowerBound() {
		return zone4LowerBound;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAvgHR(Integer avgHR) {
		this.avgHR = avgHR;
	}

	public void setCalorie(Integer calorie) {
		this.calorie = calorie;
	}

	/**
	 * Writes the same field as setIsDataFromHRDevice, so the last call through either name wins.
	 */
	public void setDataFromHRDevice(Boolean isDataFromHRDevice) {
		this.isDataFromHRDevice = isDataFromHRDevice;
	}

	public void setDistance(Float distance) {
		this.distance = distance;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public void setEffectCalorie(Integer effectCalorie) {
		this.effectCalorie = effectCalorie;
	}

	public void setEffectTime(Integer effectTime) {
		this.effectTime = effectTime;
	}

	/**
	 * Stores the caller's Date reference itself, not a copy. If the caller later mutates that Date
	 * object, getEndTime returns the changed value; setStartTime and setUploadTime behave the same
	 * way.
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setEndTimeLong(Long endTimeLong) {
		this.endTimeLong = endTimeLong;
	}

	public void setExerciseClassId(Integer exerciseClassId) {
		this.exerciseClassId = exerciseClassId;
	}

	/**
	 * Accepts null, and leaves isQualify333150 untouched whatever reason is set.
	 */
	public void setFailReason333150(FailReasonForExercise failReason333150) {
		this.failReason333150 = failReason333150;
	}

	public void setInvalidReason(FailReasonForExercise invalidReason) {
		this.invalidReason = invalidReason;
	}

	public void setIsDataFromHRDevice(Boolean isDataFromHRDevice) {
		this.isDataFromHRDevice = isDataFromHRDevice;
	}

	public void setIsMeetLeastEffectTime(Boolean isMeetLeastEffectTime) {
		this.isMeetLeastEffectTime = isMeetLeastEffectTime;
	}

	public void setIsQualify333150(Boolean isQualify333150) {
		this.isQualify333150 = isQualify333150;
	}

	public void setIsUseHRDevice(Boolean isUseHRDevice) {
		this.isUseHRDevice = isUseHRDevice;
	}

	public void setIsValid(Boolean isValid) {
		this.isValid = isValid;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMaxHR(Integer maxHR) {
		this.maxHR = maxHR;
	}

	public void setMeetLeastEffectTime(Boolean isMeetLeastEffectTime) {
		this.isMeetLeastEffectTime = isMeetLeastEffectTime;
	}

	public void setMinHR(Integer minHR) {
		this.minHR = minHR;
	}

	/**
	 * Any value, null included, is stored as given.
	 */
	public void setOauthUserExercisePushRecordId(
			Long oauthUserExercisePushRecordId) {
		this.oauthUserExercisePushRecordId = oauthUserExercisePushRecordId;
	}

	public void setQualify333150(Boolean isQualify333150) {
		this.isQualify333150 = isQualify333150;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setStartTimeLong(Long startTimeLong) {
		this.startTimeLong = startTimeLong;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setUploadTime(Date uploadTime) {
		this.uploadTime = uploadTime;
	}

	public void setUseHRDevice(Boolean isUseHRDevice) {
		this.isUseHRDevice = isUseHRDevice;
	}

	public void setUserExerciseId(Long userExerciseId) {
		this.userExerciseId = userExerciseId;
	}

	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}

	public void setValid(Boolean isValid) {
		this.isValid = isValid;
	}

	public void setValidHRTime(Integer validHRTime) {
		this.validHRTime = validHRTime;
	}

	public void setVelocity(Float velocity) {
		this.velocity = velocity;
	}

	public void setZone1HRRatio(Integer zone1HRRatio) {
		this.zone1HRRatio = zone1HRRatio;
	}

	public void setZone25HRRatio(Integer zone25HRRatio) {
		this.zone25HRRatio = zone25HRRatio;
	}

	public void setZone25LowerBound(Integer zone25LowerBound) {
		this.zone25LowerBound = zone25LowerBound;
	}

	public void setZone2HRRatio(Integer zone2HRRatio) {
		this.zone2HRRatio = zone2HRRatio;
	}

	public void setZone2LowerBound(Integer zone2LowerBound) {
		this.zone2LowerBound = zone2LowerBound;
	}

	public void setZone3HRRatio(Integer zone3HRRatio) {
		this.zone3HRRatio = zone3HRRatio;
	}

	public void setZone3LowerBound(Integer zone3LowerBound) {
		this.zone3LowerBound = zone3LowerBound;
	}

	public void setZone4HRRatio(Integer zone4HRRatio) {
		this.zone4HRRatio = zone4HRRatio;
	}

	public void setZone4LowerBound(Integer zone4LowerBound) {
		this.zone4LowerBound = zone4LowerBound;
	}

	@Override
	public String toString() {
		// Builds the text by string concatenation, so null fields print as the word null and the
		// string fields are wrapped in single quotes. Each Date prints through its own toString,
		// with the Long copies of the start and end times printed beside them.
		return "UserExerciseViewApiForOAuthClient{" +
				"accessToken='" + (accessToken == null ? null : "****") + '\'' +
				", oauthUserExercisePushRecordId=" + oauthUserExercisePushRecordId +
				", effectTime=" + effectTime +
				", endTime=" + endTime +
				", calorie=" + calorie +
				", startTime=" + startTime +
				", startTimeLong=" + startTimeLong +
				", endTimeLong=" + endTimeLong +
				", duration=" + duration +
				", exerciseClassId=" + exerciseClassId +
				", timeZone='" + timeZone + '\'' +
				", latitude='" + latitude + '\'' +
				", longitude='" + longitude + '\'' +
				", isQualify333150=" + isQualify333150 +
				", isMeetLeastEffectTime=" + isMeetLeastEffectTime +
				", failReason333150=" + failReason333150 +
				", uploadTime=" + uploadTime +
				", avgHR=" + avgHR +
				", effectCalorie=" + effectCalorie +
				", velocity=" + velocity +
				", zone3HRRatio=" + zone3HRRatio +
				", maxHR=" + maxHR +
				", zone2HRRatio=" + zone2HRRatio +
				", zone25HRRatio=" + zone25HRRatio +
				", zone4HRRatio=" + zone4HRRatio +
				", zone1HRRatio=" + zone1HRRatio +
				", isUseHRDevice=" + isUseHRDevice +
				", zone2LowerBound=" + zone2LowerBound +
				", zone25LowerBound=" + zone25LowerBound +
				", zone3LowerBound=" + zone3LowerBound +
				", zone4LowerBound=" + zone4LowerBound +
				", distance=" + distance +
				", isDataFromHRDevice=" + isDataFromHRDevice +
				", validHRTime=" + validHRTime +
				", isValid=" + isValid +
				", invalidReason=" + invalidReason +
				'}';
	}
}
