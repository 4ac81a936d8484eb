/*
 * Holds a user id and a start and end bound for an awake interval. The one-argument constructor
 * fills in a default window of 8 to 22. The no-argument constructor leaves all three fields null
 * until the setters assign them.
 */
package com.peltevo.healthcenter.api.user;

public class GetUserAwakeIntervalApi {
    private Long userId;
    private Integer startTime;
    private Integer endTime;

    public GetUserAwakeIntervalApi(){
    }

    /**
     * Sets startTime to 8 and endTime to 22, so callers only pass the user. With the no-argument
     * constructor these stay null unless set.
     */
    public GetUserAwakeIntervalApi(Long userId){
        this.userId = userId;
        this.startTime = 8;
        this.endTime = 22;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public Long getUserId() {
        return userId;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
