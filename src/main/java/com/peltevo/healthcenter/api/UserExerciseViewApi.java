/*
 * Mutable bean carrying one user exercise record: timing, distance, heart rate, cadence, power,
 * elevation, zone ratios, validity flags, HIIT plan data and post links. Almost every accessor
 * reads or writes its field unchanged, and every reference setter accepts null, so callers must
 * fill the fields they need before reading them. The one derived value is the CO2 figure, which is
 * recomputed from distance on each read when distance is set. No method keeps paired fields in step, such as startTime
 * with startTimeLong or a zone ratio with its lower bound.
 */
package com.peltevo.healthcenter.api;

import com.peltevo.healthcenter.enums.api.App;
import com.peltevo.healthcenter.enums.api.FailReasonForExercise;

import java.util.Date;
import java.util.LinkedHashMap;

public class UserExerciseViewApi {

    private App app;

    private Integer avgCadenceRPM;

    private Integer avgHR;

    private Integer avgResistancePercent;

    private String bikeId;

    private Integer calorie;

    private Integer classroomId;

    /**
     * clientRecordId and clientRecordUuid are independent fields; setting one never fills or
     * checks the other.
     */
    private Integer clientRecordId;

    private String clientRecordUuid;

    /**
     * Primitive field, so it starts at 0.0 and can never be null, unlike the boxed numeric fields
     * around it.
     */
    private double co2Reduction;

    private String comment;

    private Float distance;

    private Integer duration;

    private Integer effectCalorie;

    private Integer effectTime;

    private Float efficiency;

    private Float elevation;

    private Float elevationLoss;

    /**
     * endTime and endTimeLong are set separately and are never derived from each other, so a
     * caller that fills only one leaves the other null.
     */
    private Date endTime;

    private Long endTimeLong;

    private Integer exerciseClassId;

    /**
     * Uses the same enum type as invalidReason below but is a separate field. It pairs by name
     * with isQualify333150, yet no code here ties the two together.
     */
    private FailReasonForExercise failReason333150;

    private Integer feel;

    private String hiitIntensity;

    private Long hiitUserPlanId;

    private String hrDeviceInfo;

    private String imgFileName;

    private FailReasonForExercise invalidReason;

    /**
     * isDataFromHRDevice and isUseHRDevice are separate flags with no shared logic, so either may
     * be true, false or null regardless of the other.
     */
    private Boolean isDataFromHRDevice;

    /**
     * Its accessors are named getDeletedForStats and setDeletedForStats, without the Is prefix the
     * other Boolean accessors carry. JavaBeans introspection therefore exposes it as
     * deletedForStats rather than isDeletedForStats.
     */
    private Boolean isDeletedForStats;

    private Boolean isFBShare;

    /**
     * Defaults to true, unlike most other Boolean fields, which start null, so a caller that never
     * sets it still reads TRUE.
     */
    private Boolean isLocationPublic = Boolean.valueOf(true);

    private Boolean isMeetLeastEffectTime;

    /**
     * Defaults to false rather than null, so getIsMigratedData returns FALSE on an object nobody
     * has touched.
     */
    private Boolean isMigratedData = Boolean.valueOf(false);

    private Boolean isQualify333150;

    private Boolean isUseHRDevice;

    private Boolean isValid;

    private Integer joiiServerId;

    /**
     * Latitude and longitude are kept as strings and are never parsed or range-checked in this
     * class.
     */
    private String latitude;

    private Long lessonId;

    private String longitude;

    private Integer maxCadenceRPM;

    private Float maxElevation;

    private Integer maxHR;

    private Integer maxResistancePercent;

    private Float mets;

    /**
     * metsMin is an Integer while mets is a Float; neither is computed from the other here.
     */
    private Integer metsMin;

    private Float minElevation;

    private Integer minHR;

    private Float pai;

    private Integer powerAvgWat;

    private Integer powerMaxWat;

    private Integer privacyLevel;

    private Integer restHR;

    private Integer sort;

    /**
     * startTime and startTimeLong are independent in the same way as the end-time pair, so each
     * must be set on its own.
     */
    private Date startTime;

