/*
 * Gives team kinds their API codes: 1 for GOAL and 2 for RACE.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum TeamType implements ApiBase {
	GOAL(1),
	RACE(2),
	;

	private Integer code;

	private TeamType(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
}
