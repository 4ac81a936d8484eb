/*
 * Extends the user profile with friend request state: a request id, whether the user is a friend,
 * is inviting or is being invited, and a List of Integer medals.
 */
package com.peltevo.healthcenter.api.joiisport;

import java.util.List;

public class SimpleUserWithFrdInviteInfoApi extends SimpleUserInfoApi
{
    private Long friendRequestId;

    private Boolean isInviting;

    private Boolean isBeingInvited;

    private Boolean isFriend;

    /**
     * Being a List, it keeps order and duplicates as given; the setter stores the list itself.
     */
    private List<Integer> medals;

    /**
     * Sets the three flags to false, so a new object reports no friendship and no pending invite
     * instead of null; friendRequestId and medals stay null, and the setters can still store null.
     */
    public SimpleUserWithFrdInviteInfoApi()
    {
        isFriend = false;
        isInviting = false;
        isBeingInvited = false;
    }

    public Long getFriendRequestId()
    {
        return friendRequestId;
    }

    public Boolean getIsBeingInvited()
    {
        return isBeingInvited;
    }

    public Boolean getIsFriend()
    {
        return isFriend;
    }

    public Boolean getIsInviting()
    {
        return isInviting;
    }

    public List<Integer> getMedals()
    {
        return medals;
    }

    public void setFriendRequestId(Long friendRequestId)
    {
        this.friendRequestId = friendRequestId;
    }

    public void setIsBeingInvited(Boolean isBeingInvited)
    {
        this.isBeingInvited = isBeingInvited;
    }

    public void setIsFriend(Boolean isFriend)
    {
        this.isFriend = isFriend;
    }

    public void setIsInviting(Boolean isInviting)
    {
        this.isInviting = isInviting;
    }

    public void setMedals(List<Integer> medals)
    {
        this.medals = medals;
    }

}
