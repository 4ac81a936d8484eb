/*
 * Top-level failure reason categories coded 1 to 5, each grouping a separate set of reasons.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum FailReasonCategory implements ApiBase {
	FR_333150(1),
	FR_JOII_TEAM(2),
	FR_UBIKE(3),
	FR_FATAL(4),
	FR_GAME(5),

	;
	
	private Integer code;
	
	FailReasonCategory(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}

}