    private Long startTimeLong;

    private Integer steps;

    private String timeZone;

    private String timeZoneId;

    private Integer totalWorkKJ;

    private Date uploadTime;

    private Long userExerciseId;

    /**
     * LinkedHashMap keeps keys in insertion order. The setter stores the caller's map and the
     * getter returns that same instance, so changes made through either reference are shared.
     */
    private LinkedHashMap<Integer, Integer> userHiitPlanData;

    private Long userPostGeneralPhotoId;

    private Long userPostId;

    private Integer validCount;

    private Integer validDuration;

    private Integer validHRTime;

    private Float velocity;

    /**
     * Only zone1 lacks a lower-bound field, while zones 2, 25, 3 and 4 each pair a ratio with a
     * lower bound. Nothing here checks that the bounds ascend or that the ratios add up to any
     * total.
     */
    private Integer zone1HRRatio;

    private Integer zone25HRRatio;

    private Integer zone25LowerBound;

    private Integer zone2HRRatio;

    private Integer zone2LowerBound;

    private Integer zone3HRRatio;

    private Integer zone3LowerBound;

    private Integer zone4HRRatio;

    private Integer zone4LowerBound;

    /**
     * Primitive boolean defaulting to false, so it can never be null, and its getter uses the isX
     * form allowed for primitives.
     */
    private boolean hasUbikeRecord;

    public App getApp() {
        return app;
    }

    public Integer getAvgCadenceRPM() {
        return avgCadenceRPM;
    }

    public Integer getAvgHR() {
        return avgHR;
    }

    public Integer getAvgResistancePercent() {
        return avgResistancePercent;
    }

    public String getBikeId() {
        return bikeId;
    }

    public Integer getCalorie() {
        return calorie;
    }

    public Integer getClassroomId() {
        return classroomId;
    }

    public Integer getClientRecordId() {
        return clientRecordId;
    }

    public String getClientRecordUuid() {
        return clientRecordUuid;
    }

