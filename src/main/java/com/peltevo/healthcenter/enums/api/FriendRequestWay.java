/*
 * Ways a friend request identifies its target, coded 1 to 3.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum FriendRequestWay implements ApiBase {
	USER_UUID(1),
	USER_NAME(2),
	INVITE_TOKEN(3),
	;
	
	private Integer code;
	
	FriendRequestWay(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
}
