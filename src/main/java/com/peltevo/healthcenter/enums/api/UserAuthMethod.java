/*
 * Describes each login method with an API code, an isNeedPassword flag and an isRequestedByUser
 * flag. Only EMAIL_PWD, PHONE_PWD and USERNAME_PWD need a password.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum UserAuthMethod implements ApiBase {
	EMAIL_PWD(1, true, true),
	FB_LOGIN(2, false, true),
	PHONE_PWD(3, true, true),
	USERNAME_PWD(4, true, true),
	TOKEN(5, false, false),
	TOKEN_FROM_SP14(6, false, false),
	BESTA_LOGIN(7, false, true),
	VERIFY_CODE(8, false, true)
	, PULSE_GYM_LOGIN(9, false, true)
	, APPLE_SIGN_IN(10, false, true)
	, LINE_LOGIN(11, false, true)
	, GOOGLE_LOGIN(12, false, true),
	;

	/**
	 * Stores the primitive arguments in Boolean fields, so the getters never return null. Only
	 * TOKEN and TOKEN_FROM_SP14 have both flags false.
	 */
	private UserAuthMethod(int code, boolean isNeedPassword, boolean isRequestedByUser) {
		this.code = code;
		this.isNeedPassword = isNeedPassword;
		this.isRequestedByUser = isRequestedByUser;
	}

	@Override
	public Integer getCode() {
		return code;
	}
	public Boolean getIsNeedPassword() {
		return isNeedPassword;
	}
	public Boolean getIsRequestedByUser() {
		return isRequestedByUser;
	}

	private Integer code;
	private Boolean isNeedPassword;
	private Boolean isRequestedByUser;
};
