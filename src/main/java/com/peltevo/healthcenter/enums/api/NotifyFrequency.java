/*
 * Gives notification frequency its API codes: ONCE is 1 and PERIOD is 2.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum NotifyFrequency implements ApiBase {
	ONCE(1),
	PERIOD(2),
	;

	private Integer code;

	private NotifyFrequency(int code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
}
