/*
 * Adds local bookkeeping to the inherited daily resting-heart-rate report: a type code, an upload
 * marker, a date held as a long, and raw data as a string.
 */
package com.peltevo.joiisports.pojo.dailyinfo;

import com.peltevo.healthcenter.api.UserRestHRDailyReptApi;

public class DailyRestHeartRate extends UserRestHRDailyReptApi {

    private int type;
    /**
     * An int starting at 0 rather than a boolean; which values mean uploaded is decided by the
     * code that sets it.
     */
    private int upload;
    private long datelong;

    private String restHeartrateRawData;

    public long getDatelong() {
        return datelong;
    }

    public String getRestHeartrateRawData() {
        return restHeartrateRawData;
    }

    public int getType() {
        return type;
    }

    public int getUpload() {
        return upload;
    }

    public void setDatelong(long datelong) {
        this.datelong = datelong;
    }

    public void setRestHeartrateRawData(String restHeartrateRawData) {
        this.restHeartrateRawData = restHeartrateRawData;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }
}
