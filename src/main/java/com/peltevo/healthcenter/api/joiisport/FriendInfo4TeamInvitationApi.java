/*
 * Extends SimpleUserInfoApi with three values shown when listing friends for a team invitation:
 * whether the friend is already a team member, whether they are already invited, and a list of
 * integers under medals.
 */
package com.peltevo.healthcenter.api.joiisport;

import java.util.List;

public class FriendInfo4TeamInvitationApi extends SimpleUserInfoApi {
    private Boolean isTeamMember;
    private Boolean isInvited;
    private List<Integer> medals;

    public Boolean getIsInvited() {
        return isInvited;
    }

    public Boolean getIsTeamMember() {
        return isTeamMember;
    }

    public List<Integer> getMedals() {
        return medals;
    }

    public void setIsInvited(Boolean isInvited) {
        this.isInvited = isInvited;
    }

    /**
     * The getIsTeamMember/setIsTeamMember pair gives a JavaBeans property named isTeamMember, even
     * though the parameter is named teamMember.
     */
    public void setIsTeamMember(Boolean teamMember) {
        isTeamMember = teamMember;
    }

    public void setMedals(List<Integer> medals) {
        this.medals = medals;
    }
}
