/*
 * Carries one user's blood pressure readings as a UUID plus a list of Record entries. Each entry
 * holds systolic, diastolic and pulse values, a measure type, and a record time kept both as a
 * Long and as a string. The list starts empty. getRecords hands out the same list reference that
 * setRecords stores, so a change made through either is seen by every holder of that list.
 */
package com.peltevo.healthcenter.api.user;

import java.util.ArrayList;
import java.util.List;

public class GetUserDailyBloodPressureApi
{
    private String userUuid;
    /**
     * Initialized when the object is created, so code can iterate a fresh instance's records
     * without a null check.
     */
    private List<Record> records = new ArrayList<>();

    public List<Record> getRecords(){
        return records;
    }

    public String getUserUuid(){
        return userUuid;
    }

    /**
     * Keeps the caller's list itself rather than a copy. Passing null replaces the empty default
     * with null.
     */
    public void setRecords(List<Record> records){
        this.records = records;
    }

    public void setUserUuid(String userUuid){
        this.userUuid = userUuid;
    }

    @Override
    public String toString()
    {
        return "SaveUserDailyBloodPresureDto{" +
                "records=" + records +
                ", userUuid='" + userUuid + '\'' +
                '}';
    }

    /**
     * One reading. Every field is a boxed type, so a value that was never reported stays null
     * rather than reading as zero.
     */
    public static class Record {
        private Integer diastolic;
        private Integer measureType;
        private Integer pulse;
        /**
         * recordTime and recordTimeStr have separate setters and nothing here keeps them in step,
         * so whoever sets one must set the matching other.
         */
        private Long recordTime;
        private String recordTimeStr;
        private Integer systolic;

        public Integer getDiastolic(){
            return diastolic;
        }

        public Integer getMeasureType()
        {
            return measureType;
        }

        public Integer getPulse(){
            return pulse;
        }

        public Long getRecordTime()
        {
            return recordTime;
        }

        public String getRecordTimeStr(){
            return recordTimeStr;
        }

        public Integer getSystolic(){
            return systolic;
        }

        public void setDiastolic(Integer diastolic){
            this.diastolic = diastolic;
        }

        public void setMeasureType(Integer measureType){
            this.measureType = measureType;
        }

        public void setPulse(Integer pulse){
            this.pulse = pulse;
        }

        public void setRecordTime(Long recordTime){
            this.recordTime = recordTime;
        }

        public void setRecordTimeStr(String recordTimeStr){
            this.recordTimeStr = recordTimeStr;
        }

        public void setSystolic(Integer systolic){
            this.systolic = systolic;
        }

        @Override
        public String toString()
        {
            return "Record{" +
                    "systolic=" + systolic +
                    ", diastolic=" + diastolic +
                    ", recordTimeStr='" + recordTime + '\'' +
                    '}';
        }
    }
}
