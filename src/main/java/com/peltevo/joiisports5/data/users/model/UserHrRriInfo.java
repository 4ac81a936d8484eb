/*
 * Data holder for one heart-rate reading with its RRI value, measurement time and source name,
 * exposed through plain getters and setters.
 */
package com.peltevo.joiisports5.data.users.model;

import androidx.annotation.Keep;

import java.util.Date;

@Keep
public class UserHrRriInfo {

    private Integer  hr     ;//: 心率數值
    Date measureTime    ;//: 心率量測時間
    /**
     * rri starts at 0 while hr starts null, so an object with no RRI set still reports 0, but an
     * unset heart rate returns null.
     */
    private Integer  rri     =0;//: rri數值
    String sourceName       ;//: 資料來源

    public Integer getHr() {
        return hr;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    public Integer getRri() {
        return rri;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setHr(Integer hr) {
        this.hr = hr;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public void setRri(Integer rri) {
        this.rri = rri;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
