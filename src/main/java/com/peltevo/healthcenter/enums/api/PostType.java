/*
 * Gives post types their API codes: 1 for USER_EXERCISE and 5 for GENERAL_DISCUSSION, with codes 2
 * to 4 unused.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum PostType implements ApiBase {

	USER_EXERCISE(1),
	GENERAL_DISCUSSION(5), 
	;

	private Integer code;

	private PostType(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}

}
