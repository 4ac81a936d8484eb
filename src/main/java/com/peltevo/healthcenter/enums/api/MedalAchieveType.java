/*
 * Medal achievement kinds by consecutive weeks; codes do not follow duration order, since 52 weeks
 * is code 3.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum MedalAchieveType implements ApiBase {
	CONTINUE_12WK(1),
	CONTINUE_5_12WK(2),
	CONTINUE_52WK(3),
	CONTINUE_24WK(4),
	CONTINUE_36WK(5),
	CONTINUE_48WK(6),
	;

	private Integer code;

	MedalAchieveType(int code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}

}
