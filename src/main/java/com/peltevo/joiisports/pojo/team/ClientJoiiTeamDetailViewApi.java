/*
 * Extends the JoiiTeamApi team data with what a detail view needs about the roster and the viewer:
 * pending invitees, current members and two viewer flags.
 */
package com.peltevo.joiisports.pojo.team;

import com.peltevo.healthcenter.api.joiisport.JoiiTeamApi;
import com.peltevo.joiisports.pojo.userinfo.ClientJoiiTeamMemberViewApi;

import java.util.List;

public class ClientJoiiTeamDetailViewApi extends JoiiTeamApi {
    /**
     * Each invitee is a ClientJoiiTeamInviteeViewApi, so it carries user info plus its invitation
     * id and workflow status.
     */
    private List<ClientJoiiTeamInviteeViewApi> inviteeList;
    /**
     * These are boxed Booleans with no default, so each can be null when unset. Callers must check
     * for null before unboxing them in a condition.
     */
    private Boolean isBeingInvited;
    private Boolean isMember;
    private List<ClientJoiiTeamMemberViewApi> memberList;

    public List<ClientJoiiTeamInviteeViewApi> getInviteeList() {
        return this.inviteeList;
    }

    public Boolean getIsBeingInvited() {
        return this.isBeingInvited;
    }

    public Boolean getIsMember() {
        return this.isMember;
    }

    public List<ClientJoiiTeamMemberViewApi> getMemberList() {
        return this.memberList;
    }

    public void setInviteeList(List<ClientJoiiTeamInviteeViewApi> inviteeList) {
        this.inviteeList = inviteeList;
    }

    public void setIsBeingInvited(Boolean isBeingInvited) {
        this.isBeingInvited = isBeingInvited;
    }

    public void setIsMember(Boolean isMember) {
        this.isMember = isMember;
    }

    public void setMemberList(List<ClientJoiiTeamMemberViewApi> memberList) {
        this.memberList = memberList;
    }
}
