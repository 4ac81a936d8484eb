/*
 * Describes one manual-entry data item for display: its name, unit, two int ids, a hint title, and
 * a menu title with its option list. It also holds the entered value and the chosen menu index,
 * which no constructor sets and callers update through setters.
 */
package com.peltevo.joiisports.bodydashboard.pojo;

import java.util.ArrayList;

public class MeasureManualInfo {
    private String dataName;
    private String dataUnit;
    private int dataIconId;
    private String hintTitle;
    private int hintFigureId;
    private String dataMenuTitle;
    /**
     * The constructor and setter keep the caller's list, not a copy, and the getter returns that
     * same list, so edits on either side are shared.
     */
    private ArrayList<String> dataMenuContentList;
    /**
     * Stays 0f after either constructor until setDataValue is called.
     */
    private float dataValue;
    /**
     * Starts at -1, which is never a valid list index. Using it to index dataMenuContentList
     * before a setter call throws IndexOutOfBoundsException.
     */
    private int menuSelectIndex = -1;

    public MeasureManualInfo() {
    }

    public MeasureManualInfo(String dataName, String dataUnit, int dataIconId, String hintTitle, int hintFigureId, String dataMenuTitle, ArrayList<String> dataMenuContentList) {
        this.dataName = dataName;
        this.dataUnit = dataUnit;
        this.dataIconId = dataIconId;
        this.hintTitle = hintTitle;
        this.hintFigureId = hintFigureId;
        this.dataMenuTitle = dataMenuTitle;
        this.dataMenuContentList = dataMenuContentList;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDataUnit() {
        return dataUnit;
    }

    public void setDataUnit(String dataUnit) {
        this.dataUnit = dataUnit;
    }


    public int getDataIconId() {
        return dataIconId;
    }

    public void setDataIconId(int dataIconId) {
        this.dataIconId = dataIconId;
    }

    public String getHintTitle() {
        return hintTitle;
    }

    public void setHintTitle(String hintTitle) {
        this.hintTitle = hintTitle;
    }

    public int getHintFigureId() {
        return hintFigureId;
    }

    public void setHintFigureId(int hintFigureId) {
        this.hintFigureId = hintFigureId;
    }

    public String getDataMenuTitle() {
        return dataMenuTitle;
    }

    public void setDataMenuTitle(String dataMenuTitle) {
        this.dataMenuTitle = dataMenuTitle;
    }

    public ArrayList<String> getDataMenuContentList() {
        return dataMenuContentList;
    }

    public void setDataMenuContentList(ArrayList<String> dataMenuContentList) {
        this.dataMenuContentList = dataMenuContentList;
    }

    public float getDataValue() {
        return dataValue;
    }

    public void setDataValue(float dataValue) {
        this.dataValue = dataValue;
    }

    public int getMenuSelectIndex() {
        return menuSelectIndex;
    }

    public void setMenuSelectIndex(int menuSelectIndex) {
        this.menuSelectIndex = menuSelectIndex;
    }
}
