/*
 * How a track is coloured: the four speed levels (km/h) that split it into colour runs, and the
 * record's heart-rate zones (share of time in each zone, and each zone's lower bound in bpm; zone
 * 2.5 only when enabled). Written from its callers (AchievementTripGameActivity, MapTrackView).
 */
package com.peltevo.joiisports.util;

public class SpeedColorConfig {
    private float firstSpeedLevel;
    private float secondSpeedLevel;
    private float thirdSpeedLevel;
    private float fourthSpeedLevel;
    private float zone1Ratio;
    private float zone2Ratio;
    private float zone3Ratio;
    private float zone4Ratio;
    private float zone25Ratio;
    private int zone2LowerBound;
    private int zone3LowerBound;
    private int zone4LowerBound;
    private int zone25LowerBound;
    private boolean zone25Enabled;

    public float getFirstSpeedLevel() {
        return firstSpeedLevel;
    }

    public float getSecondSpeedLevel() {
        return secondSpeedLevel;
    }

    public float getThirdSpeedLevel() {
        return thirdSpeedLevel;
    }

    public float getFourthSpeedLevel() {
        return fourthSpeedLevel;
    }

    public void setZone1Ratio(float zone1Ratio) {
        this.zone1Ratio = zone1Ratio;
    }

    public void setZone2Ratio(float zone2Ratio) {
        this.zone2Ratio = zone2Ratio;
    }

    public void setZone3Ratio(float zone3Ratio) {
        this.zone3Ratio = zone3Ratio;
    }

    public void setZone4Ratio(float zone4Ratio) {
        this.zone4Ratio = zone4Ratio;
    }

    public void setZone25Ratio(float zone25Ratio) {
        this.zone25Ratio = zone25Ratio;
    }

    public void setZone2LowerBound(int zone2LowerBound) {
        this.zone2LowerBound = zone2LowerBound;
    }

    public void setZone3LowerBound(int zone3LowerBound) {
        this.zone3LowerBound = zone3LowerBound;
    }

    public void setZone4LowerBound(int zone4LowerBound) {
        this.zone4LowerBound = zone4LowerBound;
    }

    public void setZone25LowerBound(int zone25LowerBound) {
        this.zone25LowerBound = zone25LowerBound;
    }

    public void setZone25Enabled(boolean zone25Enabled) {
        this.zone25Enabled = zone25Enabled;
    }
}
