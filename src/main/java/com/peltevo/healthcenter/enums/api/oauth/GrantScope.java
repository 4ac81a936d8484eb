/*
 * Permission scopes coded 1 to 4 through ApiBase; the inline notes mark each constant as a
 * permission that has to be granted.
 */
package com.peltevo.healthcenter.enums.api.oauth;

import base.ApiBase;

public enum GrantScope implements ApiBase{
	PUSH_ALL_EXERCISE(1),  // 需要授予的權限
	PUSH_EXERCISE_GPS(2),  // 需要授予的權限
	PUSH_EXERCISE_HR(3),  // 需要授予的權限
	PUSH_EXERCISE_4_AIQ(4)  // 需要授予的權限
	;
    
    // 顯示codes
    private Integer code;

	private GrantScope(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return this.code;
	}

}
