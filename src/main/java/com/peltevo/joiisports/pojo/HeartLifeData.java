/*
 * Pairs a heartLife value with a long timestamp, timeLong; both are plain fields with unchecked
 * accessors.
 */
package com.peltevo.joiisports.pojo;

public class HeartLifeData {
    private float heartLife;
    private long timeLong;

    public float getHeartLife() {
        return heartLife;
    }

    public long getTimeLong() {
        return timeLong;
    }

    public void setHeartLife(float heartLife) {
        this.heartLife = heartLife;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }
}
