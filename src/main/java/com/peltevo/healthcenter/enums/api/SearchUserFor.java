/*
 * Tells a user search which invitation it serves, sent as code 1 for a friend invitation and 2 for
 * a team invitation.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum SearchUserFor implements ApiBase {
	// 搜尋使用者為了進行交友邀請
	FRIEND_INVITATION(1),
	// 搜尋使用者為了進行小組招募邀請
	TEAM_INVITATION(2),
	;

	private Integer code;

	private SearchUserFor(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
	
}
