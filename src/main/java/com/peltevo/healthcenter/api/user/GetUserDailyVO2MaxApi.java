/*
 * Carries a user's cardio fitness readings as a UUID plus a list of Record entries. Each entry
 * holds a VO2 max value, oxygen saturation, a fitness age, a measure type, and a record time as a
 * Long and a string. The list starts empty and there is no addRecord. Callers append through the
 * list that getRecords returns, or replace it with setRecords.
 */
package com.peltevo.healthcenter.api.user;

import java.util.ArrayList;
import java.util.List;

public class GetUserDailyVO2MaxApi {
    private String userUuid;
    /**
     * Created with the object, so the list returned by getRecords on a fresh instance is empty and
     * mutable.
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
     * Stores the argument itself. Null replaces the empty default, and later calls on getRecords'
     * result would then fail.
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
     * Float fields keep fractional readings. Every field is boxed, so an unset value reads null.
     */
    public static class Record {
        private Integer fitnessAge;
        private Integer measureType;
        private Float o2Saturation;
        /**
         * recordTime and recordTimeStr are independent, and the setters do not derive one from the
         * other.
         */
        private Long recordTime;
        private String recordTimeStr;
        private Float vO2Max;

        public Integer getFitnessAge()
        {
            return fitnessAge;
        }

        public Integer getMeasureType()
        {
            return measureType;
        }

        public Float getO2Saturation()
        {
            return o2Saturation;
        }

        public Long getRecordTime()
        {
            return recordTime;
        }

        public String getRecordTimeStr()
        {
            return recordTimeStr;
        }

        /**
         * The accessors are spelled getVO2Max and setVO2Max while the field is vO2Max, so code
         * that matches by accessor name sees VO2Max.
         */
        public Float getVO2Max()
        {
            return vO2Max;
        }

        public void setFitnessAge(Integer fitnessAge){
            this.fitnessAge = fitnessAge;
        }

        public void setMeasureType(Integer measureType){
            this.measureType = measureType;
        }

        public void setO2Saturation(Float o2Saturation){
            this.o2Saturation = o2Saturation;
        }

        public void setRecordTime(Long recordTime){
            this.recordTime = recordTime;
        }

        public void setRecordTimeStr(String recordTimeStr){
            this.recordTimeStr = recordTimeStr;
        }

        public void setVO2Max(Float vO2Max){
            this.vO2Max = vO2Max;
        }

        @Override
        public String toString()
        {
            return "Record{" +
                    "VO2Max=" + vO2Max +
                    ", fitness age=" + fitnessAge +
                    ", recordTimeStr='" + recordTime + '\'' +
                    '}';
        }
    }
}
