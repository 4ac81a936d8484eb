/*
 * Extends the basic user record with two nullable flags, one marking that an invitation was
 * already sent and one marking that the user is already in the team.
 */
package com.peltevo.joiisports.pojo.userinfo;

public class ClientFriendInfo4TeamInvitationApi extends ClientSimpleUserInfoApi {
    private Boolean isInvited; //这个用户是否是已被发邀请的
    private Boolean isTeamMember; //这个用户是否已经在团队内

    public Boolean getIsInvited() {
        return isInvited;
    }

    public Boolean getIsTeamMember() {
        return isTeamMember;
    }

    public void setIsInvited(Boolean invited) {
        isInvited = invited;
    }

    public void setIsTeamMember(Boolean teamMember) {
        isTeamMember = teamMember;
    }
}
