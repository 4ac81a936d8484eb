/*
 * Holds one manually entered body measurement with the context it was taken in (date, age, height,
 * a source code and a page number) so it can be stored and listed. The value type is left open as
 * T. The id, upload flag, data type, invalid-value message and year-header fields are set only
 * through setters after construction.
 */
package com.peltevo.joiisports.bodydashboard.pojo;

import java.util.Date;

public class MeasureManualDataToStore<T> {
    /**
     * Boxed Long, so it stays null until setId is called; neither constructor assigns it.
     */
    private Long id;
    private boolean isUpload;
    private int measureDataType;
    private String invalidValueShownMessage;
    /**
     * Like yearNum, this keeps its initial value (false, 0) even when the six-argument constructor
     * is used.
     */
    private boolean hasYearHeader = false;
    private int yearNum = 0;
    /**
     * Unbounded type; the getter and setter hand over the same reference, so a caller's changes to
     * a mutable value show up here.
     */
    private T measureDataValue;
    /**
     * java.util.Date is mutable and the getter returns this same object, so a caller that changes
     * it changes the stored date.
     */
    private Date measureDate;
    private int measureShownPage;
    private int currentAge;
    private float currentHeight;
    private int whereDataFrom;

    public MeasureManualDataToStore() {
    }

    /**
     * Fills only the six listed fields; the rest keep Java defaults (null, false, 0) or the
     * initializers above.
     */
    public MeasureManualDataToStore(T measureDataValue, Date measureDate, int measureShownPage, int currentAge, float currentHeight, int whereDataFrom) {
        this.measureDataValue = measureDataValue;
        this.measureDate = measureDate;
        this.measureShownPage = measureShownPage;
        this.currentAge = currentAge;
        this.currentHeight = currentHeight;
        this.whereDataFrom = whereDataFrom;
    }

    public int getCurrentAge() {
        return currentAge;
    }

    public float getCurrentHeight() {
        return currentHeight;
    }

    public Long getId() {
        return id;
    }

    public String getInvalidValueShownMessage() {
        return invalidValueShownMessage;
    }

    public int getMeasureDataType() {
        return measureDataType;
    }

    public T getMeasureDataValue() {
        return measureDataValue;
    }

    public Date getMeasureDate() {
        return measureDate;
    }

    public int getMeasureShownPage() {
        return measureShownPage;
    }

    public int getWhereDataFrom() {
        return whereDataFrom;
    }

    public int getYearNum() {
        return yearNum;
    }

    public boolean isHasYearHeader() {
        return hasYearHeader;
    }

    /**
     * Reads the field isUpload; its setter is named setUpload, not setIsUpload.
     */
    public boolean isUpload() {
        return isUpload;
    }

    public void setCurrentAge(int currentAge) {
        this.currentAge = currentAge;
    }

    public void setCurrentHeight(float currentHeight) {
        this.currentHeight = currentHeight;
    }

    public void setHasYearHeader(boolean hasYearHeader) {
        this.hasYearHeader = hasYearHeader;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInvalidValueShownMessage(String invalidValueShownMessage) {
        this.invalidValueShownMessage = invalidValueShownMessage;
    }

    public void setMeasureDataType(int measureDataType) {
        this.measureDataType = measureDataType;
    }

    public void setMeasureDataValue(T measureDataValue) {
        this.measureDataValue = measureDataValue;
    }

    public void setMeasureDate(Date measureDate) {
        this.measureDate = measureDate;
    }

    public void setMeasureShownPage(int measureShownPage) {
        this.measureShownPage = measureShownPage;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public void setWhereDataFrom(int whereDataFrom) {
        this.whereDataFrom = whereDataFrom;
    }

    public void setYearNum(int yearNum) {
        this.yearNum = yearNum;
    }
}
