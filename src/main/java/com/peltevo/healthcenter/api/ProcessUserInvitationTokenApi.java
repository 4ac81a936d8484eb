/*
 * Pairs an invitation id with an inviter uuid string for processing a user invitation token; both
 * stay null until set and neither is checked.
 */
package com.peltevo.healthcenter.api;

public class ProcessUserInvitationTokenApi {
    private Long invitationId;
    private String inviterUuid;

    public Long getInvitationId() {
        return invitationId;
    }

    public String getInviterUuid() {
        return inviterUuid;
    }

    public void setInvitationId(Long invitationId) {
        this.invitationId = invitationId;
    }

    public void setInviterUuid(String inviterUuid) {
        this.inviterUuid = inviterUuid;
    }
}