    // Derived from distance when set, otherwise the stored co2Reduction value
    public double getCo2Reduction() {
        // Widens the float distance to double before multiplying. Without a distance the stored
        // value is returned. Example: a distance of
        // 10.0 gives 10.0 * 0.29, about 2.9, and a distance of 0.0 gives 0.0.
        if (distance == null) {
            return co2Reduction;
        }
        return distance.floatValue() * 0.29d;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Returns the stored Boolean unchanged, which is null until setDeletedForStats runs, because
     * this field has no default.
     */
    public Boolean getDeletedForStats() {
        return isDeletedForStats;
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

    public Float getEfficiency() {
        return efficiency;
    }

    public Float getElevation() {
        return elevation;
    }

    public Float getElevationLoss() {
        return elevationLoss;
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

    public Integer getFeel() {
        return feel;
    }

    public String getHiitIntensity() {
        return hiitIntensity;
    }

    public Long getHiitUserPlanId() {
        return hiitUserPlanId;
    }

    public String getHrDeviceInfo() {
        return hrDeviceInfo;
    }

    public String getImgFileName() {
        return imgFileName;
    }

    public FailReasonForExercise getInvalidReason() {
        return invalidReason;
    }

    public Boolean getIsDataFromHRDevice() {
        return isDataFromHRDevice;
    }

    public Boolean getIsFBShare() {
        return isFBShare;
    }

    public Boolean getIsLocationPublic() {
        return isLocationPublic;
    }

    public Boolean getIsMeetLeastEffectTime() {
        return isMeetLeastEffectTime;
    }

    public Boolean getIsMigratedData() {
        return isMigratedData;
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

    public Integer getJoiiServerId() {
        return joiiServerId;
    }

    public String getLatitude() {
        return latitude;
    }

    public Long getLessonId() {
        return lessonId;
    }

    public String getLongitude() {
        return longitude;
    }

    public Integer getMaxCadenceRPM() {
        return maxCadenceRPM;
    }

    public Float getMaxElevation() {
        return maxElevation;
    }

    public Integer getMaxHR() {
        return maxHR;
    }

    public Integer getMaxResistancePercent() {
        return maxResistancePercent;
    }

    public Float getMets() {
        return mets;
    }

    public Integer getMetsMin() {
        return metsMin;
    }

    public Float getMinElevation() {
        return minElevation;
    }

    public Integer getMinHR() {
        return minHR;
    }

    public Float getPai() {
        return pai;
    }

    public Integer getPowerAvgWat() {
        return powerAvgWat;
    }

    public Integer getPowerMaxWat() {
        return powerMaxWat;
    }

    public Integer getPrivacyLevel() {
        return privacyLevel;
    }

    public Integer getRestHR() {
        return restHR;
    }

    public Integer getSort() {
        return sort;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Long getStartTimeLong() {
        return startTimeLong;
    }

    public Integer getSteps() {
        return steps;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public Integer getTotalWorkKJ() {
        return totalWorkKJ;
    }

    public Date getUploadTime() {
        return uploadTime;
    }

    public Long getUserExerciseId() {
        return userExerciseId;
    }

    public LinkedHashMap<Integer, Integer> getUserHiitPlanData() {
        return userHiitPlanData;
    }

    public Long getUserPostGeneralPhotoId() {
        return userPostGeneralPhotoId;
    }

    public Long getUserPostId() {
        return userPostId;
    }

    public Integer getValidCount() {
        return validCount;
    }

    public Integer getValidDuration() {
        return validDuration;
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

    /**
     * Bean introspection reads this primitive getter as the property hasUbikeRecord.
     */
    public boolean isHasUbikeRecord() {
        return hasUbikeRecord;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setAvgCadenceRPM(Integer avgCadenceRPM) {
        this.avgCadenceRPM = avgCadenceRPM;
    }

    public void setAvgHR(Integer avgHR) {
        this.avgHR = avgHR;
    }

    public void setAvgResistancePercent(Integer avgResistancePercent) {
        this.avgResistancePercent = avgResistancePercent;
    }

    public void setBikeId(String bikeId) {
        this.bikeId = bikeId;
    }

    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
    }

    public void setClassroomId(Integer classroomId) {
        this.classroomId = classroomId;
    }

    public void setClientRecordId(Integer clientRecordId) {
        this.clientRecordId = clientRecordId;
    }

    public void setClientRecordUuid(String clientRecordUuid) {
        this.clientRecordUuid = clientRecordUuid;
    }

    public void setCo2Reduction(double co2Reduction) {
        this.co2Reduction = co2Reduction;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Accepts null, and because of the accessor naming, bean-based mappers bind this setter to
     * deletedForStats.
     */
    public void setDeletedForStats(Boolean isDeletedForStats) {
        this.isDeletedForStats = isDeletedForStats;
    }

    /**
     * getCo2Reduction reads distance on every call, so changing it here also changes the CO2
     * figure, and setting null makes that getter return the stored co2Reduction value.
     */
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

    public void setEfficiency(Float efficiency) {
        this.efficiency = efficiency;
    }

    public void setElevation(Float elevation) {
        this.elevation = elevation;
    }

    public void setElevationLoss(Float elevationLoss) {
        this.elevationLoss = elevationLoss;
    }

    /**
     * Stores the Date reference without copying it and leaves endTimeLong untouched.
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

    public void setFailReason333150(FailReasonForExercise failReason333150) {
        this.failReason333150 = failReason333150;
    }

    public void setFeel(Integer feel) {
        this.feel = feel;
    }

    /**
     * Takes a primitive, so a caller passing a null Boolean fails with NullPointerException during
     * unboxing before this runs.
     */
    public void setHasUbikeRecord(boolean hasUbikeRecord) {
        this.hasUbikeRecord = hasUbikeRecord;
    }

    public void setHiitIntensity(String hiitIntensity) {
        this.hiitIntensity = hiitIntensity;
    }

    public void setHiitUserPlanId(Long hiitUserPlanId) {
        this.hiitUserPlanId = hiitUserPlanId;
    }

    public void setHrDeviceInfo(String hrDeviceInfo) {
        this.hrDeviceInfo = hrDeviceInfo;
    }

    public void setImgFileName(String imgFileName) {
        this.imgFileName = imgFileName;
    }

    public void setInvalidReason(FailReasonForExercise invalidReason) {
        this.invalidReason = invalidReason;
    }

    public void setIsDataFromHRDevice(Boolean isDataFromHRDevice) {
        this.isDataFromHRDevice = isDataFromHRDevice;
    }

    public void setIsFBShare(Boolean isFBShare) {
        this.isFBShare = isFBShare;
    }

    /**
     * Accepts null, which replaces the true default, so getIsLocationPublic then returns null.
     */
    public void setIsLocationPublic(Boolean isLocationPublic) {
        this.isLocationPublic = isLocationPublic;
    }

    public void setIsMeetLeastEffectTime(Boolean isMeetLeastEffectTime) {
        this.isMeetLeastEffectTime = isMeetLeastEffectTime;
    }

    /**
     * Accepts null as well, which overrides the false default for later reads.
     */
    public void setIsMigratedData(Boolean isMigratedData) {
        this.isMigratedData = isMigratedData;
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

    public void setJoiiServerId(Integer joiiServerId) {
        this.joiiServerId = joiiServerId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLessonId(Long lessonId) {
        this.lessonId = lessonId;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMaxCadenceRPM(Integer maxCadenceRPM) {
        this.maxCadenceRPM = maxCadenceRPM;
    }

    public void setMaxElevation(Float maxElevation) {
        this.maxElevation = maxElevation;
    }

    public void setMaxHR(Integer maxHR) {
        this.maxHR = maxHR;
    }

    public void setMaxResistancePercent(Integer maxResistancePercent) {
        this.maxResistancePercent = maxResistancePercent;
    }

    public void setMets(Float mets) {
        this.mets = mets;
    }

    public void setMetsMin(Integer metsMin) {
        this.metsMin = metsMin;
    }

    public void setMinElevation(Float minElevation) {
        this.minElevation = minElevation;
    }

    public void setMinHR(Integer minHR) {
        this.minHR = minHR;
    }

    public void setPai(Float pai) {
        this.pai = pai;
    }

    public void setPowerAvgWat(Integer powerAvgWat) {
        this.powerAvgWat = powerAvgWat;
    }

    public void setPowerMaxWat(Integer powerMaxWat) {
        this.powerMaxWat = powerMaxWat;
    }

    public void setPrivacyLevel(Integer privacyLevel) {
        this.privacyLevel = privacyLevel;
    }

    public void setRestHR(Integer restHR) {
        this.restHR = restHR;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * Does not update startTimeLong, so callers that read both must set both.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeLong(Long startTimeLong) {
        this.startTimeLong = startTimeLong;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setTotalWorkKJ(Integer totalWorkKJ) {
        this.totalWorkKJ = totalWorkKJ;
    }

    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUserExerciseId(Long userExerciseId) {
        this.userExerciseId = userExerciseId;
    }

    /**
     * Keeps the map instance as passed, so the caller's later edits to it, including new insertion
     * order, show through getUserHiitPlanData.
     */
    public void setUserHiitPlanData(LinkedHashMap<Integer, Integer> userHiitPlanData) {
        this.userHiitPlanData = userHiitPlanData;
    }

    public void setUserPostGeneralPhotoId(Long userPostGeneralPhotoId) {
        this.userPostGeneralPhotoId = userPostGeneralPhotoId;
    }

    public void setUserPostId(Long userPostId) {
        this.userPostId = userPostId;
    }

    public void setValidCount(Integer validCount) {
        this.validCount = validCount;
    }

    public void setValidDuration(Integer validDuration) {
        this.validDuration = validDuration;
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

    /**
     * Stored as given, with no check against zone3LowerBound or the other bounds, so any ordering
     * or negative value is kept.
     */
    public void setZone4LowerBound(Integer zone4LowerBound) {
        this.zone4LowerBound = zone4LowerBound;
    }
}
