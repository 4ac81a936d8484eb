/*
 * Gives team evaluation cycles their API codes: 1 for DAY, 7 for WEEK and 99 for FINAL.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum TeamEvalCycle implements ApiBase {
	DAY(1),
	WEEK(7),
	FINAL(99),
	;

	private Integer code;

	private TeamEvalCycle(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
}
