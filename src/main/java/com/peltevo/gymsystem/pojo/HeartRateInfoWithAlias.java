/*
 * One heart-rate reading tagged with a bike id, user alias and user uuid, the entry type of
 * HeartRateBroadcastInfo's list. All fields start null, and because heartRate is an Integer a
 * missing reading stays null instead of 0.
 */
package com.peltevo.gymsystem.pojo;

public class HeartRateInfoWithAlias {
    private String  bikeId;
    private Integer heartRate;
    private String  userAlias;
    private String  userUuid;

    public String getBikeId() {
        return bikeId;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setBikeId(String bikeId) {
        this.bikeId = bikeId;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
