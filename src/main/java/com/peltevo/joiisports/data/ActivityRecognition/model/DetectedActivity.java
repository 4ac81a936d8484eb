/*
 * Plain row object for one detected activity reading, with fields named after the DetectedActivity
 * table's columns; its getters and setters only store and return values.
 */
package com.peltevo.joiisports.data.ActivityRecognition.model;

import java.util.Date;

public class DetectedActivity {

    /**
     * Null until set, matching the nullable autoincrement id column.
     */
    private Long id;
    int Type;
    int Confidence;
    Date updateTime;




    public Date getUpdateTime() {
        return updateTime;
    }

    public int getConfidence() {
        return Confidence;
    }

    public int getType() {
        return Type;
    }

    public Long getId() {
        return id;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setConfidence(int confidence) {
        Confidence = confidence;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
