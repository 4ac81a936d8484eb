/*
 * Two-valued direction of body improvement, coded -1 and 1 through getCode.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum BodyImproveLevel implements ApiBase {
	NEGATIVE(-1),
	POSITIVE(1)
	;
	
	private Integer code;
	
	BodyImproveLevel(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
}
