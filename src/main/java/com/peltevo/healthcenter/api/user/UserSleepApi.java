/*
 * Describes one sleep session: a start timestamp and total duration, a per-stage breakdown of
 * times, a list of timed states each tagged with a SleepType, and device, user, score and level
 * details. The stage totals and the states list are stored side by side. Nothing sums the states
 * into the totals or checks that the totals add up to duration. The start is a primitive long
 * timestamp while the end is a Date, and getDeviceName is the only getter that alters what it
 * returns.
 */
package com.peltevo.healthcenter.api.user;

import com.peltevo.healthcenter.enums.SleepType;

import java.util.Date;
import java.util.List;

/**
 * User sleep
 */
public class UserSleepApi {
    /**
     * 起始时间戳
     */
    private long startTimestamp;

    /**
     * 总的持续时间
     */
    private int duration;


    /**
     * 安静心率
     */
    private Integer restHeartRate;

    /**
     * 清醒时间
     */
    private Integer timeAwake;

    /**
     * 浅睡时间
     */
    private Integer timeLight;

    /**
     * 深睡时间
     */
    private Integer timeDeep;

    /**
     * 小睡时间
     */
    private Integer timeSnooze;

    /**
     * timeNREM
     */
    private Integer timeNREM;

    /**
     * timeREM
     */
    private Integer timeREM;

    /**
     * timeLatency
     */
    private Integer timeLatency;

    /**
     * timeUnmeasured
     */
    private Integer timeUnmeasured;


    /**
     * 设备名称
     */
    private String deviceName;

    /**
     * Kept in the order supplied. Each entry carries its own start and duration, and the list may
     * be null until setStates is called.
     */
    private List<SleepState> states;
    /**
     * 结束日期
     */
    private Date endDate;
    /**
     * Set separately from the sleep data, and null until setUserUuid is called.
     */
    private String userUuid;
    /**
     * score and level share one declaration but are independent, and both are null until set.
     */
    private Integer score, level;

    public String getDeviceName() {
        // Turns a missing name into an empty string: null gives "", "" gives "", and "abc" is
        // returned as is, so callers never get null. The field itself still holds null, and
        // toString prints that raw field.
        return deviceName != null && !deviceName.isEmpty() ? deviceName : "";
    }

    public int getDuration() {
        // Primitive int, so it reads 0 rather than null when never set.
        return duration;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getRestHeartRate() {
        return restHeartRate;
    }

    public Integer getScore() {
        return score;
    }

    /**
     * Primitive long that defaults to 0 when unset, unlike the nullable stage times.
     */
    public long getStartTimestamp() {
        return startTimestamp;
    }

    public List<SleepState> getStates() {
        return states;
    }

    public Integer getTimeAwake() {
        return timeAwake;
    }

    public Integer getTimeDeep() {
        return timeDeep;
    }

    public Integer getTimeLatency() {
        return timeLatency;
    }

    public Integer getTimeLight() {
        return timeLight;
    }

    public Integer getTimeNREM() {
        return timeNREM;
    }

    public Integer getTimeREM() {
        return timeREM;
    }

    public Integer getTimeSnooze() {
        return timeSnooze;
    }

    public Integer getTimeUnmeasured() {
        return timeUnmeasured;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Takes an int, so passing a null Integer throws NullPointerException on unboxing.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setRestHeartRate(Integer restHeartRate) {
        this.restHeartRate = restHeartRate;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setStates(List<SleepState> states) {
        this.states = states;
    }

    public void setTimeAwake(Integer timeAwake) {
        this.timeAwake = timeAwake;
    }

    public void setTimeDeep(Integer timeDeep) {
        this.timeDeep = timeDeep;
    }

    public void setTimeLatency(Integer timeLatency) {
        this.timeLatency = timeLatency;
    }

    public void setTimeLight(Integer timeLight) {
        this.timeLight = timeLight;
    }

    public void setTimeNREM(Integer timeNREM) {
        this.timeNREM = timeNREM;
    }

    public void setTimeREM(Integer timeREM) {
        this.timeREM = timeREM;
    }

    public void setTimeSnooze(Integer timeSnooze) {
        this.timeSnooze = timeSnooze;
    }

    public void setTimeUnmeasured(Integer timeUnmeasured) {
        this.timeUnmeasured = timeUnmeasured;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    @Override
    public String toString() {
        // Prints only the start, duration, rest heart rate, the awake, light and deep times, the
        // raw deviceName and the states list. The other stage times, score, level, userUuid and
        // endDate do not appear.
        return "UserSleepApi{" +
                "startTimestamp=" + startTimestamp +
                ", duration=" + duration +
                ", restHeartRate=" + restHeartRate +
                ", timeAwake=" + timeAwake +
                ", timeLight=" + timeLight +
                ", timeDeep=" + timeDeep +
                ", deviceName='" + deviceName + '\'' +
                ", states=" + states +
                '}';
    }

    /**
     * 睡眠状态
     */
    public static class SleepState {
        /**
         * 持续时间
         */
        public int duration;
        /**
         * 起始时间戳
         */
        public long startTimestamp;

        /**
         * 睡眠类型
         */
        public SleepType type;

        /**
         * The fields are public, so callers can read them directly or through these accessors, and
         * both ways see the same values.
         */
        public int getDuration() {
            return duration;
        }

        public long getStartTimestamp() {
            return startTimestamp;
        }

        /**
         * Null when no type was set, since SleepType is an enum reference.
         */
        public SleepType getType() {
            return type;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setStartTimestamp(long startTimestamp) {
            this.startTimestamp = startTimestamp;
        }

        public void setType(SleepType type) {
            this.type = type;
        }
    }
}
