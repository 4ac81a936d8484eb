/*
 * Game-trip record whose participation flag lives in its own isJoin field, so the inherited
 * participant getter and setter read and write that field instead.
 */
package com.peltevo.joiisports.pojo.partner;

import com.peltevo.joiisports.pojo.GameTripWithAchievedStatus;

public class ActiveEventAndParticipantInfo extends GameTripWithAchievedStatus {
    /**
     * 是否參與
     */
    private boolean isJoin;

    @Override
    public boolean isParticipant() {
        return isJoin;
    }

    @Override
    public void setParticipant(boolean isParticipant) {
        isJoin = isParticipant;
    }
}
