/*
 * Carries one stored InBody record: an id, a user id, a type string, the measure time and a raw
 * payload string, each null until set. The payload is kept as plain text and is not parsed or
 * checked here.
 */
package com.peltevo.healthcenter.api;

import java.util.Date;

public class InBodyRawdataApi {
    private Long id;
    private String inbodyType;
    private Date measureTime;
    private String payload;
    private Long userId;

    public Long getId() {
        return id;
    }

    public String getInbodyType() {
        return inbodyType;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    public String getPayload() {
        return payload;
    }

    public Long getUserId() {
        return userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInbodyType(String inbodyType) {
        this.inbodyType = inbodyType;
    }

    /**
     * Stores the caller's Date object itself, so changing that Date afterwards also changes this
     * record.
     */
    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
