/*
 * Holds one location sample taken during exercise: position and altitude, distance so far, two
 * speed readings, accuracy, a validity flag, elapsed time, and the app state, battery level and
 * detected activity at that moment. It is a plain mutable holder: the code that fills it decides
 * how the fields relate, and nothing here checks or derives them.
 */
package com.peltevo.joiisports.pojo.exercise;

import com.peltevo.joiisports.data.ActivityRecognition.model.DetectedActivity;

public class GpsData {

    private double currentLatitude;
    private double currentLongitude;
    private double currentAltitude;

    private float currentDistanceInM;
    /**
     * Two speeds in metres per second are kept side by side, one named as calculated and one as
     * from the device; neither is derived from the other here. 5 m/s equals 18 km/h.
     */
    private float currentSpeedInMPerSecByCal;
    private float currentSpeedInMPerSecFromDevice;
    /**
     * Starts at 0, so a sample never given an accuracy reads as 0 rather than as missing.
     */
    private float locatoinAccuracy = 0;
    private boolean isInValidLocation = false;
    /**
     * Milliseconds as a long, so divide by 1000 for seconds: 90500 ms is 90.5 s.
     */
    private long elapsedTimeInMilliSec;

    private boolean isAppInBackground = false;
    /**
     * Starts at 0, the same as a reading of zero, so an unset level cannot be told apart from an
     * empty battery.
     */
    private int batteryLV = 0;

    private DetectedActivity detectedActivity;


    public int getBatteryLV() {
        return batteryLV;
    }

    public double getCurrentAltitude() {
        return currentAltitude;
    }

    public float getCurrentDistanceInM() {
        return currentDistanceInM;
    }

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    public float getCurrentSpeedInMPerSecByCal() {
        return currentSpeedInMPerSecByCal;
    }

    public float getCurrentSpeedInMPerSecFromDevice() {
        return currentSpeedInMPerSecFromDevice;
    }

    public DetectedActivity getDetectedActivity() {
        return detectedActivity;
    }

    public long getElapsedTimeInMilliSec() {
        return elapsedTimeInMilliSec;
    }

    public float getLocatoinAccuracy() {
        return locatoinAccuracy;
    }

    public boolean isAppInBackground() {
        return isAppInBackground;
    }

    public boolean isInValidLocation() {
        return isInValidLocation;
    }

    public void setAppInBackground(boolean appInBackground) {
        isAppInBackground = appInBackground;
    }

    public void setBatteryLV(int batteryLV) {
        this.batteryLV = batteryLV;
    }

    public void setCurrentAltitude(double currentAltitude) {
        this.currentAltitude = currentAltitude;
    }

    public void setCurrentDistanceInM(float currentDistanceInM) {
        this.currentDistanceInM = currentDistanceInM;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    public void setCurrentSpeedInMPerSecByCal(float currentSpeedInMPerSecByCal) {
        this.currentSpeedInMPerSecByCal = currentSpeedInMPerSecByCal;
    }

    public void setCurrentSpeedInMPerSecFromDevice(float currentSpeedInMPerSecFromDevice) {
        this.currentSpeedInMPerSecFromDevice = currentSpeedInMPerSecFromDevice;
    }

    public void setDetectedActivity(DetectedActivity detectedActivity) {
        this.detectedActivity = detectedActivity;
    }

    public void setElapsedTimeInMilliSec(long elapsedTimeInMilliSec) {
        this.elapsedTimeInMilliSec = elapsedTimeInMilliSec;
    }

    public void setInValidLocation(boolean inValidLocation) {
        isInValidLocation = inValidLocation;
    }

    public void setLocatoinAccuracy(float locatoinAccuracy) {
        this.locatoinAccuracy = locatoinAccuracy;
    }


}
