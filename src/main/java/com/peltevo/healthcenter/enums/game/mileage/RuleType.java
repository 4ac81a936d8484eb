/*
 * Rule kinds with codes exposed through ApiBase; LOTTERY uses -1, while the periodic rules run
 * from 1 to 4.
 */
package com.peltevo.healthcenter.enums.game.mileage;

import base.ApiBase;

/**
 * 集點規則種類
 *
 */
public enum RuleType implements ApiBase{
	LOTTERY(-1),
	DAILY(1),
	CONTINUOUS_DAYS(2),
	ACCUMULATE_DAILY(3),
	ACCUMULATE_WEEKLY(4)
	;
	
	private Integer code;

	private RuleType(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return this.code;
	}

}
