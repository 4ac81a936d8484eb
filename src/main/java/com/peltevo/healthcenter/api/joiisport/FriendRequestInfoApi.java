/*
 * Adds a friend-request id and a Long request time to SimpleUserInfoApi's user fields. Both are
 * boxed and may be null, and the time is stored without any conversion.
 */
package com.peltevo.healthcenter.api.joiisport;

public class FriendRequestInfoApi extends SimpleUserInfoApi {
    private Long userFriendRequestId;
    private Long requestTimeLong;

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
