/*
 * Records one invitation between an inviter and an invitee user, with the channel, a token and the
 * reason it came from, as a flat bean of boxed fields that all start null. No method checks or
 * links the fields, so nothing here stops the two user ids from being equal or the token from
 * being empty.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.api.InviteWay;
import com.peltevo.healthcenter.enums.api.Reason;

public class UserInvitationApi {
    /**
     * Despite its Id suffix, fromReasonId holds a Reason enum constant, while fromReasonObjId is a
     * plain Long kept beside it; the class does not check that the two agree.
     */
    private Reason fromReasonId;
    private Long fromReasonObjId;
    private String inviteToken;
    private InviteWay inviteWay;
    private Long inviteeUserId;
    private Long inviterUserId;
    /**
     * isNewUser is a Boolean, so it has three states: true, false, and null when never set.
     */
    private Boolean isNewUser;
    private Long userInvitationId;

    public Reason getFromReasonId() {
        return fromReasonId;
    }

    public Long getFromReasonObjId() {
        return fromReasonObjId;
    }

    public String getInviteToken() {
        return inviteToken;
    }

    public InviteWay getInviteWay() {
        return inviteWay;
    }

    public Long getInviteeUserId() {
        return inviteeUserId;
    }

    public Long getInviterUserId() {
        return inviterUserId;
    }

    public Boolean getIsNewUser() {
        return isNewUser;
    }

    public Long getUserInvitationId() {
        return userInvitationId;
    }

    public void setFromReasonId(Reason fromReasonId) {
        this.fromReasonId = fromReasonId;
    }

    public void setFromReasonObjId(Long fromReasonObjId) {
        this.fromReasonObjId = fromReasonObjId;
    }

    public void setInviteToken(String inviteToken) {
        this.inviteToken = inviteToken;
    }

    public void setInviteWay(InviteWay inviteWay) {
        this.inviteWay = inviteWay;
    }

    public void setInviteeUserId(Long inviteeUserId) {
        this.inviteeUserId = inviteeUserId;
    }

    public void setInviterUserId(Long inviterUserId) {
        this.inviterUserId = inviterUserId;
    }

    public void setIsNewUser(Boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setUserInvitationId(Long userInvitationId) {
        this.userInvitationId = userInvitationId;
    }
}
