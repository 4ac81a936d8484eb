/*
 * Country constants, each carrying the integer code returned by getCode.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum Country implements ApiBase {
	TW(1),
	CN(2),
	US(3),
	;
	
	private Integer code;

	private Country(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
}
