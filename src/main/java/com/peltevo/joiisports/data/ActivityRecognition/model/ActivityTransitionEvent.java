/*
 * Plain row object for one activity transition event; its field names match the
 * ActivityTransitionEvent table's columns, and its methods only store and return values.
 */
package com.peltevo.joiisports.data.ActivityRecognition.model;

import java.util.Date;

public class ActivityTransitionEvent {

    /**
     * Boxed so a new event can carry a null id, leaving the autoincrement column to assign it on
     * insert.
     */
    private Long id;
    int Type;
    int TransitionType;
    long ElapsedRealTime;
    Date updateTime;

    public long getElapsedRealTime() {
        return ElapsedRealTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public int getTransitionType() {
        return TransitionType;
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

    public void setElapsedRealTime(long elapsedRealTime) {
        ElapsedRealTime = elapsedRealTime;
    }

    public void setTransitionType(int transitionType) {
        TransitionType = transitionType;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
