/*
 * Extends ClientSimpleUserInfoApi with one team invitation's state, so each invitee list entry is
 * both a user and that user's invitation id, WorkflowStatus and action time.
 */
package com.peltevo.joiisports.pojo.team;

import com.peltevo.healthcenter.enums.api.WorkflowStatus;
import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi;

public class ClientJoiiTeamInviteeViewApi extends ClientSimpleUserInfoApi {
    private Long joiiTeamInvitationId;
    /**
     * Holds the time as a Long number rather than a Date. No unit is fixed here, so it is whatever
     * the setter receives.
     */
    private Long workflowActionTimeLong;
    private WorkflowStatus workflowStatus;

    public Long getJoiiTeamInvitationId() {
        return this.joiiTeamInvitationId;
    }

    public Long getWorkflowActionTimeLong() {
        return this.workflowActionTimeLong;
    }

    public WorkflowStatus getWorkflowStatus() {
        return this.workflowStatus;
    }

    public void setJoiiTeamInvitationId(Long joiiTeamInvitationId) {
        this.joiiTeamInvitationId = joiiTeamInvitationId;
    }

    public void setWorkflowActionTimeLong(Long workflowActionTimeLong) {
        this.workflowActionTimeLong = workflowActionTimeLong;
    }

    public void setWorkflowStatus(WorkflowStatus workflowStatus) {
        this.workflowStatus = workflowStatus;
    }
}
