/*
 * Maps the two directions of mind improvement to signed API codes: NEGATIVE is -1 and POSITIVE is
 * 1.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum MindImproveLevel implements ApiBase {
	NEGATIVE(-1),
	POSITIVE(1);

	private Integer code;

	private MindImproveLevel(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
}
