/*
 * Extends SimpleUserInfoApi with the state of one team invitation for that user: the invitation
 * id, its WorkflowStatus and the time of the last workflow action, each a nullable field with a
 * plain getter and setter.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.api.WorkflowStatus;

public class JoiiTeamInviteeViewApi extends SimpleUserInfoApi{

    private Long joiiTeamInvitationId;
    private WorkflowStatus workflowStatus;
    /**
     * Kept as a separate Long; setting workflowStatus does not update it.
     */
    private Long workflowActionTimeLong;

    public Long getJoiiTeamInvitationId() {
        return joiiTeamInvitationId;
    }

    public Long getWorkflowActionTimeLong() {
        return workflowActionTimeLong;
    }

    public WorkflowStatus getWorkflowStatus() {
        return workflowStatus;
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
