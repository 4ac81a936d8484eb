/*
 * One GPS sample of a recorded track, as the track map draws it: position, speed (km/h), distance
 * from the start (km), time from the start (s), heart rate, and whether the sample was marked as a
 * GPS error. A latitude or longitude of exactly 0 means the sample has no position. Written from
 * its callers (MapTrackView, AchievementTripGameActivity, TrackMapHelper, ServiceMediator).
 */
package com.peltevo.joiisports.serviceMediator;

public class TrackPoint {
    private double latitude;
    private double longitude;
    private float speed;
    private float distance;
    private long time;
    private int heartRate;
    private boolean error;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDistance() {
        return distance;
    }

    public long getTime() {
        return time;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public boolean isError() {
        return error;
    }
}
