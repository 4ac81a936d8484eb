/*
 * Enumerates reasons with their API codes. The codes are not contiguous: 7, 13 and 14 have no
 * constant, so code values must not be treated as a dense range.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum Reason implements ApiBase {
	ACTIVATE_BY_ACTIVATION_TOKEN(1), JOII_TEAM_INVITATION(2), USE_SERVICE(3), SERVICE_EXPIRED(4),
	USER_INVITE_FRIEND(5),
	SHARE_EXERCISE_BY_FB(6),
	USE_POINTS_TRADE_PRIZE(8), MEET_333_150_52WK(9), MEET_333_150_5_12WK(10), USER_USE_MBRSHIP_TRIAL(11), GET_MEDAL(12),
	JOIN_JOII_TEAM(15),
	
	;

	private Integer code;

	private Reason(int code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
}
