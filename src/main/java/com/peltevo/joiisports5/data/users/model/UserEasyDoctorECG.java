/*
 * Data holder for one ECG measurement: image URL, sampling rate, heart rate, interval and ST
 * values, record time as a number and as a string, and a severity level kept as a String. Two
 * derived getters turn that string into numbers. getSeverityLevelInt parses it directly, while
 * getShownLevel remaps it to the level shown on screen and falls back to measurementResult when
 * there is no severity.
 */
package com.peltevo.joiisports5.data.users.model;

import androidx.annotation.Keep;

@Keep
public class UserEasyDoctorECG {

     String ecgPicUrl;// ecg 圖片網址

     Integer ecgSamplingRate;// ecg 取樣率
     Integer heartRate;// ecg 心率結果
     Integer measureType;// ecg 量測模式
     Integer measurementResult;// ecg 量測結果
     Integer prInterval;// ecg PR 間期
     Integer qrsDuration;// ecg QRS 波群區間
     Integer qtInterval;// ecg QT 間期
     Long recordTime;// 紀錄時間
     String recordTimeStr;// 紀錄時間字串
     String severityLevel;// 健康嚴重程度
     Integer stLevel;// ecg ST分析

    /**
     * @return 健康嚴重等級，無值時為 0
     */
    public Integer getSeverityLevelInt() {
        // Null severity yields 0; any other value goes to Integer.parseInt, so a non-numeric
        // string such as "A" throws NumberFormatException. Example: "2" returns 2.
        if (severityLevel == null) {
            return 0;
        }
        return Integer.parseInt(severityLevel);
    }

    public String getEcgPicUrl() {
        return ecgPicUrl;
    }

    public Integer getEcgSamplingRate() {
        return ecgSamplingRate;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public Integer getMeasureType() {
        return measureType;
    }

    public Integer getMeasurementResult() {
        return measurementResult;
    }

    public Integer getPrInterval() {
        return prInterval;
    }

    public Integer getQrsDuration() {
        return qrsDuration;
    }

    public Integer getQtInterval() {
        return qtInterval;
    }

    public Long getRecordTime() {
        return recordTime;
    }

    public String getRecordTimeStr() {
        return recordTimeStr;
    }

    public String getSeverityLevel() {
        return severityLevel;
    }

    public Integer getStLevel() {
        return stLevel;
    }

    //回傳在畫面中顯示的嚴重程度等級
    public int getShownLevel(){
        if (severityLevel == null) {
            // Without a severity, the level comes from measurementResult: 1 gives 2, while 0 or
            // any other value gives 3. A null measurementResult also gives 3, checked before the
            // Integer is unboxed for the comparisons.
            return measurementResult==null||measurementResult==0? 3:measurementResult==1?2:3 ;
        }
        // Severity strings are remapped rather than passed through: "1" shows as 2, "2" as 3, "3"
        // as 1, and any other string as 0.
        switch (severityLevel) {
            case "1":
                return 2;
        case "2":
                return 3;
        case "3":
                return 1;
        default:
                return 0;
        }
    }

    public void setEcgPicUrl(String ecgPicUrl) {
        this.ecgPicUrl = ecgPicUrl;
    }

    public void setEcgSamplingRate(Integer ecgSamplingRate) {
        this.ecgSamplingRate = ecgSamplingRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public void setMeasureType(Integer measureType) {
        this.measureType = measureType;
    }

    public void setMeasurementResult(Integer measurementResult) {
        this.measurementResult = measurementResult;
    }

    public void setPrInterval(Integer prInterval) {
        this.prInterval = prInterval;
    }

    public void setQrsDuration(Integer qrsDuration) {
        this.qrsDuration = qrsDuration;
    }

    public void setQtInterval(Integer qtInterval) {
        this.qtInterval = qtInterval;
    }

    public void setRecordTime(Long recordTime) {
        this.recordTime = recordTime;
    }

    public void setRecordTimeStr(String recordTimeStr) {
        this.recordTimeStr = recordTimeStr;
    }

    public void setSeverityLevel(String severityLevel) {
        this.severityLevel = severityLevel;
    }

    public void setStLevel(Integer stLevel) {
        this.stLevel = stLevel;
    }
}
