/*
 * Carries a user's body composition readings as a UUID plus a list of Record entries. Each entry
 * holds weight, body fat and visceral fat percentages, muscle, bone, water, skeleton, BMI, BMR,
 * body age, age and height, with a measure type and a record time. Records can be appended one at
 * a time with addRecord, or supplied as a whole list through the constructor or setRecords.
 * getRecords and setRecords both work on the bodyFat field, so the accessor names differ from the
 * field name.
 */
package com.peltevo.healthcenter.api.user;

import java.util.ArrayList;
import java.util.List;

public class GetUserDailyBodyFatApi {
    private String userUuid;
    /**
     * The field initializer runs before either constructor body, and both constructors then
     * overwrite it. The list-taking constructor can therefore leave this null.
     */
    private List<Record> bodyFat = new ArrayList<>();

    /**
     * Adopts the caller's list by reference. addRecord later appends to that same list, so it must
     * be non-null and mutable, or add will throw.
     */
    public GetUserDailyBodyFatApi(List<Record> records){
        this.bodyFat = records;
    }

    /**
     * Gives each instance its own new mutable list, so addRecord works straight away.
     */
    public GetUserDailyBodyFatApi(){
        this.bodyFat = new ArrayList<>();
    }

    /**
     * Appends to whichever list bodyFat holds at that moment. Throws NullPointerException if a
     * null list was passed in earlier.
     */
    public void addRecord(Record record){
        this.bodyFat.add(record);
    }

    public List<Record> getRecords(){
        return bodyFat;
    }

    public String getUserUuid(){
        return userUuid;
    }

    /**
     * Swaps in the new list reference. Records added before this call are dropped unless the new
     * list already contains them.
     */
    public void setRecords(List<Record> records){
        this.bodyFat = records;
    }

    public void setUserUuid(String userUuid){
        this.userUuid = userUuid;
    }

    @Override
    public String toString() {
        return "GetUserDailyRecordsApi{" +
                "bodyFat=" + bodyFat +
                ", userUuid='" + userUuid + '\'' +
                '}';
    }

    /**
     * One measurement. All fields are boxed, so any metric the source did not report stays null
     * instead of zero.
     */
    public static class Record {
        private Integer age;
        private Float bfp;
        private Float bmi;
        private Integer bmr;
        private Integer bodyAge;
        private Float bodyBone;
        private Float bodyMuscle;
        private Float bodyWater;
        private Float height;
        private Integer measureType;
        /**
         * recordTime and recordTimeStr are set independently, and nothing here derives one from
         * the other.
         */
        private Long recordTime;
        private String recordTimeStr;
        private Float skeleton;
        private Float visceralBfp;
        private Float weight;

        public Integer getAge(){
            return age;
        }

        public Float getBfp(){
            return bfp;
        }

        public Float getBmi(){
            return bmi;
        }

        public Integer getBmr(){
            return bmr;
        }

        public Integer getBodyAge(){
            return bodyAge;
        }

        public Float getBodyBone(){
            return bodyBone;
        }

        public Float getBodyMuscle(){
            return bodyMuscle;
        }

        public Float getBodyWater(){
            return bodyWater;
        }

        public Float getHeight(){
            return height;
        }

        public Integer getMeasureType(){
            return measureType;
        }

        public Long getRecordTime(){
            return recordTime;
        }

        public String getRecordTimeStr(){
            return recordTimeStr;
        }

        public Float getSkeleton(){
            return skeleton;
        }

        public Float getVisceralBfp(){
            return visceralBfp;
        }

        public Float getWeight(){
            return weight;
        }

        public void setAge(Integer age){
            this.age = age;
        }

        public void setBfp(Float bfp){
            this.bfp = bfp;
        }

        public void setBmi(Float bmi){
            this.bmi = bmi;
        }

        public void setBmr(Integer bmr){
            this.bmr = bmr;
        }

        public void setBodyAge(Integer bodyAge){
            this.bodyAge = bodyAge;
        }

        public void setBodyBone(Float bodyBone){
            this.bodyBone = bodyBone;
        }

        public void setBodyMuscle(Float bodyMuscle){
            this.bodyMuscle = bodyMuscle;
        }

        public void setBodyWater(Float bodyWater){
            this.bodyWater = bodyWater;
        }

        public void setHeight(Float height){
            this.height = height;
        }

        public void setMeasureType(Integer measureType){
            this.measureType = measureType;
        }

        public void setRecordTime(Long recordTime){
            this.recordTime = recordTime;
        }

        public void setRecordTimeStr(String recordTimeStr){
            this.recordTimeStr = recordTimeStr;
        }

        public void setSkeleton(Float skeleton){
            this.skeleton = skeleton;
        }

        public void setVisceralBfp(Float visceralBfp){
            this.visceralBfp = visceralBfp;
        }

        public void setWeight(Float weight){
            this.weight = weight;
        }

        /**
         * Leaves out age, height and recordTimeStr, so those values do not appear when a Record is
         * logged.
         */
        public String toString(){
            return "Record{" +
                    "weight=" + weight +
                    ", bfp=" + bfp +
                    ", visceralBfp=" + visceralBfp +
                    ", skeleton=" + skeleton +
                    ", bodyMuscle=" + bodyMuscle +
                    ", bodyBone" + bodyBone +
                    ", bodyWater" + bodyWater +
                    ", bodyAge=" + bodyAge +
                    ", bmi=" + bmi +
                    ", bmr=" + bmr +
                    ", measureType=" + measureType +
                    ", recordTime=" + recordTime +
                    '}';
        }
    }
}
