/*
 * Carries a user's ECG results as a UUID plus a list of Record entries. Each Record holds heart
 * rate, PR, QRS, QT and QTc values, an ST level, a severity level and a text result. It also holds
 * a sampling rate, a picture URL, a measure type, a record time as a Long and a string, and a
 * creation Date. The list starts empty and there is no addRecord, so callers add through
 * getRecords or replace the list via setRecords.
 */
package com.peltevo.healthcenter.api.user;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetUserEcgApi {
    private String userUuid;
    /**
     * Initialized with the object, so a fresh instance yields an empty mutable list rather than
     * null.
     */
    private List<Record> records = new ArrayList<>();

    public List<Record> getRecords()
    {
        return records;
    }

    public String getUserUuid()
    {
        return userUuid;
    }

    /**
     * Keeps the caller's list by reference. Null replaces the default, and later changes to the
     * given list show through getRecords.
     */
    public void setRecords(List<Record> records){
        this.records = records;
    }

    public void setUserUuid(String userUuid){
        this.userUuid = userUuid;
    }

    /**
     * Renders each entry through Record's own toString, followed by the UUID.
     */
    @Override
    public String toString()
    {
        return "UserEcgRecords{" +
                "records=" + records +
                ", userUuid='" + userUuid + '\'' +
                '}';
    }

    /**
     * All measurement fields are boxed Integers, so a missing interval reads as null rather than
     * 0. This class does not fix units for any of them.
     */
    public static class Record {
        /**
         * A Date kept apart from recordTime. Nothing links the two, so one can be set without the
         * other.
         */
        private Date createdTime;
        /**
         * Only the picture's URL string is kept here, not the image data.
         */
        private String ecgPicUrl;
        private Integer ecgSamplingRate;
        private Integer heartRate;
        private Integer measureType;
        private String measurementResult;
        private Integer prInterval;
        private Integer qrsDuration;
        private Integer qtInterval;
        private Integer qtcInterval;
        /**
         * recordTime and recordTimeStr have separate setters. Keep them consistent when either one
         * changes.
         */
        private Long recordTime;
        private String recordTimeStr;
        private Integer severityLevel;
        private Integer stLevel;

        public Date getCreatedTime()
        {
            return createdTime;
        }

        public String getEcgPicUrl()
        {
            return ecgPicUrl;
        }

        public Integer getEcgSamplingRate()
        {
            return ecgSamplingRate;
        }

        public Integer getHeartRate()
        {
            return heartRate;
        }

        public Integer getMeasureType()
        {
            return measureType;
        }

        public String getMeasurementResult()
        {
            return measurementResult;
        }

        public Integer getPrInterval()
        {
            return prInterval;
        }

        public Integer getQrsDuration()
        {
            return qrsDuration;
        }

        public Integer getQtInterval()
        {
            return qtInterval;
        }

        public Integer getQtcInterval()
        {
            return qtcInterval;
        }

        public Long getRecordTime()
        {
            return recordTime;
        }

        public String getRecordTimeStr()
        {
            return recordTimeStr;
        }

        public Integer getSeverityLevel()
        {
            return severityLevel;
        }

        public Integer getStLevel()
        {
            return stLevel;
        }

        /**
         * Date is mutable and stored by reference, so later edits to the caller's Date are visible
         * through getCreatedTime.
         */
        public void setCreatedTime(Date createdTime){
            this.createdTime = createdTime;
        }

        public void setEcgPicUrl(String ecgPicUrl){
            this.ecgPicUrl = ecgPicUrl;
        }

        public void setEcgSamplingRate(Integer ecgSamplingRate){
            this.ecgSamplingRate = ecgSamplingRate;
        }

        public void setHeartRate(Integer heartRate){
            this.heartRate = heartRate;
        }

        public void setMeasureType(Integer measureType){
            this.measureType = measureType;
        }

        public void setMeasurementResult(String measurementResult){
            this.measurementResult = measurementResult;
        }

        public void setPrInterval(Integer prInterval){
            this.prInterval = prInterval;
        }

        public void setQrsDuration(Integer qrsDuration){
            this.qrsDuration = qrsDuration;
        }

        public void setQtInterval(Integer qtInterval){
            this.qtInterval = qtInterval;
        }

        public void setQtcInterval(Integer qtcInterval){
            this.qtcInterval = qtcInterval;
        }

        public void setRecordTime(Long recordTime){
            this.recordTime = recordTime;
        }

        public void setRecordTimeStr(String recordTimeStr){
            this.recordTimeStr = recordTimeStr;
        }

        public void setSeverityLevel(Integer severityLevel){
            this.severityLevel = severityLevel;
        }

        public void setStLevel(Integer stLevel){
            this.stLevel = stLevel;
        }

        /**
         * Includes every clinical value and recordTimeStr, but leaves out createdTime, ecgPicUrl,
         * ecgSamplingRate, measureType and recordTime.
         */
        @Override
        public String toString()
        {
            return "Record{" +
                    "heartRate=" + heartRate +
                    ", qrsDuration =" + qrsDuration +
                    ", stLevel =" + stLevel +
                    ", prInterval =" + prInterval +
                    ", qtInterval =" + qtInterval +
                    ", qtcInterval =" + qtcInterval +
                    ", severityLevel =" + severityLevel +
                    ", measurementResult =" + measurementResult +
                    ", recordTimeStr='" + recordTimeStr + '\'' +
                    '}';
        }
    }
}
