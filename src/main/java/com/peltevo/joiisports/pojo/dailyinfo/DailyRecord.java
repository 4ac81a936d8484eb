/*
 * Carries one day's step total with its source and upload state. It is a plain mutable holder with
 * no checks, so any field may be null, zero or false until set.
 */
package com.peltevo.joiisports.pojo.dailyinfo;

import base.ApiBase;

import java.util.Date;

public class DailyRecord {
    private Date recordDate;
    private int dailySteps;
    /**
     * Starts false, so a new record counts as not uploaded until setUpload(true) is called.
     */
    private boolean upload;
    private ApiBase bluetoothDeviceType;
    private String sourceName;

    public ApiBase getBluetoothDeviceType() {
        return bluetoothDeviceType;
    }

    public int getDailySteps() {
        return dailySteps;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public String getSourceName() {
        return sourceName;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setBluetoothDeviceType(ApiBase bluetoothDeviceType) {
        this.bluetoothDeviceType = bluetoothDeviceType;
    }

    public void setDailySteps(int dailySteps) {
        this.dailySteps = dailySteps;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
