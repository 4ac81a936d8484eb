/*
 * Extends the basic user record with three friendship flags (isFriend, isInviting, isBeingInvited)
 * and a nullable friendRequestId.
 */
package com.peltevo.joiisports.pojo.userinfo;

public class ClientSimpleUserWithFrdInviteInfoApi extends ClientSimpleUserInfoApi {

    private Boolean isFriend;
    private Boolean isInviting;
    private Boolean isBeingInvited;
    private Long friendRequestId;

    /**
     * Starts all three flags at false rather than null, so unboxing them does not throw.
     * friendRequestId stays null, and subclasses get these defaults through the implicit super
     * call.
     */
    public ClientSimpleUserWithFrdInviteInfoApi(){
        isFriend = false;
        isInviting = false;
        isBeingInvited = false;
    }

    public Long getFriendRequestId() {
        return friendRequestId;
    }

    public Boolean getIsBeingInvited() {
        return isBeingInvited;
    }

    public Boolean getIsFriend() {
        return isFriend;
    }

    public Boolean getIsInviting() {
        return isInviting;
    }

    public void setFriendRequestId(Long friendRequestId) {
        this.friendRequestId = friendRequestId;
    }

    public void setIsBeingInvited(Boolean beingInvited) {
        isBeingInvited = beingInvited;
    }

    public void setIsFriend(Boolean friend) {
        isFriend = friend;
    }

    public void setIsInviting(Boolean inviting) {
        isInviting = inviting;
    }
}
