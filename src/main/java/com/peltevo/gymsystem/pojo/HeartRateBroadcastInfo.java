/*
 * Groups heart-rate entries under one classroom id. The constructor starts an empty list, and
 * getMessagesList hands back that same list, so adding to it changes this object; setMessagesList
 * may replace it with null.
 */
package com.peltevo.gymsystem.pojo;

import java.util.ArrayList;

public class HeartRateBroadcastInfo {
    private Integer                          classroomId;
    private ArrayList<HeartRateInfoWithAlias> messagesList;

    public Integer getClassroomId() {
        return classroomId;
    }

    public ArrayList<HeartRateInfoWithAlias> getMessagesList() {
        return messagesList;
    }

    public void setClassroomId(Integer classroomId) {
        this.classroomId = classroomId;
    }

    public void setMessagesList(ArrayList<HeartRateInfoWithAlias> messagesList) {
        this.messagesList = messagesList;
    }

    public HeartRateBroadcastInfo() {
        messagesList = new ArrayList<>();
    }
}
