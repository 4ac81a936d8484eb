/*
 * Plain holder for one value shown on a body dashboard, together with the unit, status text,
 * color, area index, alert image id and out-of-range message that describe it. It does no
 * calculation; every getter returns what the matching setter last stored.
 */
package com.peltevo.joiisports.pojo;

public class BodyDashboardValue {

    /**
     * No field has an initializer, so unset ints and the float read as 0 and unset strings read as
     * null; callers must tell 0 apart from "not set" themselves.
     */
    private int alertImageId;
    private float value;
    private int valueColor;
    private int valueInWhichArea;
    private String valueOutOfRangeMessage;
    private String valueStatus;
    private String valueUnit;

    public int getAlertImageId() {
        return alertImageId;
    }

    public float getValue() {
        return value;
    }

    public int getValueColor() {
        return valueColor;
    }

    public int getValueInWhichArea() {
        return valueInWhichArea;
    }

    public String getValueOutOfRangeMessage() {
        return valueOutOfRangeMessage;
    }

    public String getValueStatus() {
        return valueStatus;
    }

    public String getValueUnit() {
        return valueUnit;
    }

    public void setAlertImageId(int alertImageId) {
        this.alertImageId = alertImageId;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

    public void setValueInWhichArea(int valueInWhichArea) {
        this.valueInWhichArea = valueInWhichArea;
    }

    public void setValueOutOfRangeMessage(String valueOutOfRangeMessage) {
        this.valueOutOfRangeMessage = valueOutOfRangeMessage;
    }

    public void setValueStatus(String valueStatus) {
        this.valueStatus = valueStatus;
    }

    public void setValueUnit(String valueUnit) {
        this.valueUnit = valueUnit;
    }
}
