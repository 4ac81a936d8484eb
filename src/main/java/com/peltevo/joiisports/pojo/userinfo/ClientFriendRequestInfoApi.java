/*
 * Extends the basic user record with a friend request's identifier and its time held as a Long;
 * both start null and the accessors pass values through unchanged.
 */
package com.peltevo.joiisports.pojo.userinfo;

public class ClientFriendRequestInfoApi extends ClientSimpleUserInfoApi {

    private Long requestTimeLong;
    private Long userFriendRequestId;

    public Long getRequestTimeLong() {
        return requestTimeLong;
    }

    public Long getUserFriendRequestId() {
        return userFriendRequestId;
    }

    public void setRequestTimeLong(Long requestTimeLong) {
        this.requestTimeLong = requestTimeLong;
    }

    public void setUserFriendRequestId(Long userFriendRequestId) {
        this.userFriendRequestId = userFriendRequestId;
    }
}
