/*
 * Holds one seat's id, its picker label and two selection flags, with plain getters and setters
 * and no checks linking the fields.
 */
package com.peltevo.gymsystem.pojo;

public class CyclingSeatInfo {
    private String  cyclingId;
    /**
     * Both flags start false and are set separately, so nothing here stops a seat from having both
     * true at once.
     */
    private boolean isSelectedFromServer = false;
    private boolean isSelectedBySelf = false;
    /**
     * Starts as an empty string, not null, while cyclingId stays null until it is set.
     */
    private String  cyclingNameInPicker  = "";

    public String getCyclingId() {
        return cyclingId;
    }

    public String getCyclingNameInPicker() {
        return cyclingNameInPicker;
    }

    public boolean isSelectedBySelf() {
        return isSelectedBySelf;
    }

    public boolean isSelectedFromServer() {
        return isSelectedFromServer;
    }

    public void setCyclingId(String cyclingId) {
        this.cyclingId = cyclingId;
    }

    public void setCyclingNameInPicker(String cyclingNameInPicker) {
        this.cyclingNameInPicker = cyclingNameInPicker;
    }

    public void setSelectedBySelf(boolean selectedBySelf) {
        isSelectedBySelf = selectedBySelf;
    }

    public void setSelectedFromServer(boolean selectedFromServer) {
        isSelectedFromServer = selectedFromServer;
    }
}
