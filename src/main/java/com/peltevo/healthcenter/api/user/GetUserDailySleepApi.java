/*
 * Carries a user's sleep sessions as a UUID plus a list of Sleep entries. Each entry gives start
 * and end times as long values and as strings, a total duration, awake, deep and light portions, a
 * resting heart rate and a SleepType. The list begins empty and is grown with addRecord or
 * replaced with setRecords. Both work on the same sleeps field that getRecords returns.
 */
package com.peltevo.healthcenter.api.user;

import com.peltevo.healthcenter.enums.SleepType;

import java.util.ArrayList;
import java.util.List;

public class GetUserDailySleepApi {
    private String userUuid;
    /**
     * Created eagerly, so addRecord works on a new instance without any setup call.
     */
    private List<Sleep> sleeps = new ArrayList<>();

    public void addRecord(Sleep sleep){
        this.sleeps.add(sleep);
    }

    public List<Sleep> getRecords(){
        return sleeps;
    }

    public String getUserUuid(){
        return userUuid;
    }

    /**
     * Replaces the list reference. After a null argument, a later addRecord throws
     * NullPointerException.
     */
    public void setRecords(List<Sleep> records){
        this.sleeps = records;
    }

    public void setUserUuid(String userUuid){
        this.userUuid = userUuid;
    }

    @Override
    public String toString()
    {
        return "SaveUserDailyBloodPresureDto{" +
                "records=" + sleeps +
                ", userUuid='" + userUuid + '\'' +
                '}';
    }

    /**
     * startTime and endTime are primitive long and read 0 when never set, while the Integer fields
     * read null, so a time of 0 cannot be told apart from a missing one.
     */
    public static class Sleep {
        /**
         * Stored as given. Nothing here checks it against endTime minus startTime, or against the
         * sum of timeAwake, timeDeep and timeLight.
         */
        private Integer duration;
        private long endTime;
        private String endTimeStr;
        private Integer restHeartRate;
        private long startTime;
        private String startTimeStr;
        private Integer timeAwake;
        private Integer timeDeep;
        private Integer timeLight;
        private SleepType type;

        public Integer getDuration()
        {
            return duration;
        }

        public long getEndTime()
        {
            return endTime;
        }

        public String getEndTimeStr()
        {
            return endTimeStr;
        }

        public Integer getRestHeartRate()
        {
            return restHeartRate;
        }

        public long getStartTime()
        {
            return startTime;
        }

        public String getStartTimeStr()
        {
            return startTimeStr;
        }

        public Integer getTimeAwake()
        {
            return timeAwake;
        }

        public Integer getTimeDeep()
        {
            return timeDeep;
        }

        public Integer getTimeLight()
        {
            return timeLight;
        }

        public SleepType getType()
        {
            return type;
        }

        public void setDuration(Integer duration){
            this.duration = duration;
        }

        public void setEndTime(long endTime){
            this.endTime = endTime;
        }

        public void setEndTimeStr(String endTimeStr){
            this.endTimeStr = endTimeStr;
        }

        public void setRestHeartRate(Integer restHeartRate){
            this.restHeartRate = restHeartRate;
        }

        public void setStartTime(long startTime){
            this.startTime = startTime;
        }

        public void setStartTimeStr(String startTimeStr){
            this.startTimeStr = startTimeStr;
        }

        public void setTimeAwake(Integer timeAwake){
            this.timeAwake = timeAwake;
        }

        public void setTimeDeep(Integer timeDeep){
            this.timeDeep = timeDeep;
        }

        public void setTimeLight(Integer timeLight){
            this.timeLight = timeLight;
        }

        public void setType(SleepType type){
            this.type = type;
        }

        /**
         * Prints only start, end and type, so durations and heart rate will not show in logs.
         */
        public String toString(){
            return "Record{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", type=" + type +
                    '}';
        }
    }
}
