/*
 * Holds one tracking sample: position, altitude and accuracy, speed, heart rate, power,
 * resistance, cadence and a timestamp, together with running totals of time, distance and calories
 * and a few state flags. Every accessor only stores or returns its field, so no value is checked,
 * converted or derived from another. Callers fill an instance through the setters and read it back
 * through the getters. Fields that are never set keep their defaults of 0, 0.0 or false.
 */
package com.peltevo.exercise.pojo;

public class GpsDetailInfo {

    /**
     * The totals are stored, not accumulated: each setter overwrites the value, so whoever builds
     * a sample must pass sums already added up over the session.
     */
    private int accumulateTimeInSec;
    private int accumulateEffectiveTime;
    private float accumulateCalories;
    private float accumulateEffectiveCalories;
    private float accumulateDistanceInKm;
    /**
     * The two speed fields are independent; neither is computed from the other or from distance
     * and time, so they can disagree.
     */
    private float speedInKmPerHr;
    private float speedByInstance;
    /**
     * Latitude and longitude default to 0.0, so a sample with no position set reads as 0,0 rather
     * than as missing.
     */
    private double latitude;
    private double longitude;
    private int heartRate;
    private int power;
    private int resistance;
    private float cadence;
    /**
     * The setter stores any long unchanged; no unit or epoch is enforced here.
     */
    private long time;
    /**
     * A new instance reports not in background and not auto paused until the setters change it.
     */
    private boolean isAppInBackground = false;
    private boolean isAutoPause = false;

    private boolean hasMoreInfo = false;

    /**
     * Activity type and confidence are raw ints with no mapping or range check in this class.
     */
    private int activityRecognitionType;
    private int activityRecognitionConfidence;

    /**
     * Battery level starts at 0, which cannot be told apart from a reported level of 0.
     */
    private int batteryLV = 0;

    /**
     * isInValidLocation and locationAccuracy start at false and 0; both are plain stored values
     * with no link between them here.
     */
    private boolean isInValidLocation = false;
    private float locationAccuracy = 0;

    private double altitude;

    public float getAccumulateCalories() {
        return accumulateCalories;
    }

    public float getAccumulateDistanceInKm() {
        return accumulateDistanceInKm;
    }

    public float getAccumulateEffectiveCalories() {
        return accumulateEffectiveCalories;
    }

    public int getAccumulateEffectiveTime() {
        return accumulateEffectiveTime;
    }

    public int getAccumulateTimeInSec() {
        return accumulateTimeInSec;
    }

    public int getActivityRecognitionConfidence() {
        return activityRecognitionConfidence;
    }

    public int getActivityRecognitionType() {
        return activityRecognitionType;
    }

    public double getAltitude() {
        return altitude;
    }

    public int getBatteryLV() {
        return batteryLV;
    }

    public float getCadence() {
        return cadence;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public double getLatitude() {
        return latitude;
    }

    public float getLocationAccuracy() {
        return locationAccuracy;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getPower() {
        return power;
    }

    public int getResistance() {
        return resistance;
    }

    public float getSpeedByInstance() {
        return speedByInstance;
    }

    public float getSpeedInKmPerHr() {
        return speedInKmPerHr;
    }

    public long getTime() {
        return time;
    }

    public boolean isAppInBackground() {
        return isAppInBackground;
    }

    public boolean isAutoPause() {
        return isAutoPause;
    }

    /**
     * The getter puts the boolean "is" prefix in front of the field name, giving isHasMoreInfo.
     */
    public boolean isHasMoreInfo() {
        return hasMoreInfo;
    }

    public boolean isInValidLocation() {
        return isInValidLocation;
    }

    public void setAccumulateCalories(float accumulateCalories) {
        this.accumulateCalories = accumulateCalories;
    }

    public void setAccumulateDistanceInKm(float accumulateDistanceInKm) {
        this.accumulateDistanceInKm = accumulateDistanceInKm;
    }

    public void setAccumulateEffectiveCalories(float accumulateEffectiveCalories) {
        this.accumulateEffectiveCalories = accumulateEffectiveCalories;
    }

    public void setAccumulateEffectiveTime(int accumulateEffectiveTime) {
        this.accumulateEffectiveTime = accumulateEffectiveTime;
    }

    public void setAccumulateTimeInSec(int accumulateTimeInSec) {
        this.accumulateTimeInSec = accumulateTimeInSec;
    }

    public void setActivityRecognitionConfidence(int activityRecognitionConfidence) {
        this.activityRecognitionConfidence = activityRecognitionConfidence;
    }

    public void setActivityRecognitionType(int activityRecognitionType) {
        this.activityRecognitionType = activityRecognitionType;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    /**
     * Setter names drop the "is" prefix that the field keeps, so the bean property is
     * appInBackground with the getter isAppInBackground.
     */
    public void setAppInBackground(boolean appInBackground) {
        isAppInBackground = appInBackground;
    }

    public void setAutoPause(boolean autoPause) {
        isAutoPause = autoPause;
    }

    public void setBatteryLV(int batteryLV) {
        this.batteryLV = batteryLV;
    }

    public void setCadence(float cadence) {
        this.cadence = cadence;
    }

    public void setHasMoreInfo(boolean hasMoreInfo) {
        this.hasMoreInfo = hasMoreInfo;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setInValidLocation(boolean inValidLocation) {
        isInValidLocation = inValidLocation;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationAccuracy(float locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setResistance(int resistance) {
        this.resistance = resistance;
    }

    public void setSpeedByInstance(float speedByInstance) {
        this.speedByInstance = speedByInstance;
    }

    public void setSpeedInKmPerHr(float speedInKmPerHr) {
        this.speedInKmPerHr = speedInKmPerHr;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
