/*
 * Carries one exercise record: timing, HR, calorie, distance, elevation, power, cadence,
 * resistance, device, HIIT plan and game fields. All of them are boxed types or references that
 * stay null until their setters run. No method derives one field from another or checks a value;
 * every getter returns the stored field and every setter overwrites it. toString is the only
 * logic, and it prints a fixed subset of the fields in declaration order, ending with gameInfo.
 */
package com.peltevo.healthcenter.api;

import com.peltevo.healthcenter.enums.api.App;
import com.peltevo.healthcenter.enums.api.ExerciseUploadStatus;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class UserExerciseApi {
    private Long userExerciseId;
    /**
     * effectTime, duration, validDuration and validHRTime are separate Integers; none is computed
     * here from the start and end times or from each other.
     */
    private Integer effectTime;
    private Date endTime;
    private Integer calorie;
    /**
     * startTime and startTimeLong are separate fields, and setting one never updates the other, so
     * a caller that reads both must set both.
     */
    private Date startTime;
    private Long startTimeLong;
    /**
     * endTimeLong is likewise independent of endTime; no setter converts between Date and long.
     */
    private Long endTimeLong;
    private Integer duration;
    private Integer exerciseClassId;
    private String timeZone;
    private String timeZoneId;
    private String uploadDetailLogFileName;
    /**
     * clientRecordId and clientRecordUuid are stored side by side; nothing here requires either of
     * them or keeps them in step.
     */
    private Integer clientRecordId;
    private String clientRecordUuid;
    /**
     * Coordinates are kept as Strings rather than numbers, so they are not parsed or range-checked
     * here.
     */
    private String latitude;
    private String longitude;
    /**
     * Like every Boolean field in this class, this flag has three states: true, false, or null
     * when never set.
     */
    private Boolean isQualify333150;

    /**
     * age and weight are stored with this exercise record as given; nothing here reads them from
     * anywhere else.
     */
    private Integer age;
    private Float weight;
    private Integer avgHR;
    private Boolean isFBShare;
    private Integer restHR;
    private Integer effectHR;
    private Integer effectCalorie;
    private Float velocity;
    /**
     * The five zone ratio fields (zone1, zone2, zone25, zone3, zone4) are declared out of order,
     * and nothing here requires them to add up to any total.
     */
    private Integer zone3HRRatio;
    private Integer maxHR;
    private Integer zone2HRRatio;
    private Integer zone25HRRatio;
    private Integer zone4HRRatio;
    private Integer zone1HRRatio;
    private Boolean isUseHRDevice; //此次运动是否使用佩戴心率设备

    private String comment;
    private Float distance;
    /**
     * None of the fields from steps through app appears in toString output, so a logged instance
     * does not show them.
     */
    private Integer steps;
    private Integer metsMin;
    private Float pai;
    private Float mets;
    private Float efficiency;
    private App app;

    /**
     * hrDeviceInfo, hrDeviceVendorId, isDataFromHRDevice and validHRTime are printed by toString.
     * The HIIT, lesson, power, elevation, bike, cadence, resistance and classroom fields declared
     * later are not.
     */
    private String hrDeviceInfo;
    private Integer hrDeviceVendorId;
    private Boolean isDataFromHRDevice;
    private Integer validHRTime;

    /**
     * Map from Integer to Integer stored by reference with no copy; its keys and values get no
     * checking here, and getUserHiitPlanData returns null until it is set.
     */
    private Map<Integer,Integer> userHiitPlanData;
    private Long hiitUserPlanId;

    private Long lessonId;
    /**
     * privacyLevel is a plain Integer with no enum or range check, so any number is accepted.
     */
    private Integer privacyLevel;

    /**
     * Work and power are Integer fields, so they hold whole numbers only.
     */
    private Integer totalWorkKJ;
    private Integer powerAvgWat;
    private Integer powerMaxWat;

    /**
     * The four elevation Floats are independent; minElevation and maxElevation are not compared
     * with elevation or with each other.
     */
    private Float elevation ;
    private Float maxElevation;
    private Float minElevation;
    private Float elevationLoss;

    private Integer joiiServerId;
    private String bikeId;

    /**
     * The list is stored and returned by reference. ExerciseGameApi has no toString of its own, so
     * toString shows each entry as a class name and hash code rather than its fields.
     */
    private List<ExerciseGameApi> gameInfo;
    private ExerciseUploadStatus uploadStatus;

    /**
     * feel is a plain Integer, and this class fixes no scale for it.
     */
    private Integer feel;

    private Integer validDuration;
    private Integer validCount;

    private Integer maxCadenceRPM;
    private Integer avgCadenceRPM;

    private Integer minHR;

    /**
     * The resistance values are Integers named as percents, but nothing here limits them to 0
     * through 100.
     */
    private Integer maxResistancePercent;

    private Integer avgResistancePercent;

    /**
     * This is the last field, and like the fields just above it, classroomId is left out of
     * toString.
     */
    private Integer classroomId;

    /**
     * Getters return the stored field directly, null included; a caller that unboxes an unset
     * field into int, float or boolean gets a NullPointerException.
     */
    public Integer getAge() {
        return age;
    }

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

    public String getComment() {
        return comment;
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

    public Integer getEffectHR() {
        return effectHR;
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

    public Integer getFeel() {
        return feel;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object.
     */
    public List<ExerciseGameApi> getGameInfo() {
        return gameInfo;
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

    /**
     * Boolean getters keep "is" in the name, as in getIsDataFromHRDevice, so java.beans
     * introspection sees properties named isDataFromHRDevice and the like.
     */
    public Boolean getIsDataFromHRDevice() {
        return isDataFromHRDevice;
    }

    public Boolean getIsFBShare() {
        return isFBShare;
    }

    public Boolean getIsQualify333150() {
        return isQualify333150;
    }

    public Boolean getIsUseHRDevice() {
        return isUseHRDevice;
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

    /**
     * Returns the Date object itself, not a copy, so a caller that mutates it changes this record.
     */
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

    public String getUploadDetailLogFileName() {
        return uploadDetailLogFileName;
    }

    public ExerciseUploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public Long getUserExerciseId() {
        return userExerciseId;
    }

    public Map<Integer, Integer> getUserHiitPlanData() {
        return userHiitPlanData;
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

    public Float getWeight() {
        return weight;
    }

    public Integer getZone1HRRatio() {
        return zone1HRRatio;
    }

    public Integer getZone25HRRatio() {
        return zone25HRRatio;
    }

    public Integer getZone2HRRatio() {
        return zone2HRRatio;
    }

    public Integer getZone3HRRatio() {
        return zone3HRRatio;
    }

    public Integer getZone4HRRatio() {
        return zone4HRRatio;
    }

    /**
     * Setters store the argument as given, null included, with no range or consistency check; a
     * later call overwrites the earlier value.
     */
    public void setAge(Integer age) {
        this.age = age;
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

    public void setComment(String comment) {
        this.comment = comment;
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

    public void setEffectHR(Integer effectHR) {
        this.effectHR = effectHR;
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

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeLong(Long endTimeLong) {
        this.endTimeLong = endTimeLong;
    }

    public void setExerciseClassId(Integer exerciseClassId) {
        this.exerciseClassId = exerciseClassId;
    }

    public void setFeel(Integer feel) {
        this.feel = feel;
    }

    /**
     * Keeps the caller's list, so later changes to that list show up here and in toString.
     */
    public void setGameInfo(List<ExerciseGameApi> gameInfo) {
        this.gameInfo = gameInfo;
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

    public void setIsDataFromHRDevice(Boolean isDataFromHRDevice) {
        this.isDataFromHRDevice = isDataFromHRDevice;
    }

    public void setIsFBShare(Boolean isFBShare) {
        this.isFBShare = isFBShare;
    }

    public void setIsQualify333150(Boolean isQualify333150) {
        this.isQualify333150 = isQualify333150;
    }

    public void setIsUseHRDevice(Boolean isUseHRDevice) {
        this.isUseHRDevice = isUseHRDevice;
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

    /**
     * Leaves startTimeLong untouched; also call setStartTimeLong if both forms are read.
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

    public void setUploadDetailLogFileName(String uploadDetailLogFileName) {
        this.uploadDetailLogFileName = uploadDetailLogFileName;
    }

    /**
     * Accepts null, in which case toString prints uploadStatus=null.
     */
    public void setUploadStatus(ExerciseUploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setUserExerciseId(Long userExerciseId) {
        this.userExerciseId = userExerciseId;
    }

    /**
     * Keeps the caller's map, not a copy.
     */
    public void setUserHiitPlanData(Map<Integer, Integer> userHiitPlanData) {
        this.userHiitPlanData = userHiitPlanData;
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

    /**
     * velocity is not derived from distance and duration; whatever value is passed is kept.
     */
    public void setVelocity(Float velocity) {
        this.velocity = velocity;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public void setZone1HRRatio(Integer zone1HRRatio) {
        this.zone1HRRatio = zone1HRRatio;
    }

    /**
     * zone25HRRatio is its own field, so setting it leaves zone2HRRatio and zone3HRRatio
     * unchanged.
     */
    public void setZone25HRRatio(Integer zone25HRRatio) {
        this.zone25HRRatio = zone25HRRatio;
    }

    public void setZone2HRRatio(Integer zone2HRRatio) {
        this.zone2HRRatio = zone2HRRatio;
    }

    public void setZone3HRRatio(Integer zone3HRRatio) {
        this.zone3HRRatio = zone3HRRatio;
    }

    /**
     * Like the other setters, this overwrites the value without checking that the zone ratios
     * together make sense.
     */
    public void setZone4HRRatio(Integer zone4HRRatio) {
        this.zone4HRRatio = zone4HRRatio;
    }

    /**
     * Builds the text by concatenation in field order. String fields are wrapped in single quotes
     * and other fields are not, and a null field prints as null, so an unset timeZone gives
     * timeZone='null', which reads the same as the literal text null. Dates print through
     * Date.toString in the JVM default time zone. For example, userExerciseId 7 and calorie 120
     * with every other field unset give UserExerciseApi{userExerciseId=7, effectTime=null,
     * endTime=null, calorie=120, ...}.
     */
    @Override
    public String toString() {
        return "UserExerciseApi{" +
                "userExerciseId=" + userExerciseId +
                ", effectTime=" + effectTime +
                ", endTime=" + endTime +
                ", calorie=" + calorie +
                ", startTime=" + startTime +
                ", startTimeLong=" + startTimeLong +
                ", endTimeLong=" + endTimeLong +
                ", duration=" + duration +
                ", exerciseClassId=" + exerciseClassId +
                ", timeZone='" + timeZone + '\'' +
                ", timeZoneId='" + timeZoneId + '\'' +
                ", uploadDetailLogFileName='" + uploadDetailLogFileName + '\'' +
                ", clientRecordId=" + clientRecordId +
                ", clientRecordUuid='" + clientRecordUuid + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", isQualify333150=" + isQualify333150 +
                ", age=" + age +
                ", weight=" + weight +
                ", avgHR=" + avgHR +
                ", isFBShare=" + isFBShare +
                ", restHR=" + restHR +
                ", effectHR=" + effectHR +
                ", effectCalorie=" + effectCalorie +
                ", velocity=" + velocity +
                ", zone3HRRatio=" + zone3HRRatio +
                ", maxHR=" + maxHR +
                ", zone2HRRatio=" + zone2HRRatio +
                ", zone25HRRatio=" + zone25HRRatio +
                ", zone4HRRatio=" + zone4HRRatio +
                ", zone1HRRatio=" + zone1HRRatio +
                ", isUseHRDevice=" + isUseHRDevice +
                ", comment='" + comment + '\'' +
                ", distance=" + distance +
                ", hrDeviceInfo='" + hrDeviceInfo + '\'' +
                ", hrDeviceVendorId=" + hrDeviceVendorId +
                ", isDataFromHRDevice=" + isDataFromHRDevice +
                ", validHRTime=" + validHRTime +
                ", uploadStatus=" + uploadStatus +
                ", gameInfo=" + gameInfo +
                '}';
    }
}
