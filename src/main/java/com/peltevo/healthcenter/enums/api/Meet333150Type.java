/*
 * Which goal was met: none 0, 150 as 1, 333 as 2.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum Meet333150Type implements ApiBase {
	NONE(0),
	MEET_150(1),
	MEET_333(2),
	;
	
	private Integer code;
	
	Meet333150Type(int code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
}
