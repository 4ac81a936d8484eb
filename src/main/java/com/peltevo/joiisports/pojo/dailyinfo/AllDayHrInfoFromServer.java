/*
 * Holds one entry of the 24-hour heart-rate data as the server returns it: the date measured and
 * the name of the file that carries it.
 */
package com.peltevo.joiisports.pojo.dailyinfo;

import java.util.Date;

/**
 * 實時HR（24小時）
 */
public class AllDayHrInfoFromServer {
    /**
     * 日期
     */
    private Date measureDate;
    /**
     * 文件名称
     */
    private String fileName;


    public String getFileName() {
        return fileName;
    }

    public Date getMeasureDate() {
        return measureDate;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMeasureDate(Date measureDate) {
        this.measureDate = measureDate;
    }
}
